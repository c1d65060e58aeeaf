/*
 * Status query result: PaymentStatus code and message, the order number, and the bank's
 * transaction number, null when the bank gave none.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public record QueryPaymentStatusResponse(String code, String message, String orderNo, String transactionNo) {

    public QueryPaymentStatusResponse(PaymentStatus status, String orderNo, String transactionNo) {
        this(status.getCode(), status.getMessage(), orderNo, transactionNo);
    }
}
