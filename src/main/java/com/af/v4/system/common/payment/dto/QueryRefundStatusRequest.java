/*
 * Refund status query keyed by refundNo alone, not by order number; a missing refundNo, bankName
 * or orgName throws JSONException.
 */
package com.af.v4.system.common.payment.dto;

import org.json.JSONObject;

public class QueryRefundStatusRequest extends PaymentRequest {

    private final String refundNo;

    private QueryRefundStatusRequest(JSONObject json) {
        super(json);
        this.refundNo = json.getString("refundNo");
    }

    public String getRefundNo() {
        return refundNo;
    }

    public record Builder(JSONObject json) {

        public static Builder fromJsonObject(JSONObject json) {
            return new Builder(json);
        }

        public QueryRefundStatusRequest build() {
            return new QueryRefundStatusRequest(json);
        }
    }
}
