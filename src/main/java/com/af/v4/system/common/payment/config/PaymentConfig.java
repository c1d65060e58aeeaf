/*
 * Holds, per thread, the config JSON, BankName and IntegrationType of the branch in use. As a
 * Spring singleton it is shared by all callers, yet each thread reads back only what it set
 * itself.
 */
package com.af.v4.system.common.payment.config;

import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class PaymentConfig {

    /**
     * A thread that never set a value gets null, and nothing here removes a value, so a thread
     * keeps its last values until it sets new ones.
     */
    private final ThreadLocal<JSONObject> paymentConfig = new ThreadLocal<>();
    private final ThreadLocal<BankName> bankName = new ThreadLocal<>();
    private final ThreadLocal<IntegrationType> integrationType = new ThreadLocal<>();

    public JSONObject getPaymentConfig() {
        return paymentConfig.get();
    }

    public void setPaymentConfig(JSONObject paymentConfig) {
        this.paymentConfig.set(paymentConfig);
    }

    public BankName getBankName() {
        return bankName.get();
    }

    public void setBankName(BankName bankName) {
        this.bankName.set(bankName);
    }

    public IntegrationType getIntegrationType() {
        return integrationType.get();
    }

    public void setIntegrationType(IntegrationType integrationType) {
        this.integrationType.set(integrationType);
    }
}
