// Stand-in for the account SDK's quick-login query (com.bytedance.sdk.account.mobile.query.s): the passport user
// the login gave.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.c;

public class s {
    public c userInfo;
}
