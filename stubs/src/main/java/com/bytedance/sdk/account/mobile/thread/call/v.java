// Stand-in for one of the account SDK's mobile/email callbacks (com.bytedance.sdk.account.mobile.thread.call.v).
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.f;

public abstract class v {
    public abstract void onSuccess(f<com.bytedance.sdk.account.mobile.query.w> response);

    public abstract void onError(f<com.bytedance.sdk.account.mobile.query.w> response, int error);
}
