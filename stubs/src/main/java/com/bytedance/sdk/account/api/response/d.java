// Stand-in for the account SDK's bind-visitor response (com.bytedance.sdk.account.api.response.d).
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.b;

public class d extends b {
    public d(boolean success) {
        super(success);
    }
}
