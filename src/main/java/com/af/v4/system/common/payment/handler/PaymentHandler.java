package com.af.v4.system.common.payment.handler;

import com.af.v4.system.common.payment.dto.CancelPaymentRequest;
import com.af.v4.system.common.payment.dto.CancelPaymentResponse;
import com.af.v4.system.common.payment.dto.DownloadReconciliationFileRequest;
import com.af.v4.system.common.payment.dto.DownloadReconciliationFileResponse;
import com.af.v4.system.common.payment.dto.PaymentOrderRequest;
import com.af.v4.system.common.payment.dto.PaymentOrderResponse;
import com.af.v4.system.common.payment.dto.QueryPaymentStatusRequest;
import com.af.v4.system.common.payment.dto.QueryPaymentStatusResponse;
import com.af.v4.system.common.payment.dto.QueryRefundStatusRequest;
import com.af.v4.system.common.payment.dto.QueryRefundStatusResponse;
import com.af.v4.system.common.payment.dto.RefundPaymentRequest;
import com.af.v4.system.common.payment.dto.RefundPaymentResponse;
import org.json.JSONObject;

/**
 * One bank and integration type. The config is the registered branch config.
 */
public interface PaymentHandler {

    PaymentOrderResponse paymentOrder(PaymentOrderRequest request, JSONObject config);

    QueryPaymentStatusResponse queryPaymentStatus(QueryPaymentStatusRequest request, JSONObject config);

    CancelPaymentResponse cancelOrder(CancelPaymentRequest request, JSONObject config);

    RefundPaymentResponse refundPayment(RefundPaymentRequest request, JSONObject config);

    QueryRefundStatusResponse queryRefundStatus(QueryRefundStatusRequest request, JSONObject config);

    DownloadReconciliationFileResponse downloadReconciliationFile(DownloadReconciliationFileRequest request, JSONObject config);
}
