// Stand-in for the account SDK's bound-platform entry (com.ss.android.account.model2.a_2).
package com.ss.android.account.model2;

public class a_2 {
    public String mName;
    public String mNickname;
}
