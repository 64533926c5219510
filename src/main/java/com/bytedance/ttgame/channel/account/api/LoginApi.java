/*
 * Retrofit-style declarations of the SDK server's account endpoints. Each returns a Call that the
 * caller must run. Every method takes the AddCommonParam flag first. The POST methods are
 * form-encoded, sending the params map as form fields. Login and logout answer with SdkUserInfo.
 * exchangeAccessToken has only the gsdk/account path and answers with ExchangeTokenResponse.
 */
package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;

import java.util.Map;

/**
 * The SDK server's login verification, logout, token exchange and SDK open id query. As in AccountApi, each
 * "gsdk/account" path has a "v3/gsdk/account" Privatization twin.
 */
public interface LoginApi {

    /**
     * Login verification; the loginPrivatization method below has the same signature and posts to
     * the v3 path instead.
     */
    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v3/gsdk/account/login")
    Call<SdkUserInfo> loginPrivatization(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/account/logout")
    Call<SdkUserInfo> logout(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("v3/gsdk/account/logout")
    Call<SdkUserInfo> logoutPrivatization(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params);

    /**
     * Unlike the other POST calls, this one declares no v3 counterpart.
     */
    @FormUrlEncoded
    @POST("gsdk/account/exchange_token")
    Call<ExchangeTokenResponse> exchangeAccessToken(@AddCommonParam boolean addCommonParam, @FieldMap Map<String, Object> params);

    /**
     * A GET request that passes the access token and numeric user id as query parameters instead
     * of form fields.
     */
    @GET("gsdk/account/sdk_open_id")
    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserId(@AddCommonParam boolean addCommonParam, @Query("access_token") String accessToken, @Query("user_id") long userId);

    @GET("v3/gsdk/account/sdk_open_id")
    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserIdPrivatization(@AddCommonParam boolean addCommonParam, @Query("access_token") String accessToken, @Query("user_id") long userId);
}
