/*
 * Declares the HTTP endpoints for account codes on the bytedance retrofit2 client: create, query,
 * password change, overseas info and login. Each operation exists twice with the same parameters
 * and response type. One version uses a path under "sdk/", and the Privatization version uses the
 * same path under "v3/". Every method returns an unexecuted Call for the caller to run. The
 * addCommonPara flag is carried to the network layer through @AddCommonParam.
 */
package com.bytedance.ttgame.sdk.module.account.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import gsdk.impl.account.toutiao.AccountCodeResponse
import gsdk.impl.account.toutiao.AccountPasswordResponse

/**
 * Both path prefixes hold the same parameter contract, so any change to one method's parameters or
 * response type belongs in its twin as well.
 */
interface AccountCodeApi {
    @FormUrlEncoded
    @POST("sdk/account/account_code/create")
    fun createAccountCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<AccountCodeResponse>

    @FormUrlEncoded
    @POST("v3/account/account_code/create")
    fun createAccountCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<AccountCodeResponse>

    @GET("sdk/account/account_code/query")
    fun queryAccountCode(@AddCommonParam addCommonPara: Boolean, @QueryMap map: Map<String, Any>): Call<AccountCodeResponse>

    @GET("v3/account/account_code/query")
    fun queryAccountCodePrivatization(@AddCommonParam addCommonPara: Boolean, @QueryMap map: Map<String, Any>): Call<AccountCodeResponse>

    /**
     * Posts to the same path as accountCodePasswordChange but parses the reply as
     * AccountCodeResponse instead of BaseResponse.
     */
    @FormUrlEncoded
    @POST("sdk/account/account_code/password/change")
    fun modifyAccountCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<AccountCodeResponse>

    @FormUrlEncoded
    @POST("v3/account/account_code/password/change")
    fun modifyAccountCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<AccountCodeResponse>

    @POST("sdk/account/oversea_info")
    fun accountOverseaInfo(@AddCommonParam addCommonPara: Boolean, @QueryMap map: Map<String, Any>): Call<AccountPasswordResponse>

    @POST("v3/account/oversea_info")
    fun accountOverseaInfoPrivatization(@AddCommonParam addCommonPara: Boolean, @QueryMap map: Map<String, Any>): Call<AccountPasswordResponse>

    /**
     * Same endpoint as modifyAccountCode. It is used when only the BaseResponse fields are needed
     * from the reply.
     */
    @FormUrlEncoded
    @POST("sdk/account/account_code/password/change")
    fun accountCodePasswordChange(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("v3/account/account_code/password/change")
    fun accountCodePasswordChangePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<BaseResponse>

    /**
     * A successful login reply is parsed into UserInfoResponse, unlike the other calls here, which
     * return account-code or base responses.
     */
    @FormUrlEncoded
    @POST("sdk/account/account_code/login")
    fun LoginAccountCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<UserInfoResponse>

    @FormUrlEncoded
    @POST("v3/account/account_code/login")
    fun LoginAccountCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, Any>): Call<UserInfoResponse>
}
