/*
 * Declares the account HTTP endpoints for the retrofit client. Each method maps to one path,
 * form-encoded POSTs send the caller's map as fields, and the boolean passed through
 * AddCommonParam goes to the client with every request. Methods returning LiveData of ApiResponse
 * deliver their answer to observers, while those returning Call leave running the request to the
 * caller. Callers pick the sdk, v3 or cn variant of a flow; the interface holds no state and needs
 * no call order.
 */
package com.bytedance.ttgame.sdk.module.account.api

import androidx.lifecycle.LiveData
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Path
import com.bytedance.ttgame.base.BaseResponse
import com.bytedance.ttgame.main.internal.net.ApiResponse
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse
import com.bytedance.ttgame.sdk.module.account.pojo.VisitorStatusResponse
import gsdk.impl.account.toutiao.SuccessionCodeResponse

/**
 * Account login, visitor, succession-code and release endpoints. As in AccountCodeApi, each
 * "sdk/account" path has a "v3/account" Privatization twin; the Cn ones have none.
 */
interface AccountApi {

    /**
     * Form fields come only from the map, so a key the caller leaves out is simply absent from the
     * request body; the answer is the visitor as a UserInfoResponse.
     */
    @FormUrlEncoded
    @POST("sdk/account/visitor/login")
    fun visitorLogin(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/visitor/login")
    fun visitorLoginPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    /**
     * A GET with no body: the only per-call input is the common-parameter flag, and the answer is
     * a VisitorStatusResponse.
     */
    @GET("sdk/account/visitor/status")
    fun visitorStatus(@AddCommonParam addCommonPara: Boolean): LiveData<ApiResponse<VisitorStatusResponse>>

    @GET("v3/account/visitor/status")
    fun visitorStatusPrivatization(@AddCommonParam addCommonPara: Boolean): LiveData<ApiResponse<VisitorStatusResponse>>

    /**
     * The plain login path; the v3 and cn variants take the same argument types and answer with
     * the same type, so switching between them changes only the method called.
     */
    @FormUrlEncoded
    @POST("sdk/account/login")
    fun login(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/login")
    fun loginPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("sdk/account/cn/login")
    fun loginCn(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    /**
     * Returns a Call rather than LiveData, so nothing is sent until the caller executes or
     * enqueues it; the v3 twin below behaves the same way.
     */
    @FormUrlEncoded
    @POST("sdk/account/login_no_ui")
    fun loginI18nNoUi(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<UserInfoResponse>

    @FormUrlEncoded
    @POST("v3/account/login_no_ui")
    fun loginI18nNoUiPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<UserInfoResponse>

    @FormUrlEncoded
    @POST("sdk/account/second_login")
    fun secondLoginI18n(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/second_login")
    fun secondLoginI18nPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("sdk/account/cn/second_login")
    fun secondLoginCn(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    /**
     * Visitor upgrade is declared only on the cn path and answers with a UserInfoResponse.
     */
    @FormUrlEncoded
    @POST("sdk/account/cn/visitor/upgrade")
    fun visitorUpgradeCn(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    /**
     * The three succession-code calls, create, query and change, all answer with a
     * SuccessionCodeResponse; only the code login below turns a code into a UserInfoResponse.
     */
    @FormUrlEncoded
    @POST("sdk/account/succession_code/create")
    fun createCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("v3/account/succession_code/create")
    fun createCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("sdk/account/succession_code/query")
    fun queryCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("v3/account/succession_code/query")
    fun queryCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("sdk/account/succession_code/change")
    fun changeCode(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("v3/account/succession_code/change")
    fun changeCodePrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<SuccessionCodeResponse>>

    @FormUrlEncoded
    @POST("sdk/account/succession_code/login")
    fun codeLogin(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/succession_code/login")
    fun codeLoginPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    /**
     * prefix is "sdk", or "v3" on the privatization host.
     */
    @FormUrlEncoded
    @POST("{prefix}/account/sign_up")
    fun accountSignUp(@Path("prefix") prefix: String, @AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<BaseResponse>

    /**
     * Only the sdk path is declared for device logout, and it answers with a bare BaseResponse
     * through a Call the caller must run.
     */
    @FormUrlEncoded
    @POST("sdk/account/device/logout")
    fun logoutDeviceWithCall(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<BaseResponse>

    /**
     * Guest release answers with a ReleaseGuestResult through a Call; the v3 and cn variants below
     * share that return type.
     */
    @FormUrlEncoded
    @POST("sdk/account/visitor/release")
    fun releaseGuestI18n(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<ReleaseGuestResult>

    @FormUrlEncoded
    @POST("v3/account/visitor/release")
    fun releaseGuestI18nPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<ReleaseGuestResult>

    @FormUrlEncoded
    @POST("sdk/account/cn/visitor/release")
    fun releaseGuestCn(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): Call<ReleaseGuestResult>
}
