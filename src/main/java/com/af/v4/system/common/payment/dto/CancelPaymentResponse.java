/*
 * Cancel result: code and message copied from a PaymentStatus, plus the order number concerned.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public record CancelPaymentResponse(String code, String message, String orderNo) {

    public CancelPaymentResponse(PaymentStatus status, String orderNo) {
        this(status.getCode(), status.getMessage(), orderNo);
    }
}
