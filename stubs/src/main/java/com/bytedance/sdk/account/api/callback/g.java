// Stand-in for one of the account SDK's API callbacks (com.bytedance.sdk.account.api.callback.g): success or
// error of a passport request.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.api.call.b;

public abstract class g {
    public abstract void onSuccess(b response);

    public abstract void onError(b response, int error);
}
