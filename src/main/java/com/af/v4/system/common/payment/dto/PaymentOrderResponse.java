package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public class PaymentOrderResponse extends PaymentResponse {

    private final String orderNo;
    private final String payUrl;

    public PaymentOrderResponse(PaymentStatus status, String orderNo, String payUrl) {
        super(status);
        this.orderNo = orderNo;
        this.payUrl = payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
