// Stand-in for the account SDK's login state (com.bytedance.sdk.account.impl.AccountStateManager): whether the
// passport session is logged in, kept in preferences.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.account.api.IAccountState;

public class AccountStateManager implements IAccountState {
    private static AccountStateManager instance;
    private final SharedPreferences prefs;
    private boolean login;

    private AccountStateManager(Context context) {
        prefs = context.getSharedPreferences("account_sdk_state", Context.MODE_PRIVATE);
        login = prefs.getBoolean("is_login", false);
    }

    public static synchronized IAccountState instance(Context context) {
        if (instance == null) instance = new AccountStateManager(context.getApplicationContext());
        return instance;
    }

    @Override
    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public void saveData() {
        prefs.edit().putBoolean("is_login", login).apply();
    }
}
