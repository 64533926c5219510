// Stand-in for the account SDK's passport user (com.bytedance.sdk.account.user.c): id, bound platforms and the
// raw JSON the passport answered.
package com.bytedance.sdk.account.user;

import com.ss.android.account.model2.a_2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    protected final JSONObject raw;
    private final Map<String, a_2> bindMap = new LinkedHashMap<>();

    public c(JSONObject raw) {
        this.raw = raw == null ? new JSONObject() : raw;
        JSONArray connects = this.raw.optJSONArray("connects");
        for (int i = 0; connects != null && i < connects.length(); i++) {
            JSONObject connect = connects.optJSONObject(i);
            a_2 info = new a_2();
            info.mName = connect.optString("platform");
            info.mNickname = connect.optString("platform_screen_name");
            bindMap.put(info.mName, info);
        }
    }

    public long getUserId() {
        return raw.optLong("user_id");
    }

    public Map<String, a_2> getBindMap() {
        return bindMap;
    }

    public JSONObject getRawData() {
        return raw;
    }
}
