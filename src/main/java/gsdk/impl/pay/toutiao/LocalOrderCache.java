/*
 * Keeps a JSON array of order records in memory, mirrored to a private preferences file under one
 * string key, plus a separate user record. Each public method locks the class, and each method
 * that changes orders first reloads the array from preferences, edits it, then writes the whole
 * array back, so edits start from what is stored. Without any context the cache neither loads nor
 * stores anything.
 */
package gsdk.impl.pay.toutiao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Orders whose receipt upload started, kept in preferences until their purchase is consumed, so a
 * later start or compensate can replay them; and the user last given to compensate.
 */
public class LocalOrderCache {
    private static final String PREFS = "gsdk_pay_local_orders";
    private static final String KEY_ORDERS = "orders";
    private static final String KEY_USER = "user_info";
    /**
     * Replaced wholesale by refresh and remove; the private helpers rely on their callers holding
     * the class lock.
     */
    private static JSONArray orders = new JSONArray();

    private static SharedPreferences prefs(Context context) {
        // A null argument falls back to the module manager's app context; a null result means no
        // preferences at all.
        Context ctx = context != null ? context : ModuleManager.INSTANCE.getAppContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reloads the cached orders. */
    public static synchronized void refresh() {
        SharedPreferences prefs = prefs(null);
        try {
            // Stored text that does not parse resets the list to empty, and the next store
            // overwrites it.
            orders = prefs == null ? new JSONArray() : new JSONArray(prefs.getString(KEY_ORDERS, "[]"));
        } catch (JSONException e) {
            orders = new JSONArray();
        }
    }

    /** The cached orders not yet consumed; never null. */
    public static synchronized JSONArray getOrders() {
        JSONArray open = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            // Entries here are the cached objects themselves, not copies; records without a true
            // "consumed" flag count as open.
            if (order != null && !order.optBoolean("consumed")) {
                open.put(order);
            }
        }
        return open;
    }

    public static synchronized void saveOrder(OrderInfo info) {
        if (info == null || TextUtils.isEmpty(info.getOrderId())) {
            return;
        }
        refresh();
        JSONObject order = new JSONObject();
        for (Map.Entry<String, String> entry : TokenInfoBuilder.toParams(info).entrySet()) {
            JsonUtils.put(order, entry.getKey(), entry.getValue());
        }
        // Removing before adding keeps one record per order id, so saving again replaces the old
        // record, including any "consumed" flag, and moves it to the end.
        remove(info.getOrderId());
        orders.put(order);
        store();
    }

    /** Marks the order consumed (or not); the open id is that of the user consuming it. */
    public static synchronized void updateOrder(String openId, String orderId, boolean consumed) {
        refresh();
        JSONObject order = find(orderId);
        // An order id with no cached record changes nothing and writes nothing.
        if (order != null) {
            JsonUtils.put(order, "consumed", consumed);
            store();
        }
    }

    public static synchronized void removeOrder(String orderId) {
        refresh();
        remove(orderId);
        store();
    }

    public static synchronized void setUserInfo(String openId, String roleId, String serverId) {
        SharedPreferences prefs = prefs(null);
        if (prefs == null) {
            return;
        }
        JSONObject user = new JSONObject();
        JsonUtils.put(user, "open_id", openId);
        JsonUtils.put(user, "role_id", roleId);
        JsonUtils.put(user, "server_id", serverId);
        // The whole user record is replaced, and org.json drops a key whose value is null.
        prefs.edit().putString(KEY_USER, user.toString()).apply();
    }

    public static synchronized JSONObject getUserInfo() {
        SharedPreferences prefs = prefs(null);
        String user = prefs == null ? null : prefs.getString(KEY_USER, null);
        try {
            // Null when nothing was stored, preferences are unavailable, or the text does not
            // parse.
            return user == null ? null : new JSONObject(user);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The cached order (with its "extra_payload"), or null. */
    public static synchronized JSONObject getPayload(Context context, String orderId) {
        refresh();
        return find(orderId);
    }

    private static JSONObject find(String orderId) {
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            if (order != null && TextUtils.equals(order.optString("order_id"), orderId)) {
                return order;
            }
        }
        return null;
    }

    private static void remove(String orderId) {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.optJSONObject(i);
            // Entries that are not objects are dropped along with the matching order.
            if (order != null && !TextUtils.equals(order.optString("order_id"), orderId)) {
                kept.put(order);
            }
        }
        orders = kept;
    }

    private static void store() {
        SharedPreferences prefs = prefs(null);
        if (prefs != null) {
            // apply updates the preferences in memory at once and writes to disk later, so the
            // next refresh already reads this array.
            prefs.edit().putString(KEY_ORDERS, orders.toString()).apply();
        }
    }
}
