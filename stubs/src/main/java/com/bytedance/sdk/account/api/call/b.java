// Stand-in for the account SDK's base API response (com.bytedance.sdk.account.api.call.b): the outcome of one
// passport request as the SDK hands it to its callbacks.
package com.bytedance.sdk.account.api.call;

public class b {
    public boolean success;
    public int error;
    public String errorMsg;
    public int mDetailErrorCode;
    public String mDetailErrorMsg;
    public String logId;

    public b() {
    }

    public b(boolean success) {
        this.success = success;
    }
}
