// Stand-in for the account SDK's user API response (com.bytedance.sdk.account.api.call.h): a login answer
// with the passport user.
package com.bytedance.sdk.account.api.call;

import android.os.Bundle;

import com.bytedance.sdk.account.user.c;

import org.json.JSONObject;

public class h extends b {
    public c userInfo;
    public Bundle dataTip;
    public String errorTip;
    public String confirmTip;
    public JSONObject result;

    public h(boolean success) {
        super(success);
    }
}
