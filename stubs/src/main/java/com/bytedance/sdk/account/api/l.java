// Stand-in for the account SDK's session API (com.bytedance.sdk.account.api.l): logging the passport session out.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.a_2;

import java.util.Map;

public interface l {
    void logout(String scene, Map<String, String> extra, a_2 callback);
}
