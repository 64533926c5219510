// Stand-in for the account SDK's context interface: what the host hands to the SDK's init (the app context and
// the passport server's base URL).
package com.ss.android.account;

import android.content.Context;

public interface AccountContext {
    Context getApplicationContext();

    String getHost();
}
