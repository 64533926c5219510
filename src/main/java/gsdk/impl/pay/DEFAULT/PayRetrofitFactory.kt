/*
 * Builds the Retrofit client for pay requests through the shared retrofit service, using a base
 * URL chosen from the channel config's "pay" section and the sandbox flag. The URL is looked up on
 * the first call and kept in a companion field for later calls, so config changes made after that
 * are not seen.
 */
package gsdk.impl.pay.DEFAULT

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofit
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.google.gson.Gson
import org.json.JSONObject
import timber.log.Timber

internal class PayRetrofitFactory {
    companion object {
        /**
         * Null until the first resolveBaseUrl call; while it is still null the lookup runs again
         * on the next call.
         */
        private var baseUrl: String? = null

        fun createRetrofit(): IRetrofit {
            val retrofitService = ModuleManager.getService(IRetrofitService::class.java)
            return retrofitService!!.createNewRetrofit(resolveBaseUrl())
        }

        // Resolved once from the "pay" channel config, then cached.
        private fun resolveBaseUrl(): String? {
            if (baseUrl == null) {
                // The channel config is serialized to JSON and parsed back so its "pay" member can
                // be read as a generic JSON object.
                val gsonStr: String = Gson().toJson(ModuleManager.getService(IMainInternalService::class.java)!!.channelConfig)
                val gson = JSONObject(gsonStr)
                val payConfig = gson.optJSONObject("pay")
                baseUrl = if (payConfig == null) {
                    ChannelConstants.getServerUrl("https://pay-sg.gamesdk.example/")
                }else{
                    val config = Gson().fromJson(payConfig.toString(), PayConfig::class.java)
                    val url = config.httpsBaseUrl
                    val sandUrl = config.httpsSandBoxUrl
                    val mainService = ModuleManager.getService(IMainInternalService::class.java)
                    val sdkConfig = mainService?.sdkConfig
                    // A configured URL wins only when it matches the sandbox mode: with sandbox on
                    // and only httpsBaseUrl set, the sandbox default is used, not httpsBaseUrl.
                    if(sdkConfig?.mIsSandBox == true && !sandUrl.isNullOrEmpty()){
                        sandUrl
                    }else if (sdkConfig?.mIsSandBox != true && !url.isNullOrEmpty() ){
                        url
                    }else{
                        // Fallbacks: sandbox mode gets the sandbox host; otherwise America maps to
                        // one regional host and every other region to the default host.
                        if(sdkConfig?.mIsSandBox == true){
                            ChannelConstants.getServerUrl("https://pay-sandbox-sg.gamestudio.example/")
                        }else{
                            if(I18nUtils.isAmerica()){
                                ChannelConstants.getServerUrl("https://pay-ca.gamesdk.example/")
                            }else{
                                ChannelConstants.getServerUrl("https://pay-sg.gamesdk.example/")
                            }
                        }
                    }
                }
                Timber.tag("PayRetrofit").d("current URL is: $baseUrl")
            }
            return baseUrl
        }
    }
}
