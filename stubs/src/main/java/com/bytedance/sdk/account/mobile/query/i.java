// Stand-in for the account SDK's email send-code query (com.bytedance.sdk.account.mobile.query.i).
package com.bytedance.sdk.account.mobile.query;

public class i {
    public String email;
    public int type;
}
