/*
 * Declares the visitor-bind endpoint as a form-encoded POST of the map's fields, in an sdk and a
 * v3 privatization form. Both deliver the resulting user as LiveData of ApiResponse, so the result
 * arrives through an observer.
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
 * Binds the current visitor to the account of the given user_type.
 */
interface MobileBindVisitorApi {

    @FormUrlEncoded
    @POST("sdk/account/visitor/bind")
    fun bindVisitor(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>

    @FormUrlEncoded
    @POST("v3/account/visitor/bind")
    fun bindVisitorPrivatization(@AddCommonParam addCommonPara: Boolean, @FieldMap map: Map<String, *>): LiveData<ApiResponse<UserInfoResponse>>
}
