/*
 * Runs the payment service against a live BankGateway HTTP server on loopback. start writes a
 * config file with three branches under the generic bank's key, then builds the Spring context.
 * All tests share that context and the gateway's in-memory orders, so every order gets a freshly
 * generated number. Helpers build request JSON for the live branch, place orders, pay them through
 * their payUrl and fetch bills, and each test checks the returned codes.
 */
package com.af.v4.system.common.payment.service;

import static org.junit.jupiter.api.Assertions.*;

import bank.BankGateway;
import com.af.v4.system.common.payment.config.PaymentConfig;
import com.af.v4.system.common.payment.dto.DownloadReconciliationFileRequest;
import com.af.v4.system.common.payment.dto.DownloadReconciliationFileResponse;
import com.af.v4.system.common.payment.dto.PaymentOrderRequest;
import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import com.af.v4.system.common.payment.exceptions.PaymentException;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class PaymentServiceTest {

    /**
     * Static so the BeforeAll method can use it; it holds the config file and the bills folder for
     * the whole class.
     */
    @TempDir
    static Path dir;
    private static HttpServer bank;
    private static AnnotationConfigApplicationContext context;
    private static PaymentService service;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the branch URL.
        bank = BankGateway.start(0);
        // The socket only reserves a free port for the disconnected branch. It closes when the
        // block ends, before any test runs, so connections to that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            JSONObject branches = new JSONObject().put("总公司", branch("通用银行", bank.getAddress().getPort()))
                    .put("未知银行", branch("某银行", 0)).put("断线", branch("通用银行", closed.getLocalPort()));
            Files.writeString(dir.resolve("PaymentConfig.json"), new JSONObject().put("通用银行", branches).toString());
        }
        // Set before the context starts, and points at the directory holding the
        // PaymentConfig.json just written.
        System.setProperty("liuli.config.dir", dir.toString());
        context = new AnnotationConfigApplicationContext("com.af.v4.system.common");
        service = context.getBean(PaymentService.class);
    }

    @AfterAll
    static void stop() {
        context.close();
        bank.stop(0);
    }

    private static JSONObject branch(String bankName, int port) {
        return new JSONObject().put("bankName", bankName).put("integrationType", "扫码支付")
                .put("bankConfig", new JSONObject().put("url", "http://127.0.0.1:" + port).put("merchantId", "M1"))
                .put("systemConfig", new JSONObject().put("RecFileDownloadPath", dir.resolve("bills").toString()));
    }

    /**
     * Arguments come as key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException;
     * each request targets the live branch unless orgName is replaced.
     */
    private static JSONObject request(String... pairs) {
        JSONObject request = new JSONObject().put("bankName", "通用银行").put("orgName", "总公司");
        for (int i = 0; i < pairs.length; i += 2) {
            request.put(pairs[i], pairs[i + 1]);
        }
        return request;
    }

    private static String code(JSONObject response) {
        return response.getString("code");
    }

    private static JSONObject placeOrder() {
        return service.paymentOrder(request("orderNo", service.generateOrderNumber(24), "amount", "10.00"));
    }

    private static String paidOrder() throws Exception {
        JSONObject order = placeOrder();
        // Fetching the payUrl is what marks the order paid in the gateway; the stream is closed
        // unread.
        URI.create(order.getString("payUrl")).toURL().openStream().close();
        return order.getString("orderNo");
    }

    private static DownloadReconciliationFileResponse bill(String billDate) {
        return service.downloadReconciliationFile(
                DownloadReconciliationFileRequest.Builder.fromJsonObject(request("billDate", billDate)).build());
    }

    @Test
    void registerPaymentConfig() throws Exception {
        PaymentConfig paymentConfig = context.getBean(PaymentConfig.class);
        service.registerPaymentConfig(new JSONObject().put("bankName", "通用银行").put("integrationType", "扫码支付"));
        assertEquals(BankName.GENERIC_BANK, paymentConfig.getBankName());
        assertEquals(IntegrationType.QR_CODE, paymentConfig.getIntegrationType());

        // In this array of types only the second is recognised. It is expected to resolve to
        // QR_CODE, the stored config is expected to hold the plain string, and the caller's object
        // keeps its array.
        JSONObject config = new JSONObject().put("bankName", "通用银行")
                .put("integrationType", new JSONArray().put("其他").put("扫码支付"));
        service.registerPaymentConfig(config);
        // Registering an unknown bank on another thread must not change this thread's values,
        // because PaymentConfig keeps them in ThreadLocals.
        Thread.ofVirtual().start(() -> service.registerPaymentConfig(new JSONObject().put("integrationType", "其他")
                .put("bankName", "某银行"))).join();
        assertEquals(IntegrationType.QR_CODE, paymentConfig.getIntegrationType());
        assertEquals("扫码支付", paymentConfig.getPaymentConfig().getString("integrationType"));
        assertInstanceOf(JSONArray.class, config.get("integrationType"));

        // put returns the same object, so config is reused with a numeric integrationType, which
        // is expected to be rejected.
        assertThrows(IllegalArgumentException.class, () -> service.registerPaymentConfig(config.put("integrationType", 1)));
    }

    @Test
    void generateOrderNumber() {
        String orderNo = service.generateOrderNumber(24);
        // The length counts the SN prefix: 24 gives SN plus 22 digits and 30 gives 28, while 19
        // and 31 are expected to be refused.
        assertTrue(orderNo.matches("SN\\d{22}"), orderNo);
        assertNotEquals(orderNo, service.generateOrderNumber(24));
        assertTrue(service.generateOrderNumber(30).matches("SN\\d{28}"));
        assertThrows(IllegalArgumentException.class, () -> service.generateOrderNumber(19));
        assertThrows(IllegalArgumentException.class, () -> service.generateOrderNumber(31));
    }

    @Test
    void generateRandomDigits() {
        assertTrue(service.generateRandomDigits(8).matches("\\d{8}"));
    }

    @Test
    void paymentOrder() {
        JSONObject order = placeOrder();
        assertEquals("0000", code(order));
        assertTrue(order.has("payUrl"));
        // Reusing the number just placed makes the gateway refuse it, so a failure code is
        // expected instead of 0000.
        assertEquals("1002", code(service.paymentOrder(request("orderNo", order.getString("orderNo"), "amount", "1"))));
    }

    @Test
    void queryPaymentStatus() throws Exception {
        assertEquals("8885", code(service.queryPaymentStatus(request("orderNo", placeOrder().getString("orderNo")))));
        assertEquals("8888", code(service.queryPaymentStatus(request("orderNo", paidOrder()))));
    }

    @Test
    void cancelPayment() throws Exception {
        String orderNo = placeOrder().getString("orderNo");
        // Cancelling closes the unpaid order, which the next query then reports; a paid order
        // cannot be cancelled.
        assertEquals("3888", code(service.cancelPayment(request("orderNo", orderNo))));
        assertEquals("8883", code(service.queryPaymentStatus(request("orderNo", orderNo))));
        assertEquals("3999", code(service.cancelPayment(request("orderNo", paidOrder()))));
    }

    @Test
    void refundAndQueryRefund() throws Exception {
        String orderNo = paidOrder();
        // The order is for 10.00: refunding 6 succeeds, but 5 more would bring the total to 11 and
        // is refused, so R2 is never recorded and its query is expected to fail.
        assertEquals("4889", code(service.refundPayment(request("orderNo", orderNo, "refundNo", orderNo + "R1", "refundAmount", "6"))));
        assertEquals("4998", code(service.refundPayment(request("orderNo", orderNo, "refundNo", orderNo + "R2", "refundAmount", "5"))));
        assertEquals("4888", code(service.queryRefundStatus(request("refundNo", orderNo + "R1"))));
        assertEquals("4865", code(service.queryRefundStatus(request("refundNo", orderNo + "R2"))));
    }

    @Test
    void downloadReconciliationFile() throws Exception {
        String orderNo = paidOrder();
        // Today's date as yyyyMMdd matches the payDate the gateway stamps on payment; orders from
        // other tests may be listed too, hence contains.
        DownloadReconciliationFileResponse file = bill(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        assertEquals("6000", file.code());
        assertTrue(Files.readString(Path.of(file.filePath())).contains(orderNo + ","));
        // No order was paid on that date, so the gateway has no bill and no file is written.
        assertEquals("RE000001", bill("20000101").code());
    }

    @Test
    void paymentOrderErrors() {
        // put changes this one object, so each builder below sees the orgName set just before it:
        // first a bank that no BankName matches, then the closed port.
        JSONObject order = request("orderNo", "E1", "amount", "1");
        assertEquals("9994", assertThrows(PaymentException.class, () -> service.paymentOrder(
                PaymentOrderRequest.Builder.fromJsonObject(order.put("orgName", "未知银行")).build())).getCode());
        assertEquals("9998", assertThrows(PaymentException.class, () -> service.paymentOrder(
                PaymentOrderRequest.Builder.fromJsonObject(order.put("orgName", "断线")).build())).getCode());
        // A branch key that is absent from the config, passed as raw JSON.
        assertEquals("1500", assertThrows(PaymentException.class,
                () -> service.paymentOrder(order.put("orgName", "无此分公司"))).getCode());
    }
}
