// Stand-in for the account SDK's login-state interface (com.bytedance.sdk.account.api.IAccountState).
package com.bytedance.sdk.account.api;

public interface IAccountState {
    void setLogin(boolean login);

    void saveData();
}
