/*
 * Unchecked payment error carrying a status code and a detail string, such as a request body or a
 * rejected bank/type pair, beside the message.
 */
package com.af.v4.system.common.payment.exceptions;

public class PaymentException extends RuntimeException {

    private final String code;
    private final String detail;

    public PaymentException(String code, String detail, String message) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}
