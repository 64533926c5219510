/*
 * Declares the form-encoded POST call that binds an account through sdk/bind/connect, sending
 * every entry of a Long-valued map as a form field and returning the parsed UserInfoResponse.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.Map;

public interface ConnectApi {

    /**
     * 账号绑定
     */
    @FormUrlEncoded
    @POST("sdk/bind/connect")
    Call<UserInfoResponse> bindConnect(@AddCommonParam boolean needCommonParam,
                                       @FieldMap Map<String, Long> params);
}
