/*
 * Retrofit declarations for the compliance server, which AgeGateService creates on the GSDK server
 * URL. Each response is a BaseResponse subclass whose data carries the payload.
 */
package com.bytedance.ttgame.module.compliance.impl;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The compliance server: the age gate and the cookie switch of a device.
 */
public interface ComplianceApi {

    /**
     * AgeGateService accepts the answer only for an HTTP success with code 0 and non-null data;
     * anything else becomes a failure carrying the server code or -3000.
     */
    @GET("gsdk/compliance/age_gate/judge")
    Call<AgeGateResponse> judgeAgeGate(@Query("device_id") String deviceId);

    /** The player's answer to the age question; a younger player starts the cooling period. */
    @FormUrlEncoded
    @POST("gsdk/compliance/age_gate/report")
    Call<BaseResponse> reportAgeGate(@Field("device_id") String deviceId, @Field("is_adult") boolean isAdult);

    @GET("gsdk/compliance/cookie/query")
    Call<CookieResponse> queryCookie(@Query("device_id") String deviceId);

    @FormUrlEncoded
    @POST("gsdk/compliance/cookie/modify")
    Call<CookieResponse> modifyCookie(@Field("device_id") String deviceId, @Field("status") boolean status);

    /**
     * SerializedName maps the snake_case JSON keys to these camelCase fields; with Gson, absent
     * keys leave 0 or false.
     */
    class AgeGateResponse extends BaseResponse {
        public Data data;

        public static class Data {
            @SerializedName("window_type")
            public int windowType;
            @SerializedName("age_limit")
            public int ageLimit;
            @SerializedName("in_cooling_period")
            public boolean inCoolingPeriod;
            @SerializedName("current_time")
            public long currentTime;
        }
    }

    class CookieResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public boolean status;
        }
    }
}
