// Stand-in for the account SDK's SMS send-code query (com.bytedance.sdk.account.mobile.query.w).
package com.bytedance.sdk.account.mobile.query;

public class w {
    public String mobile;
    public int type;
}
