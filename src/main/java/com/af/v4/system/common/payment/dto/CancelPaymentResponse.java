package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public class CancelPaymentResponse extends PaymentResponse {

    private final String orderNo;

    public CancelPaymentResponse(PaymentStatus status, String orderNo) {
        super(status);
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
