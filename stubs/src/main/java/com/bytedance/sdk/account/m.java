// Stand-in for the account SDK's visitor API (com.bytedance.sdk.account.m).
package com.bytedance.sdk.account;

public interface m {
    void bindVisitorAccount(com.bytedance.sdk.account.api.callback.g callback);
}
