package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.enums.PaymentStatus;

public abstract class PaymentResponse {

    private final String code;
    private final String message;

    protected PaymentResponse(PaymentStatus status) {
        this.code = status.getCode();
        this.message = status.getMessage();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
