package gsdk.impl.pay.toutiao;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** Puts a value; a null object or a failing put is skipped. */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
