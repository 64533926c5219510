// Stand-in for the account SDK's security initializer interface (com.ss.android.account.sec.a_2).
package com.ss.android.account.sec;

import android.content.Context;

public interface a_2 {
    boolean init(Context context);
}
