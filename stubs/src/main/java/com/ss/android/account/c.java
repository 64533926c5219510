// Stand-in for the account SDK's full passport user (com.ss.android.account.c): name and avatar besides the
// base user's fields.
package com.ss.android.account;

import org.json.JSONObject;

public class c extends com.bytedance.sdk.account.user.c {
    public String screenName;

    public c(JSONObject raw) {
        super(raw);
        screenName = this.raw.optString("screen_name");
    }

    public String getUserName() {
        return raw.optString("name", screenName);
    }

    public String getAvatarUrl() {
        return raw.optString("avatar_url");
    }
}
