/*
 * Command-line driver: it starts a Spring context over the com.af.v4.system.common package,
 * fetches PaymentService, and prints what the method named in the first argument returns.
 */
package com.af.v4.system.common.payment;

import com.af.v4.system.common.payment.dto.DownloadReconciliationFileRequest;
import com.af.v4.system.common.payment.service.PaymentService;
import com.af.v4.system.common.payment.utils.PaymentUtils;
import org.json.JSONObject;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Usage: PaymentExample &lt;PaymentService method&gt; &lt;its JSON, or the length for generateOrderNumber&gt;
 */
public class PaymentExample {

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.af.v4.system.common")) {
            PaymentService service = context.getBean(PaymentService.class);
            Object result = switch (args[0]) {
                case "generateOrderNumber" -> service.generateOrderNumber(Integer.parseInt(args[1]));
                // This method takes a typed request, so the JSON goes through the Builder, and the
                // response is converted to JSON before printing.
                case "downloadReconciliationFile" -> PaymentUtils.toJson(service.downloadReconciliationFile(
                        DownloadReconciliationFileRequest.Builder.fromJsonObject(new JSONObject(args[1])).build()));
                // Any other name is looked up by reflection as a method taking one JSONObject. An
                // unknown name throws NoSuchMethodException, and a failure inside the method
                // arrives wrapped in InvocationTargetException.
                default -> PaymentService.class.getMethod(args[0], JSONObject.class).invoke(service, new JSONObject(args[1]));
            };
            System.out.println(result);
        }
    }
}
