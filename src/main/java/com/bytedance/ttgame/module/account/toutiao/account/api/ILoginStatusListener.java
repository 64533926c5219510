package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

/**
 * Told of every account flow result. The service passes null as the first argument.
 */
public interface ILoginStatusListener {

    void onLogin(Object source, TTUserInfoResult result);
}
