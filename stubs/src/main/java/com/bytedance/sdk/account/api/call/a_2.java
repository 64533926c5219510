// Stand-in for the account SDK's common request callback (com.bytedance.sdk.account.api.call.a_2).
package com.bytedance.sdk.account.api.call;

public abstract class a_2 {
    public abstract void onResponse(b response);
}
