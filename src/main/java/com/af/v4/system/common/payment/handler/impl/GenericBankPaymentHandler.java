/*
 * Talks to the bank over HTTP. post serialises a request, adds the merchant id from the branch's
 * bankConfig, sends it and parses the JSON reply. isSuccess reads the reply's status field, and
 * each operation turns that, plus tradeState for queries, into a PaymentStatus. Transport failures
 * leave post as PaymentException, while a bank FAIL comes back as a failure status. The bill
 * operation also writes the returned text to disk. All fields are static and fixed, so one
 * instance serves every thread.
 */
package com.af.v4.system.common.payment.handler.impl;

import com.af.v4.system.common.payment.dto.*;
import com.af.v4.system.common.payment.enums.PaymentStatus;
import com.af.v4.system.common.payment.exceptions.PaymentException;
import com.af.v4.system.common.payment.handler.PaymentHandler;
import com.af.v4.system.common.payment.utils.PaymentUtils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts each request as JSON to {@code <bankConfig.url>/<operation>}; the bank answers
 * {@code status} SUCCESS or FAIL with a {@code message}.
 */
public class GenericBankPaymentHandler implements PaymentHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(GenericBankPaymentHandler.class);
    /**
     * Serves as the client's connect timeout and again, in post, as each request's response
     * timeout.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(30);
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();

    @Override
    public PaymentOrderResponse paymentOrder(PaymentOrderRequest request, JSONObject config) {
        JSONObject result = post("pay", request, config);
        // A SUCCESS reply must carry payUrl or getString throws JSONException; a FAIL, such as a
        // reused order number, gives PAY_ORDER_FAILURE and no URL.
        return isSuccess(result)
                ? new PaymentOrderResponse(PaymentStatus.PAY_SUCCESS, request.getOrderNo(), result.getString("payUrl"))
                : new PaymentOrderResponse(PaymentStatus.PAY_ORDER_FAILURE, request.getOrderNo(), null);
    }

    @Override
    public QueryPaymentStatusResponse queryPaymentStatus(QueryPaymentStatusRequest request, JSONObject config) {
        JSONObject result = post("query", request, config);
        // A FAIL reply maps to QUERY_ORDER_FAIL without reading tradeState; an unknown state lands
        // on the same status.
        PaymentStatus status = !isSuccess(result) ? PaymentStatus.QUERY_ORDER_FAIL : switch (result.getString("tradeState")) {
            case "SUCCESS" -> PaymentStatus.SUCCESS_FOR_PAYMENT;
            case "NOTPAY" -> PaymentStatus.NOT_FOR_PAYMENT;
            case "CLOSED" -> PaymentStatus.ORDER_BEEN_CLOSED;
            case "REFUND" -> PaymentStatus.REFUND_FOR_PAYMENT;
            default -> PaymentStatus.QUERY_ORDER_FAIL;
        };
        // Null, not an empty string, when the reply has no transactionNo.
        return new QueryPaymentStatusResponse(status, request.getOrderNo(), result.optString("transactionNo", null));
    }

    @Override
    public CancelPaymentResponse cancelOrder(CancelPaymentRequest request, JSONObject config) {
        return new CancelPaymentResponse(call("cancel", request, config,
                PaymentStatus.CANCEL_ORDER_SUCCESS, PaymentStatus.CANCEL_ORDER_FAIL), request.getOrderNo());
    }

    @Override
    public RefundPaymentResponse refundPayment(RefundPaymentRequest request, JSONObject config) {
        return new RefundPaymentResponse(call("refund", request, config,
                PaymentStatus.REFUND_REQUEST_SUCCESS, PaymentStatus.REFUND_REQUEST_FAIL), request.getRefundNo());
    }

    @Override
    public QueryRefundStatusResponse queryRefundStatus(QueryRefundStatusRequest request, JSONObject config) {
        // Any FAIL, whatever the bank's reason, is reported as REFUND_NOT_EXIST.
        return new QueryRefundStatusResponse(call("refundQuery", request, config,
                PaymentStatus.REFUND_SUCCESS, PaymentStatus.REFUND_NOT_EXIST), request.getRefundNo());
    }

    @Override
    public DownloadReconciliationFileResponse downloadReconciliationFile(DownloadReconciliationFileRequest request, JSONObject config) {
        JSONObject result = post("bill", request, config);
        if (!isSuccess(result)) {
            return new DownloadReconciliationFileResponse(PaymentStatus.RECONCILE_FILE_NOT_EXISTS, null);
        }
        // Saved as <downloadPath>/<billDate>.csv, so downloadPath must be set before this call.
        Path file = Path.of(request.getDownloadPath(), request.getBillDate() + ".csv");
        try {
            // toAbsolutePath gives even a bare file name a parent; createDirectories does nothing
            // when the folder already exists.
            Files.createDirectories(file.toAbsolutePath().getParent());
            // Written as UTF-8, replacing any earlier file for the same date.
            Files.writeString(file, result.getString("bill"));
        } catch (IOException e) {
            LOGGER.error("对账文件写入失败：{}", file, e);
            // Disk errors become a status rather than an exception, unlike transport errors in
            // post.
            return new DownloadReconciliationFileResponse(PaymentStatus.RECONCILE_FILE_FAIL, null);
        }
        return new DownloadReconciliationFileResponse(PaymentStatus.RECONCILE_FILE_SUCCESS, file.toString());
    }

    private static PaymentStatus call(String operation, Object request, JSONObject config, PaymentStatus success, PaymentStatus failure) {
        return isSuccess(post(operation, request, config)) ? success : failure;
    }

    private static boolean isSuccess(JSONObject result) {
        // A reply with no status reads as an empty string, so it counts as failure.
        return "SUCCESS".equals(result.optString("status"));
    }

    private static JSONObject post(String operation, Object request, JSONObject config) {
        JSONObject bankConfig = config.getJSONObject("bankConfig");
        // The request's getters plus merchantId make up the body, so bankName and orgName are sent
        // too; a missing bankConfig, merchantId or url throws JSONException.
        String body = PaymentUtils.toJson(request).put("merchantId", bankConfig.getString("merchantId")).toString();
        HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(bankConfig.getString("url") + "/" + operation))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        try {
            // Only the body counts, whatever the HTTP status; a body that is not a JSON object
            // throws JSONException, which this catch does not cover.
            JSONObject result = new JSONObject(CLIENT.send(httpRequest, HttpResponse.BodyHandlers.ofString()).body());
            LOGGER.info("银行返回 {} > {}", operation, result);
            return result;
        } catch (IOException | InterruptedException e) {
            // HttpTimeoutException, connect timeouts included, is an IOException and maps to
            // CONNECT_TIME_OUT; a refused connection or an interrupt gives COMMUNICATION_FAIL,
            // with the request body as detail.
            PaymentStatus status = e instanceof HttpTimeoutException ? PaymentStatus.CONNECT_TIME_OUT : PaymentStatus.COMMUNICATION_FAIL;
            throw new PaymentException(status.getCode(), body, status.getMessage());
        }
    }
}
