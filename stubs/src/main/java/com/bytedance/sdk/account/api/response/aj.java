// Stand-in for the account SDK's switch-auth response (com.bytedance.sdk.account.api.response.aj).
package com.bytedance.sdk.account.api.response;

public class aj extends ae {
    public aj(boolean success) {
        super(success);
    }
}
