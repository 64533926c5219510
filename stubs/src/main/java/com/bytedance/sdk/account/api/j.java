// Stand-in for the account SDK's mobile API (com.bytedance.sdk.account.api.j): SMS codes and the SMS login.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.mobile.thread.call.v;

import java.util.Map;

public interface j {
    void sendCode2(String mobile, int type, Map<String, String> extra, v callback);

    void quickLogin(String mobile, String code, String captcha, com.bytedance.sdk.account.mobile.thread.call.o callback);

    void checkCode(String mobile, String code, int type, o callback);
}
