/*
 * Integration modes, each keyed by the description text that config files use.
 */
package com.af.v4.system.common.payment.enums;

import java.util.Arrays;

public enum IntegrationType {

    QR_CODE("扫码支付"),
    ;

    private final String description;

    IntegrationType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Exact, case-sensitive match on the description; an unknown value or null returns null
     * instead of throwing.
     */
    public static IntegrationType findByDescription(String description) {
        return Arrays.stream(values()).filter(type -> type.description.equals(description)).findFirst().orElse(null);
    }
}
