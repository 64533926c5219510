package com.bytedance.ttgame.rocketapi.account;

/**
 * The current user's type and id, as strings ("" when nobody is logged in).
 */
public interface BsdkUserInfoContext {

    String getUserType();

    String getUserId();
}
