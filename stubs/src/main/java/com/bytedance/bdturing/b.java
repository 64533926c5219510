// Stand-in for the captcha library's result callback (com.bytedance.bdturing.b).
package com.bytedance.bdturing;

import org.json.JSONObject;

public interface b {
    void onSuccess(int code, JSONObject json);

    void onFail(int code, JSONObject json);
}
