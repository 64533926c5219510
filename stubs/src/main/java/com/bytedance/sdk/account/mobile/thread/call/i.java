// Stand-in for one of the account SDK's mobile/email callbacks (com.bytedance.sdk.account.mobile.thread.call.i).
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.f;

public abstract class i {
    public abstract void onSuccess(f<com.bytedance.sdk.account.mobile.query.i> response);

    public abstract void onError(f<com.bytedance.sdk.account.mobile.query.i> response, int error);
}
