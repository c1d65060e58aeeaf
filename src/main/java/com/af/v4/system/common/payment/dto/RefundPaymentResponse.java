/*
 * Refund request result: code and message from a PaymentStatus, plus the refund number.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public record RefundPaymentResponse(String code, String message, String refundNo) {

    public RefundPaymentResponse(PaymentStatus status, String refundNo) {
        this(status.getCode(), status.getMessage(), refundNo);
    }
}
