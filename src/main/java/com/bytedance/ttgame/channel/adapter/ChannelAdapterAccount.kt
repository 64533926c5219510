/*
 * Connects the channel account interface to the TT account service. init reads the account object
 * from the extra JSON through Gson into AccountConfig, copies each field into a TTAccountConfig
 * and passes it to the service. login opens the service's login panel and turns its callbacks into
 * result codes: 0 for success, 2 for a cancel, 1 for any other failure. The raw TTUserInfoResult
 * goes under tt_sdk_raw whenever one is present. The service is looked up through SmallUtil on
 * every call, and the !! throws if it is not registered.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.channelapi.IChannelAccount
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.SmallUtil
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.google.gson.Gson
import org.json.JSONObject

class ChannelAdapterAccount : IChannelAccount {

    override fun init(app: Context?, extra: String?, callback: IChannelCallback<String>?) {
        // getJSONObject throws when account is missing or not an object. Nothing here catches
        // that, so the callback is never called.
        val configJson = JSONObject(extra).getJSONObject("account")
        val gson = Gson()
        // Gson fills only the fields whose names match keys in the JSON. Keys with no matching
        // field are ignored.
        val accountConfig = gson.fromJson(configJson.toString(), AccountConfig::class.java)
        val config =  TTAccountConfig.Builder()
            .setGoogleAppId(accountConfig.googleAppId)
            .setGoogleWebAppId(accountConfig.googleWebAppId)
            .setLineChannelId(accountConfig.lineChannelId)
            .setGooglePlatFormId(accountConfig.googlePlatFormId)
            .setFacebookPlatFormId(accountConfig.facebookPlatFormId)
            .setKakaoPlatFormId(accountConfig.kakaoPlatFormId)
            .setVkPlatFormId(accountConfig.vkPlatFormId)
            .setLinePlatFormId(accountConfig.linePlatFormId)
            .setFacebook_friend_permission(accountConfig.isFacebook_friend_permission)
            .setSort(accountConfig.sort)
            .setTwitterPlatFormId(accountConfig.twitterPlatFormId)
            .setTwitterKey(accountConfig.twitterKey)
            .setTwitterSecret(accountConfig.twitterSecret)
            .setTiktokPlatFormId(accountConfig.tiktokPlatformId)
            .setTiktokKey(accountConfig.tiktokKey)
            .setGooglePlayPlatFormId(accountConfig.googlePlayPlatFormId)
            .setGooglePlayId(accountConfig.googlePlayId)
            .setLoginPanelCanBeClosed(accountConfig.isLogin_panel_can_be_closed)
            .setGsdkUserInfoNoDBDefault(accountConfig.isGsdk_user_info_no_db_default)
            .setGsdkFusionUserNoDBDefault(accountConfig.isGsdk_fusion_user_no_db_default)
            .setSmsChannelId(accountConfig.sms_channel_id)
            .build()
        SmallUtil.getService(ITTAccountService::class.java)!!.init(config)
        // Reports 0 with an empty message as soon as the service's init call returns.
        callback?.onResult(0, "")
    }

    override fun login(activity: Activity?, extra: String, callback: IChannelCallback<Map<String, Any>?>?) {
        SmallUtil.getService(ITTAccountService::class.java)!!.openLoginPanel(activity, object : ICallback<TTUserInfoResult> {
            override fun onSuccess(data: TTUserInfoResult?) {
                val result = mutableMapOf<String, Any>(
                    "tt_sdk_raw" to data!!
                )
                callback?.onResult(0, result)
            }

            // For example, an error code of -102801 gives onResult(2, {tt_sdk_raw}), and any other
            // code gives 1. Null data gives 1 with an empty map.
            override fun onFailed(data: TTUserInfoResult?) {
                val result = mutableMapOf<String, Any>()
                if (data != null) {
                    result["tt_sdk_raw"] = data

                    // -102801: the user cancelled the login
                    if (data.gsdkError.code == -102801) {
                        callback?.onResult(2, result)
                        return
                    }
                }
                callback?.onResult(1, result)
            }
        })
    }

    override fun afterLogout(ctx: Context?, callback: IChannelCallback<String>?) {
        // The callback is never called.
        SmallUtil.getService(ITTAccountService::class.java)!!.afterLogout(ctx)
    }

    override fun isTTSdkAccount(): Boolean = true

    /**
     * Does nothing and never calls the callback.
     */
    override fun initOnHomeActivity(activity: Activity?, callback: IChannelCallback<String>?) {

    }

}
