package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply to releasing the guest account. gsdkError is filled by the client.
 */
public class ReleaseGuestResult extends com.bytedance.ttgame.base.BaseResponse {

    @SerializedName("data")
    public Data data;
    public GSDKError gsdkError;

    public static class Data {
        /**
         * True when the account left is a visitor, so the current one must be logged out.
         */
        public boolean is_visitor;
        public UserInfoData userInfo;
    }
}
