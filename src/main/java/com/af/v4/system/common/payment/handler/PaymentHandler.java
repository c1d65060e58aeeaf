/*
 * Contract for one bank integration: each operation takes its typed request and the branch's
 * config JSON, and returns a record whose code and message come from a PaymentStatus. The generic
 * implementation reads the bankConfig entry of that JSON.
 */
package com.af.v4.system.common.payment.handler;

import com.af.v4.system.common.payment.dto.*;
import org.json.JSONObject;

public interface PaymentHandler {

    PaymentOrderResponse paymentOrder(PaymentOrderRequest request, JSONObject config);

    QueryPaymentStatusResponse queryPaymentStatus(QueryPaymentStatusRequest request, JSONObject config);

    CancelPaymentResponse cancelOrder(CancelPaymentRequest request, JSONObject config);

    RefundPaymentResponse refundPayment(RefundPaymentRequest request, JSONObject config);

    QueryRefundStatusResponse queryRefundStatus(QueryRefundStatusRequest request, JSONObject config);

    DownloadReconciliationFileResponse downloadReconciliationFile(DownloadReconciliationFileRequest request, JSONObject config);
}
