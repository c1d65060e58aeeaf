/*
 * Refund request naming the paid order, a refund number of its own and the amount to give back.
 * All three keys, along with the bank and branch keys, must be in the JSON or JSONException is
 * thrown.
 */
package com.af.v4.system.common.payment.dto;

import java.math.BigDecimal;

import org.json.JSONObject;

public class RefundPaymentRequest extends PaymentRequest {

    private final String orderNo;
    private final String refundNo;
    private final BigDecimal refundAmount;

    private RefundPaymentRequest(JSONObject json) {
        super(json);
        this.orderNo = json.getString("orderNo");
        this.refundNo = json.getString("refundNo");
        // Parsed like the order amount, so "6" and 6 both give 6.
        this.refundAmount = json.getBigDecimal("refundAmount");
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public record Builder(JSONObject json) {

        public static Builder fromJsonObject(JSONObject json) {
            return new Builder(json);
        }

        public RefundPaymentRequest build() {
            return new RefundPaymentRequest(json);
        }
    }
}
