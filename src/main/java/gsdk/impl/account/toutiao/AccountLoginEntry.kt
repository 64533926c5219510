/*
 * Routes the account login entry points to the right request: loginWithType chooses by type
 * between a direct token login, a refusal for type 11 and a verify-ticket login, while
 * loginWithToken always starts a mobile auth login. Both network paths go through
 * LoginRequestUtil, which reports back through one of the two nested callback classes. Those
 * classes pass a successful UserInfoData to TokenLoginHelper and wrap a GSDKError in a failed
 * TTUserInfoResult for cb.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.database.api.UserInfoData
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult

/**
 * 账号登录入口
 * 处理各种登录场景的入口方法
 */
object AccountLoginEntry {
    /**
     * 使用类型loginWithType 登录
     *
     * @param loginType 登录类型：1、99、100 直接用 Token 登录；
     *                  11（Apple）不支持；其余类型通过验证票据登录
     * @param token 登录获取的到的Token
     * @param cb 结果回调
     */
    fun loginWithType(activity: Activity?, loginType: Int?, token: String?, cb: ICallback<TTUserInfoResult?>?) {
        if (loginType == 1 ||
            loginType == 99 ||
            loginType == 100
        ) {
            // loginType!! cannot throw here, because this branch is entered only when loginType
            // equals 1, 99 or 100; cb is not passed on from this branch.
            TokenLoginHelper.loginWithToken(loginType!!, token)
        } else {
            // A null loginType also lands in this else branch and, since it is not 11, goes on to
            // the verify-ticket request.
            if (loginType == 11) {
                // With a null cb the Apple case returns without reporting anything, and the
                // message is null when appContext is unavailable.
                if (cb != null) {
                    val error = GSDKError(
                        -105024,
                        ModuleManager.appContext?.resources?.getString(
                            R.string.gsdk_account_cloudgame_login_apple_not_support
                        )
                    )
                    val result = TTUserInfoResult().apply {
                        gsdkError = error
                    }
                    cb.onFailed(result)
                }
                return
            }
            LoginRequestUtil.requestLoginWithToken(token, ChannelLoginCallback(cb))
        }
    }

    /**
     * 通过Token登录
     * @param jsApiToken 登录获取的Token
     * @param cb 结果回调
     */
    fun loginWithToken(activity: Activity?, jsApiToken: String?, cb: ICallback<TTUserInfoResult?>?) {
        LoginRequestUtil.requestMobileAuthLogin(jsApiToken, TokenLoginCallback(cb))
    }

    /**
     * Token登录回调
     */
    class TokenLoginCallback(private val callback: ICallback<TTUserInfoResult?>?) : LoginRequestUtil.LoginCallback {
        /**
         * On success cb is not called here; the user info goes to TokenLoginHelper, and
         * ChannelLoginCallback below handles both outcomes the same way.
         */
        override fun onSuccess(userInfo: UserInfoData) {
            TokenLoginHelper.loginWithUserInfo(userInfo)
        }

        override fun onError(error: GSDKError) {
            val result = TTUserInfoResult().apply {
                gsdkError = error
            }
            callback?.onFailed(result)
        }
    }

    /**
     * 渠道登录回调
     */
    class ChannelLoginCallback(private val callback: ICallback<TTUserInfoResult?>?) : LoginRequestUtil.LoginCallback {
        override fun onSuccess(userInfo: UserInfoData) {
            TokenLoginHelper.loginWithUserInfo(userInfo)
        }

        override fun onError(error: GSDKError) {
            val result = TTUserInfoResult().apply {
                gsdkError = error
            }
            callback?.onFailed(result)
        }
    }
}
