package com.bytedance.ttgame.channel.account.pojo;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK server's answer to the SDK open id query of a user id.
 */
public class QuerySdkOpenIdResponse extends BaseResponse {
    public Data data;

    public static class Data {
        @SerializedName("sdk_open_id")
        public String sdkOpenId;
    }
}
