// Stand-in for one of the account SDK's mobile/email callbacks (com.bytedance.sdk.account.mobile.thread.call.o).
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.api.call.f;

public abstract class o {
    public abstract void onSuccess(f<com.bytedance.sdk.account.mobile.query.s> response);

    public abstract void onError(f<com.bytedance.sdk.account.mobile.query.s> response, int error);
}
