/*
 * Declares the form-encoded POST call to gsdk/account/login, which sends a map of form fields and
 * parses the reply into an SdkUserInfo. Values are Object, so the map can mix field types.
 */
package com.bytedance.ttgame.sdk.module.account.login;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.module.account.toutiao.account.api.SdkUserInfo;

import java.util.Map;

public interface LoginApi {

    /**
     * 登陆接口
     */
    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(@AddCommonParam boolean needCommonParam,
                                   @FieldMap Map<String, Object> params);
}
