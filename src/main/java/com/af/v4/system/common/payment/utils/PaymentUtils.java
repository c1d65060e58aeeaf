/*
 * Turns an object into JSON through its public getters; null values are left out.
 */
package com.af.v4.system.common.payment.utils;

import org.json.JSONObject;

public class PaymentUtils {

    private PaymentUtils() {
    }

    public static JSONObject toJson(Object bean) {
        return new JSONObject(bean);
    }
}
