/*
 * Sends pay, status query, cancel, refund, refund query and reconciliation download requests to a
 * bank-specific PaymentHandler. Each typed operation reads the branch entry from
 * LiuLiConfigService under the key PaymentConfig by bank and org name. It writes that entry into
 * the shared PaymentConfig bean, gets a handler from PaymentHandlerFactory using the values just
 * written, and passes the request and the raw entry to that handler. The JSONObject overloads
 * build the typed request, call the typed method and convert the response with
 * PaymentUtils.toJson. Order numbers are generated separately under a Redis lock.
 */
package com.af.v4.system.common.payment.service;

import com.af.v4.system.common.liuli.config.service.LiuLiConfigService;
import com.af.v4.system.common.payment.config.PaymentConfig;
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
import com.af.v4.system.common.payment.enums.BankName;
import com.af.v4.system.common.payment.enums.IntegrationType;
import com.af.v4.system.common.payment.enums.PaymentStatus;
import com.af.v4.system.common.payment.exceptions.PaymentException;
import com.af.v4.system.common.payment.factory.PaymentHandlerFactory;
import com.af.v4.system.common.payment.handler.PaymentHandler;
import com.af.v4.system.common.payment.utils.PaymentUtils;
import com.af.v4.system.common.plugins.date.DateTools;
import com.af.v4.system.common.redis.RedisService;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Every operation first loads the bank and branch config into this thread's PaymentConfig, then
 * chooses a handler from the bank name and integration type just stored there.
 */
@Service
public class PaymentService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PaymentService.class);
    /**
     * The counter lives only in this JVM's memory and is not stored in Redis, so each running
     * process keeps its own sequence starting from 0.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger(0); // 原子计数器
    private static final int MAX_COUNTER = 99999; // 计数器上限

    private final LiuLiConfigService liuLiConfigService;
    /**
     * Every operation overwrites this bean and then reads it back, so the handler choice and the
     * config given to the handler both come from its current contents.
     */
    private final PaymentConfig paymentConfig;
    private final RedisService redisService;

    public PaymentService(LiuLiConfigService liuLiConfigService, PaymentConfig paymentConfig, RedisService redisService) {
        this.liuLiConfigService = liuLiConfigService;
        this.paymentConfig = paymentConfig;
        this.redisService = redisService;
    }

    /**
     * integrationType may be a single string or a JSON array of strings. A missing key makes
     * config.get throw JSONException. Any other value type, such as a number or JSON null, reaches
     * the IllegalArgumentException.
     */
    public void registerPaymentConfig(JSONObject config) {
        Object integrationTypeValue = config.get("integrationType");

        if (integrationTypeValue instanceof String typeDesc) {
            // 单个 integrationTypeDesc
            registerSinglePaymentConfig(config, typeDesc);
        } else if (integrationTypeValue instanceof JSONArray array) {
            // integrationTypeDesc 是一个数组
            for (int i = 0; i < array.length(); i++) {
                String typeDesc = array.getString(i);
                // Each array element gets a copy made by reparsing the config text, so putting the
                // single type does not alter the caller's object. Because each registration
                // overwrites paymentConfig, an array such as ["A","B"] leaves type B in place
                // after the loop.
                JSONObject singleConfig = new JSONObject(config.toString());
                singleConfig.put("integrationType", typeDesc);
                registerSinglePaymentConfig(singleConfig, typeDesc);
            }
        } else {
            throw new IllegalArgumentException("integrationType 配置格式不支持：" + integrationTypeValue);
        }
    }

    /**
     * The order of the three setters does not matter, but all three must run before
     * getPaymentHandler reads the bank and type. The type comes from the separate description
     * argument; in the array path it equals the value just put into the copy.
     */
    private void registerSinglePaymentConfig(JSONObject config, String integrationTypeDesc) {
        paymentConfig.setPaymentConfig(config);
        paymentConfig.setBankName(BankName.findByName(config.getString("bankName")));
        paymentConfig.setIntegrationType(IntegrationType.findByDescription(integrationTypeDesc));
    }

    /**
     * A missing bank or branch is only logged. The following getJSONObject then throws
     * JSONException for the absent key. paymentOrder and queryPaymentStatus turn that into a
     * PaymentException, while the other operations let it propagate unchanged.
     */
    private JSONObject getPaymentConfig(String bankName, String orgName) {
        JSONObject allConfig = liuLiConfigService.get("PaymentConfig", true);

        if (!allConfig.has(bankName)) {
            LOGGER.warn("未获取到银行配置，请检查琉璃中心配置-PaymentConfig");
        }

        JSONObject bankConfig = allConfig.getJSONObject(bankName);

        if (!bankConfig.has(orgName)) {
            LOGGER.warn("未获取到分公司配置，请检查琉璃中心配置-PaymentConfig");
        }
        return bankConfig.getJSONObject(orgName);
    }

    /**
     * A PaymentException from the handler or the factory is rethrown unchanged. Any other
     * exception, such as JSONException from a missing config entry, becomes PAY_ORDER_ERROR (1500)
     * with the request's toString and the cause's message.
     */
    public PaymentOrderResponse paymentOrder(PaymentOrderRequest request) {
        try {
            LOGGER.info("处理支付请求 > {}", request.getBankName());

            // Must come before getPaymentHandler, which reads the bank name and integration type
            // that this registration stores.
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            return handler.paymentOrder(request, paymentConfig.getPaymentConfig());
        } catch (PaymentException e) {
            throw e;
        } catch (Exception e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }


    /**
     * A PaymentException from the typed call is rethrown as PAY_ORDER_ERROR with the raw JSON
     * text, replacing whatever code it carried. Exceptions of other types, for example from the
     * builder, pass through unchanged.
     */
    public JSONObject paymentOrder(JSONObject requestJson) {
        try {
            PaymentOrderRequest request = PaymentOrderRequest.Builder.fromJsonObject(requestJson).build();
            return PaymentUtils.toJson(paymentOrder(request));
        }  catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    requestJson.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Unlike the other typed operations, this catches every exception, PaymentException included.
     * It rethrows them under PAY_ORDER_ERROR, so a handler's own code such as 2001 is replaced by
     * 1500 here.
     */
    public QueryPaymentStatusResponse queryPaymentStatus(QueryPaymentStatusRequest request) {
        try {
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            return handler.queryPaymentStatus(request, paymentConfig.getPaymentConfig());
        } catch (Exception e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Follows the same build, delegate and convert round trip as paymentOrder(JSONObject), with
     * PaymentException rethrown as PAY_ORDER_ERROR carrying the raw JSON.
     */
    public JSONObject queryPaymentStatus(JSONObject requestJson) {
        try {
            QueryPaymentStatusRequest request = QueryPaymentStatusRequest.Builder.fromJsonObject(requestJson).build();
            return PaymentUtils.toJson(queryPaymentStatus(request));
        }  catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    requestJson.toString(),
                    e.getMessage()
            );
        }
    }


    /**
     * Only PaymentException is wrapped here, as PAY_ORDER_ERROR. A JSONException from a missing
     * bank or branch entry propagates without wrapping.
     */
    public CancelPaymentResponse cancelPayment(CancelPaymentRequest request) {
        try {
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            return handler.cancelOrder(request, paymentConfig.getPaymentConfig());
        } catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Builds the typed request from JSON and delegates. A PaymentException is wrapped a second
     * time, so the outer exception carries the JSON text rather than the request's toString.
     */
    public JSONObject cancelPayment(JSONObject requestJson) {
        try {
            CancelPaymentRequest request = CancelPaymentRequest.Builder.fromJsonObject(requestJson).build();
            return PaymentUtils.toJson(cancelPayment(request));
        }  catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    requestJson.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Uses the same flow and wrapping as cancelPayment, delegating to the handler's refundPayment.
     */
    public RefundPaymentResponse refundPayment(RefundPaymentRequest request) {
        try {
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            return handler.refundPayment(request, paymentConfig.getPaymentConfig());
        } catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Uses the same JSON round trip as the other overloads, rethrowing PaymentException as
     * PAY_ORDER_ERROR.
     */
    public JSONObject refundPayment(JSONObject requestJson) {
        try {
            RefundPaymentRequest request = RefundPaymentRequest.Builder.fromJsonObject(requestJson).build();
            return PaymentUtils.toJson(refundPayment(request));
        }  catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    requestJson.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Uses the same flow and wrapping as cancelPayment, delegating to the handler's
     * queryRefundStatus.
     */
    public QueryRefundStatusResponse queryRefundStatus(QueryRefundStatusRequest request) {
        try {
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            return handler.queryRefundStatus(request, paymentConfig.getPaymentConfig());
        } catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Uses the same JSON round trip as the other overloads, rethrowing PaymentException as
     * PAY_ORDER_ERROR.
     */
    public JSONObject queryRefundStatus(JSONObject requestJson) {
        try {
            QueryRefundStatusRequest request = QueryRefundStatusRequest.Builder.fromJsonObject(requestJson).build();
            return PaymentUtils.toJson(queryRefundStatus(request));
        }  catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.PAY_ORDER_ERROR.getCode(),
                    requestJson.toString(),
                    e.getMessage()
            );
        }
    }


    /**
     * Uses the same config and handler steps as the other operations. A PaymentException is
     * rethrown under RECONCILE_ORDER_ERROR (6004) instead of PAY_ORDER_ERROR.
     */
    public DownloadReconciliationFileResponse downloadReconciliationFile(DownloadReconciliationFileRequest request) {
        try {
            registerPaymentConfig(getPaymentConfig(request.getBankName(), request.getOrgName()));

            PaymentHandler handler = getPaymentHandler(paymentConfig.getBankName(), paymentConfig.getIntegrationType());

            // The download path is taken from systemConfig.RecFileDownloadPath in the branch
            // config, so any path already on the request is overwritten. A missing systemConfig
            // object or key throws JSONException, which this method does not wrap.
            request.setDownloadPath(paymentConfig.getPaymentConfig().getJSONObject("systemConfig").getString("RecFileDownloadPath"));

            LOGGER.info("可以这样用么:{}",request);

            return handler.downloadReconciliationFile(request, paymentConfig.getPaymentConfig());
        } catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.RECONCILE_ORDER_ERROR.getCode(),
                    request.toString(),
                    e.getMessage()
            );
        }
    }

    /**
     * Replaces any PaymentException from the factory with INVALID_CONNECTION_METHOD_OR_BANK_NAME
     * (9994) and its fixed message, passing "{}" instead of request details. The factory's own
     * message is therefore dropped.
     */
    private PaymentHandler getPaymentHandler(BankName bankName, IntegrationType integrationType) {
        try {
            return PaymentHandlerFactory.getHandler(bankName, integrationType);
        } catch (PaymentException e) {
            throw new PaymentException(
                    PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getCode(),
                    "{}",
                    PaymentStatus.INVALID_CONNECTION_METHOD_OR_BANK_NAME.getMessage()
            );
        }
    }


    /**
     * @param length 订单号长度
     * @return 订单号
     */
    public String generateOrderNumber(int length) {

        // Every call uses this same fixed key, so order number generation for every caller goes
        // through one lock.
        String key = "order_number_counter_lock";

        // The layout is "SN" (2) + timestamp (17) + counter (5) = 24 characters. Length 30 adds 6
        // random digits.
        if (length < 24 || length > 30) {
            throw new IllegalArgumentException("订单号长度必须在 24 到 30 位之间！");
        }

        // The counter and timestamp are built inside the Redis lock shared by every caller.
        return redisService.syncLock(key, () ->{

            // For example, length 27 with the counter at 41 gives SN, the 17-digit timestamp,
            // 00041 and 3 random digits.
            StringBuilder orderNumber = new StringBuilder("SN");

            // 1. 拼接当前时间（精确到毫秒）
            orderNumber.append(DateTools.getNow("yyyyMMddHHmmssSSS"));

            // 2. 拼接计数器（五位，循环自增）
            int counterValue = COUNTER.updateAndGet(current -> (current >= MAX_COUNTER) ? 0 : current + 1);
            if (counterValue > MAX_COUNTER) {
                // 如果越界，重置为 0
                COUNTER.set(0);
                // 重新获取当前值
                counterValue = COUNTER.getAndIncrement();
            }
            // The updateAndGet step gives 1, 2, and so on up to 99999, then wraps to 0. %05d pads
            // each value, so 7 becomes 00007 and this segment is always five characters.
            orderNumber.append(String.format("%05d", counterValue));

            // 3. 剩余位数用随机数填充
            int remainingLength = length - orderNumber.length();
            // After the range check, remainingLength is length minus 24, so 0 to 6. For length 24
            // nothing is appended and uniqueness rests on the timestamp and counter alone.
            if (remainingLength > 0) {
                orderNumber.append(generateRandomDigits(remainingLength));
            }

            return orderNumber.toString();
        });
    }

    /**
     * @param length 随机数长度
     * @return 随机数字符串
     */
    public String generateRandomDigits(int length) {
        // Each digit is (int)(Math.random() * 10), which is 0 to 9 because Math.random returns a
        // value in [0, 1). Leading zeros are kept, and a length of 0 or less returns an empty
        // string.
        StringBuilder randomDigits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            randomDigits.append((int) (Math.random() * 10));
        }
        return randomDigits.toString();
    }



}
