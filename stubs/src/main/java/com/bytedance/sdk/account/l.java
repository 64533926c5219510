// Stand-in for the account SDK's account API (com.bytedance.sdk.account.l): email codes and switching the
// passport session to another user.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.callback.ah;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.mobile.thread.call.i;

import java.util.Map;

public interface l {
    void emailSendCode(String email, String password, String captcha, int type, int ifRegistered, String next,
                       Map<String, String> extra, i callback);

    void emailCheckCode(String email, String code, int type, String next, Map<String, String> extra, o callback);

    void switchAuth(String userId, ah callback);
}
