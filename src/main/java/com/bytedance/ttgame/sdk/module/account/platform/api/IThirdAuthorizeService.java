/*
 * Defines the module API for third-party authorization and the string vocabulary its callers use.
 * The nested interfaces supply keys for the params map given to sendAuth, keys for results,
 * third-party identifiers, auth types and operation names. Only init and isParamsConfigured must
 * be implemented. The other methods have defaults that do nothing or answer null or false, so
 * callers must handle those answers when an implementation does not override them.
 */
package com.bytedance.ttgame.sdk.module.account.platform.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultListener;
import com.bytedance.sdk.account.platform.base.ResultCallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

/**
 * 第三方授权服务
 */
public interface IThirdAuthorizeService extends IModuleApi {
    String TAG = "gsdk_account_third_auth";

    /**
     * 权限参数声明
     */
    interface Param {
        /**
         * Keys for the params map of sendAuth. OperationType and AuthType here are key strings,
         * while the nested interfaces with those names hold separate string values.
         */
        String OperationType = "operation_type";
        String AuthType = "auth_type";
        String Scope = "scope";
        String OptionalScopeSelected = "optional_scope_selected";
        String OptionalScopeNotSelected = "optional_scope_not_selected";

        String Extra = "extra";
    }

    /**
     * 权限返回键值声明
     */
    interface DataKey {
        /**
         * Scope and the two OptionalScope keys use the same strings as the matching Param keys.
         */
        String Carrier = "carrier";
        String Scope = "scope";
        String OptionalScopeSelected = "optional_scope_selected";
        String OptionalScopeNotSelected = "optional_scope_not_selected";
        String GRANTED_PERMISSION = "granted_permission";
    }

    /**
     * 第三方标识
     */
    interface ThirdVariant {
        /**
         * These identifiers do not always match Platform names: Kakao here is "kakao", but
         * Platform.Kakao uses "kakaotalk".
         */
        String Google = "google";
        String Facebook = "facebook";
        String Line = "line";
        String Twitter = "twitter";
        String Kakao = "kakao";
        String Vk = "vk";
        String Tiktok = "tiktok";
        String Xigua = "xigua";

        // 抖音登录
        String Douyin = "douyin";

        String Huoshan = "huoshan";
        // 今日头条
        String Toutiao = "toutiao";
        String Phone = "phone";
        String GooglePlay = "google_play";
        String Onekey = "onekey"; // 本机号码一键登录
        String Taptap = "taptap";

    }

    /**
     * 第三方token身份验证
     */
    interface AuthType {
        String AuthToken = "auth_token";
        String PhoneInfo = "phone_info";
    }

    /**
     * 第三方其他操作
     */
    interface OperationType {
        String Logout = "logout";
    }

    /**
     * 初始化Service
     *
     * @param context Context
     */
    void init(Context context);

    /**
     * 第三方授权登录
     *
     * @param activity       Activity
     * @param params         必要参数
     * @param platFormCallBack 回调
     */
    default ActivityResultListener sendAuth(Activity activity, Map<String, Object> params, ResultCallback platFormCallBack) {
        // The default gives no listener, so callers must allow null when an implementation does
        // not override it.
        return null;
    }

    default void onDestroy() {
    }

    default Bundle getData() {
        return null;
    }

    /**
     * Reports false unless an implementation overrides it.
     */
    default boolean isAppInstalledAndSupportAuthorization(Activity activity) {
        return false;
    }

    /**
     * 注册第三方SDK参数是否配置
     */
    boolean isParamsConfigured();
}
