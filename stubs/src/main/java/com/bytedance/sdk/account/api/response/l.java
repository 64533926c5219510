// Stand-in for the account SDK's check-code response (com.bytedance.sdk.account.api.response.l): the ticket a
// checked code gives.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.b;

public class l extends b {
    public String ticket;

    public l(boolean success) {
        super(success);
    }
}
