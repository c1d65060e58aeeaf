/*
 * Payment order request holding the merchant order number and the amount, both required in the
 * JSON.
 */
package com.af.v4.system.common.payment.dto;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PaymentOrderRequest extends PaymentRequest {

    private final String orderNo;
    private final BigDecimal amount;

    private PaymentOrderRequest(JSONObject json) {
        super(json);
        this.orderNo = json.getString("orderNo");
        // getBigDecimal takes a JSON number or a numeric string, so "10.00" gives 10.00 with scale
        // 2; a missing key throws JSONException.
        this.amount = json.getBigDecimal("amount");
    }

    public String getOrderNo() {
        return orderNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public record Builder(JSONObject json) {

        public static Builder fromJsonObject(JSONObject json) {
            return new Builder(json);
        }

        public PaymentOrderRequest build() {
            return new PaymentOrderRequest(json);
        }
    }
}
