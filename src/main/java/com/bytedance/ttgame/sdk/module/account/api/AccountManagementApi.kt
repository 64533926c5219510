/*
 * Declares the retrofit endpoints for binding a platform account to the current user and removing
 * that binding. Each is a form-encoded POST whose fields come from the map, with a v3 twin for the
 * privatization host, and every call delivers the resulting user as LiveData of ApiResponse.
 */
package com.bytedance.ttgame.sdk.module.account.api

import androidx.lifecycle.LiveData
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.bytedance.ttgame.main.internal.net.ApiResponse
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse

/**
 * Bind, change-bind and unbind of a platform account on the current user.
 */
interface AccountManagementApi {

    /**
     * One path serves both first bind and change-bind; the map's fields alone tell them apart.
     */
    @FormUrlEncoded
    @POST("sdk/account/bind")
    fun bindOrChangeBind(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/bind")
    fun bindOrChangeBindPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("sdk/account/unbind")
    fun unBind(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/unbind")
    fun unBindPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>
}
