// Stand-in for the SDK's pay server: gsdk/pay/create_order (an order for a purchase),
// gsdk/pay/goods (the game's goods list) and v3/m_pay/receipt (a purchase's receipt, sent
// encrypted as encrypt_msg and read back with the tps stand-in's transform).
package com.bytedance.ttgame.stub.server;

import com.bytedance.ttgame.tps.TpsSdkClientEx;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayEndpoints {
    private static final Gson GSON = new Gson();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(100000);
    /** Orders created, by order id: the fields they were created with. */
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    /** Receipts received, by order id: how many times. */
    private static final Map<String, Integer> RECEIPTS = new ConcurrentHashMap<>();
    /** Non-zero: every receipt is refused with this server code (set by tests). */
    private static volatile int refuseCode;

    private PayEndpoints() {
    }

    /** Makes the receipt endpoint refuse every receipt with {@code code}; 0 accepts again. */
    public static void refuseReceipts(int code) {
        refuseCode = code;
    }

    /** The fields the order was created with, or null. */
    public static Map<String, String> order(String orderId) {
        return ORDERS.get(orderId);
    }

    /** The order ids created so far, oldest first. */
    public static List<String> orderIds() {
        List<String> ids = new ArrayList<>(ORDERS.keySet());
        ids.sort(null);
        return ids;
    }

    /** How many receipts came for the order. */
    public static int receipts(String orderId) {
        return RECEIPTS.getOrDefault(orderId, 0);
    }

    public static void register(StubServer server) {
        server.on("gsdk/pay/create_order", request -> {
            String productId = request.param("productId");
            if (productId == null || productId.isEmpty()) {
                return answer(-1, "productId missing", null);
            }
            String orderId = String.valueOf(NEXT_ORDER.incrementAndGet());
            ORDERS.put(orderId, new LinkedHashMap<>(request.form));
            Map<String, Object> payInfo = new LinkedHashMap<>();
            payInfo.put("order_id", orderId);
            payInfo.put("product_id", productId);
            payInfo.put("product_type", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", orderId);
            data.put("pay_info", GSON.toJson(payInfo));
            return answer(0, "success", data);
        });
        server.on("gsdk/pay/goods", request -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            goods.add(goods("gem_60", "60 Gems", 99));
            goods.add(goods("gem_300", "300 Gems", 499));
            goods.add(goods("gem_980", "980 Gems", 1499));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods", goods);
            return answer(0, "success", data);
        });
        server.on("v3/m_pay/receipt", request -> {
            String sealed = request.param("encrypt_msg");
            if (sealed == null) {
                return answer(-1, "encrypt_msg missing", null);
            }
            byte[] plain = TpsSdkClientEx.transform(Base64.getMimeDecoder().decode(sealed));
            @SuppressWarnings("unchecked")
            Map<String, Object> receipt = GSON.fromJson(new String(plain, StandardCharsets.UTF_8), Map.class);
            String orderId = String.valueOf(receipt.get("order_id"));
            RECEIPTS.merge(orderId, 1, Integer::sum);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("order_id", orderId);
            int code = 0;
            String message = "success";
            if (refuseCode != 0) {
                code = refuseCode;
                message = "receipt refused";
            } else if (!ORDERS.containsKey(orderId) || String.valueOf(receipt.get("purchase_token")).isEmpty()) {
                code = -2;
                message = "unknown order or no purchase token";
            }
            result.put("is_finish_transaction", code == 0);
            Map<String, Object> answer = answer(code, message, null);
            answer.put("encrypt_ret_msg", Base64.getEncoder().encodeToString(
                    TpsSdkClientEx.transform(GSON.toJson(result).getBytes(StandardCharsets.UTF_8))));
            return answer;
        });
    }

    private static Map<String, Object> goods(String productId, String name, int price) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("product_id", productId);
        goods.put("product_name", name);
        goods.put("product_type", 1);
        goods.put("price", price);
        goods.put("currency", "USD");
        return goods;
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }
}
