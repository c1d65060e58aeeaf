package com.af.v4.system.common.payment.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.af.v4.system.common.payment.config.PaymentConfig;
import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class PaymentServiceTest {

    private static AnnotationConfigApplicationContext context;
    private static PaymentService service;

    @BeforeAll
    static void start() {
        context = new AnnotationConfigApplicationContext("com.af.v4.system.common");
        service = context.getBean(PaymentService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void registerPaymentConfig() {
        PaymentConfig paymentConfig = context.getBean(PaymentConfig.class);
        JSONObject single = new JSONObject().put("bankName", "通用银行").put("integrationType", "扫码支付");
        service.registerPaymentConfig(single);
        assertSame(single, paymentConfig.getPaymentConfig());
        assertEquals(BankName.GENERIC_BANK, paymentConfig.getBankName());
        assertEquals(IntegrationType.QR_CODE, paymentConfig.getIntegrationType());

        JSONObject several = new JSONObject().put("bankName", "通用银行")
                .put("integrationType", new JSONArray().put("其他").put("扫码支付"));
        service.registerPaymentConfig(several);
        assertEquals(IntegrationType.QR_CODE, paymentConfig.getIntegrationType());
        assertEquals("扫码支付", paymentConfig.getPaymentConfig().getString("integrationType"));
        assertInstanceOf(JSONArray.class, several.get("integrationType"));

        assertThrows(IllegalArgumentException.class,
                () -> service.registerPaymentConfig(new JSONObject().put("bankName", "通用银行").put("integrationType", 1)));
    }

    @Test
    void generateOrderNumber() {
        String orderNo = service.generateOrderNumber(20);
        assertTrue(orderNo.matches("SN\\d{22}"), orderNo);
        assertNotEquals(orderNo, service.generateOrderNumber(20));
        String longest = service.generateOrderNumber(30);
        assertTrue(longest.matches("SN\\d{28}"), longest);
        assertThrows(IllegalArgumentException.class, () -> service.generateOrderNumber(19));
        assertThrows(IllegalArgumentException.class, () -> service.generateOrderNumber(31));
    }

    @Test
    void generateRandomDigits() {
        assertTrue(service.generateRandomDigits(8).matches("\\d{8}"));
    }
}
