package gsdk.impl.pay.toutiao;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a receipt upload from an order record, and its form parameters.
 */
public class TokenInfoBuilder {

    /**
     * The purchase token comes from the purchase; an order replayed from the local cache has no
     * purchase and carries its token in the extra payload.
     */
    public static OrderInfo buildTokenInfo(PayRecord record) {
        OrderInfo info = new OrderInfo();
        ExternalOrder purchase = record.getPurchase();
        info.appId = record.getRequest() != null && !TextUtils.isEmpty(record.getRequest().getAppId())
                ? record.getRequest().getAppId() : ApiConfig.appId;
        info.openId = record.getOpenId();
        info.roleId = record.getRequest() != null ? record.getRequest().getRoleId() : null;
        info.serverId = record.getServerId();
        info.productId = record.getProductId();
        info.orderId = record.getOrderId();
        info.token = purchase != null ? purchase.getToken() : record.getExtraPayload();
        info.receipt = !TextUtils.isEmpty(record.getReceipt()) ? record.getReceipt()
                : purchase != null ? purchase.getOriginalJson() : null;
        info.signature = purchase != null ? purchase.getSignature() : null;
        info.realPayAmount = record.getAmount();
        info.realPayCurrency = record.getCurrency();
        info.extraPayload = record.getRequest() != null ? record.getRequest().getExtraPayload() : null;
        return info;
    }

    /** Keys as the local cache keeps them; null values are sent as "". */
    public static Map<String, String> toParams(OrderInfo info) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", nonNull(info.appId));
        params.put("sdk_open_id", nonNull(info.openId));
        params.put("role_id", nonNull(info.roleId));
        params.put("server_id", nonNull(info.serverId));
        params.put("product_id", nonNull(info.productId));
        params.put("order_id", nonNull(info.orderId));
        params.put("receipt", nonNull(info.receipt));
        params.put("signature", nonNull(info.signature));
        params.put("purchase_token", nonNull(info.token));
        params.put("actual_amount", nonNull(info.realPayAmount));
        params.put("actual_currency", nonNull(info.realPayCurrency));
        params.put("extra_payload", nonNull(info.extraPayload));
        return params;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
