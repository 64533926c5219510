// Stand-in for the account SDK's common request response (com.bytedance.sdk.account.api.response.r): the user
// and the raw data of a passport path called by name.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.b;
import com.bytedance.sdk.account.user.c;

import org.json.JSONObject;

public class r extends b {
    public c userInfo;
    public JSONObject data;

    public r(boolean success) {
        super(success);
    }
}
