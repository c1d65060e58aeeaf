package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public class RefundPaymentResponse extends PaymentResponse {

    private final String refundNo;

    public RefundPaymentResponse(PaymentStatus status, String refundNo) {
        super(status);
        this.refundNo = refundNo;
    }

    public String getRefundNo() {
        return refundNo;
    }
}
