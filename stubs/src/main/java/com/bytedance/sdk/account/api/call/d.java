// Stand-in for the account SDK's logout response (com.bytedance.sdk.account.api.call.d).
package com.bytedance.sdk.account.api.call;

public class d extends b {
    public d(boolean success) {
        super(success);
    }
}
