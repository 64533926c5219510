/*
 * Gson-mapped reply to an account switch: a message, a nested data block with error code,
 * description, captcha, connected-account maps and mobile, plus a detailErrorInfo object.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTDetailErrorInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TTSwitchAccountResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;
    /**
     * Carries no SerializedName, so Gson matches it by the field name itself.
     */
    public TTDetailErrorInfo detailErrorInfo;

    public class Data{

        @SerializedName("error_code")
        public int error_code ;
        @SerializedName("description")
        public String description;
        @SerializedName("captcha")
        public String captcha;
        @SerializedName("connects")
        public List<Map<String,String>> connects;
        @SerializedName("mobile")
        public String mobile;

    }
}
