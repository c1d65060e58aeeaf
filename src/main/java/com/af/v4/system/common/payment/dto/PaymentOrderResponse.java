/*
 * Payment order result: PaymentStatus code and message, the order number, and the bank's pay URL,
 * which is null when ordering failed.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public record PaymentOrderResponse(String code, String message, String orderNo, String payUrl) {

    public PaymentOrderResponse(PaymentStatus status, String orderNo, String payUrl) {
        this(status.getCode(), status.getMessage(), orderNo, payUrl);
    }
}
