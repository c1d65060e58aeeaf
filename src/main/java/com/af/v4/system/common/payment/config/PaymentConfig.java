package com.af.v4.system.common.payment.config;

import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class PaymentConfig {

    private JSONObject paymentConfig;
    private BankName bankName;
    private IntegrationType integrationType;

    public JSONObject getPaymentConfig() {
        return paymentConfig;
    }

    public void setPaymentConfig(JSONObject paymentConfig) {
        this.paymentConfig = paymentConfig;
    }

    public BankName getBankName() {
        return bankName;
    }

    public void setBankName(BankName bankName) {
        this.bankName = bankName;
    }

    public IntegrationType getIntegrationType() {
        return integrationType;
    }

    public void setIntegrationType(IntegrationType integrationType) {
        this.integrationType = integrationType;
    }
}
