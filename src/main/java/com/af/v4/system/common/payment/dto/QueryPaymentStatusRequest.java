/*
 * Status query for one order: the Builder reads orderNo along with the bank and branch keys, and a
 * missing key throws JSONException.
 */
package com.af.v4.system.common.payment.dto;

import org.json.JSONObject;

public class QueryPaymentStatusRequest extends PaymentRequest {

    private final String orderNo;

    private QueryPaymentStatusRequest(JSONObject json) {
        super(json);
        this.orderNo = json.getString("orderNo");
    }

    public String getOrderNo() {
        return orderNo;
    }

    public record Builder(JSONObject json) {

        public static Builder fromJsonObject(JSONObject json) {
            return new Builder(json);
        }

        public QueryPaymentStatusRequest build() {
            return new QueryPaymentStatusRequest(json);
        }
    }
}
