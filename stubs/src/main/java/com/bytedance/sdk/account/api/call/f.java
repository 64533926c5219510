// Stand-in for the account SDK's mobile API response (com.bytedance.sdk.account.api.call.f): a response that
// carries the query object of a mobile/email request.
package com.bytedance.sdk.account.api.call;

public class f<T> extends b {
    public T mobileObj;

    public f(boolean success, T mobileObj) {
        super(success);
        this.mobileObj = mobileObj;
    }
}
