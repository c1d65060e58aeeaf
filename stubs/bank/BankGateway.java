/*
 * Loopback HTTP server that keeps orders and used refund numbers in memory and answers every
 * POSTed operation with status SUCCESS or FAIL. Paying stamps a transactionNo and today's payDate.
 * Refunds may add up to the order amount, and each refund number is accepted only once. bill lists
 * the orders paid on billDate as orderNo,transactionNo,amount,refunded lines, and fails when there
 * are none.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for a bank's payment gateway: JSON over HTTP on 127.0.0.1, orders and refunds in memory.
 * A GET of an order's payUrl ({@code /cashier/<orderNo>}) is the customer paying it.
 */
public class BankGateway implements HttpHandler {

    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Set<String> refunds = new HashSet<>();
    private int port;

    public static HttpServer start(int port) throws IOException {
        BankGateway gateway = new BankGateway();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", gateway);
        server.start();
        gateway.port = server.getAddress().getPort();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject answer = path[1].equals("cashier") ? pay(orders.get(path[2]))
                : answer(path[1], new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject pay(JSONObject order) {
        if (order == null || !order.getString("tradeState").equals("NOTPAY")) {
            return fail("订单不可支付");
        }
        order.put("tradeState", "SUCCESS").put("transactionNo", UUID.randomUUID().toString().replace("-", ""))
                .put("payDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        return ok();
    }

    private JSONObject answer(String operation, JSONObject request) {
        String orderNo = request.optString("orderNo");
        JSONObject order = orders.get(orderNo);
        String tradeState = order == null ? "" : order.getString("tradeState");
        switch (operation) {
            case "pay" -> {
                if (order != null) {
                    return fail("订单号重复");
                }
                orders.put(orderNo, new JSONObject().put("orderNo", orderNo).put("tradeState", "NOTPAY")
                        .put("amount", request.getBigDecimal("amount")).put("refunded", BigDecimal.ZERO));
                return ok().put("payUrl", "http://127.0.0.1:" + port + "/cashier/" + orderNo);
            }
            case "query" -> {
                return order == null ? fail("订单不存在") : ok().put("tradeState", tradeState).put("transactionNo", order.opt("transactionNo"));
            }
            case "cancel" -> {
                if (!tradeState.equals("NOTPAY")) {
                    return fail("订单不可撤销");
                }
                order.put("tradeState", "CLOSED");
                return ok();
            }
            case "refund" -> {
                String refundNo = request.getString("refundNo");
                if (!tradeState.equals("SUCCESS") && !tradeState.equals("REFUND") || refunds.contains(refundNo)) {
                    return fail("订单未支付或退款单号已用");
                }
                BigDecimal refunded = order.getBigDecimal("refunded").add(request.getBigDecimal("refundAmount"));
                if (refunded.compareTo(order.getBigDecimal("amount")) > 0) {
                    return fail("退款金额超过订单金额");
                }
                order.put("refunded", refunded).put("tradeState", "REFUND");
                refunds.add(refundNo);
                return ok();
            }
            case "refundQuery" -> {
                return refunds.contains(request.getString("refundNo")) ? ok() : fail("退款不存在");
            }
            case "bill" -> {
                StringBuilder bill = new StringBuilder();
                for (JSONObject paid : orders.values()) {
                    if (request.getString("billDate").equals(paid.optString("payDate"))) {
                        bill.append(paid.get("orderNo")).append(',').append(paid.get("transactionNo")).append(',')
                                .append(paid.get("amount")).append(',').append(paid.get("refunded")).append('\n');
                    }
                }
                return bill.isEmpty() ? fail("当日无交易") : ok().put("bill", bill.toString());
            }
            default -> {
                return fail("不支持的操作：" + operation);
            }
        }
    }

    private static JSONObject ok() {
        return new JSONObject().put("status", "SUCCESS");
    }

    private static JSONObject fail(String message) {
        return new JSONObject().put("status", "FAIL").put("message", message);
    }
}
