// Stand-in for the account SDK's auth response (com.bytedance.sdk.account.api.response.ae): the passport user
// after an auth call.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.b;
import com.bytedance.sdk.account.user.c;

public class ae extends b {
    public c mUserInfo;

    public ae(boolean success) {
        super(success);
    }
}
