/*
 * Base of every request type: it reads the bank and branch keys, throwing JSONException if either
 * is missing, before a subclass reads its own keys.
 */
package com.af.v4.system.common.payment.dto;

import com.af.v4.system.common.payment.utils.PaymentUtils;
import org.json.JSONObject;

/**
 * bankName and orgName are the bank key and the branch key of the "PaymentConfig" config.
 */
public abstract class PaymentRequest {

    private final String bankName;
    private final String orgName;

    protected PaymentRequest(JSONObject json) {
        this.bankName = json.getString("bankName");
        this.orgName = json.getString("orgName");
    }

    public String getBankName() {
        return bankName;
    }

    public String getOrgName() {
        return orgName;
    }

    @Override
    public String toString() {
        // Built from public getters, so subclass fields appear as well.
        return PaymentUtils.toJson(this).toString();
    }
}
