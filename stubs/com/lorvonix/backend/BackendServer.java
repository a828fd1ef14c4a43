// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering the calls the plug-in and the
// stand-ins make through the network stand-in, from the state it keeps: orders placed, their no-pay-back
// reports, the driver's real-name state, shippers reachable by IM, the current notice, and the collect
// reasons of collect_reasons.json. start() points ServiceManager at it.
package com.lorvonix.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvonix.lib.network.core.ServiceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {
    private static final Gson GSON = new Gson();

    /** Orders by id: {orderId, cargoId, driverId, deposit, ...}. */
    public final Map<Long, Map<String, Object>> orders = new LinkedHashMap<>();
    /** No-pay-back reports by order id. */
    public final Map<String, Map<String, Object>> noPayBack = new HashMap<>();
    public final Set<Long> imShippers = new HashSet<>();
    public volatile boolean realNameVerified = true;
    public volatile Map<String, Object> notice;

    private final HttpServer server;
    private long nextOrderId = 100001;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        ServiceManager.setBaseUrl("http://127.0.0.1:" + backend.server.getAddress().getPort());
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> request = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        Map<String, Object> reply = answer(exchange.getRequestURI().getPath(), request == null ? new HashMap<>() : request);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        if (reply != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private synchronized Map<String, Object> answer(String path, Map<String, Object> request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", 1);
        switch (path) {
            case "/PayDepositService/placeOrderNoPay": {
                long cargoId = number(request.get("cargoId"));
                long driverId = number(request.get("selectCarrierDriverId"));
                Map<String, Object> taken = orders.values().stream().filter(o -> number(o.get("cargoId")) == cargoId).findFirst().orElse(null);
                if (taken != null && number(taken.get("driverId")) != driverId) {
                    reply.put("isOtherPeopleOrder", true);
                    reply.put("isOtherPeopleOrderTips", "该货源已被其他司机抢单");
                } else {
                    long orderId = taken != null ? number(taken.get("orderId")) : nextOrderId++;
                    Map<String, Object> order = new LinkedHashMap<>(request);
                    order.put("orderId", orderId);
                    order.put("driverId", driverId);
                    orders.put(orderId, order);
                    reply.put("orderId", orderId);
                }
                return reply;
            }
            case "/PayDepositService/updateNoPayBackStatus":
                noPayBack.put(String.valueOf(request.get("orderId")), request);
                return reply;
            case "/PayDepositService/getCollectReasonList":
                if (!realNameVerified) {
                    reply.put("needCheckName", true);
                    reply.put("checkRealName", realNameTip("tip", "popTip", "popActionTitle", "jumpUrl"));
                } else {
                    reply.put("collectorReasonResponses", collectReasons());
                }
                return reply;
            case "/PayDepositService/getRedBagData": {
                Map<String, Object> order = orders.get(number(request.get("orderId")));
                if (order != null) {
                    reply.put("openType", 2);
                    reply.put("popImageUrl", "/files/redbag_" + order.get("orderId") + ".png");
                    reply.put("mainTitle", "恭喜获得红包");
                    reply.put("subTitle", "订单" + order.get("orderId") + "的抢单红包");
                    reply.put("popJumpSchemeUrl", "ymm://view/redBag?orderId=" + order.get("orderId"));
                }
                return reply;
            }
            case "/PayDepositService/queryPopTipsAfterDepositPaySuccess":
                if (!orders.containsKey(number(request.get("id")))) {
                    reply.put("result", 0);
                    reply.put("errorMsg", "订单不存在");
                    return reply;
                }
                reply.put("showLocationDialog", realNameVerified);
                reply.put("showRealNameDialog", !realNameVerified);
                reply.put("realNamePopTip", realNameTip("content", "title", "actionText", "actionUrl"));
                return reply;
            case "/ImApi/getInstantMsg": {
                long userId = number(request.get("userId"));
                boolean im = imShippers.contains(userId);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("instantMsgFlag", im);
                data.put("imEnable", im);
                data.put("imDisableReason", im ? null : "货主暂未开通在线聊天");
                data.put("userId", userId);
                reply.put("data", data);
                return reply;
            }
            case "/NoticeApi/getNotice":
                reply.put("data", notice);
                return reply;
            default:
                return null;
        }
    }

    /** The real-name prompt under the key names the caller uses for text, title, action and link. */
    private static Map<String, Object> realNameTip(String text, String title, String action, String link) {
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put(text, "为保障资金安全，请先完成实名认证");
        tip.put(title, "实名认证");
        tip.put(action, "去认证");
        tip.put(link, "ymm://view/realNameVerify");
        return tip;
    }

    private static List<Object> collectReasons() {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("collect_reasons.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, new TypeToken<List<Object>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long number(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }
}
