/*
 * Supported banks, each with the display name that config files use.
 */
package com.af.v4.system.common.payment.enums;

import java.util.Arrays;

public enum BankName {

    GENERIC_BANK("通用银行"),
    ;

    private final String name;

    BankName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact match on the display name; an unknown name or null gives null.
     */
    public static BankName findByName(String name) {
        return Arrays.stream(values()).filter(bank -> bank.name.equals(name)).findFirst().orElse(null);
    }
}
