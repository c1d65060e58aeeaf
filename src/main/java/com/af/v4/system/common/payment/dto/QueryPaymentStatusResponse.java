package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public class QueryPaymentStatusResponse extends PaymentResponse {

    private final String orderNo;
    private final String transactionNo;

    public QueryPaymentStatusResponse(PaymentStatus status, String orderNo, String transactionNo) {
        super(status);
        this.orderNo = orderNo;
        this.transactionNo = transactionNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTransactionNo() {
        return transactionNo;
    }
}
