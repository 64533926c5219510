/*
 * Sends a list of texts to the SDK server for translation, translation with a mime type, or
 * language detection, and passes the asynchronous reply to the matching response callback class.
 * translate and translateWithMimeType deliver TranslateModel pairs through
 * TranslateResponseCallback and TranslateWithMimeTypeResponseCallback. needTranslate delivers
 * flags through DetectTranslateResponseCallback. Each method checks only for an empty list,
 * encodes the texts as one JSON array string and adds the current language from the main internal
 * service. Every method is bracketed by onApiEnter and onApiExit on moduleApiMonitor with matching
 * identifying strings. Apart from that monitor, no state is kept between calls.
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback
import com.bytedance.ttgame.module.translate.api.ITranslateService
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.impl.translate.DEFAULT.TranslateApi
import gsdk.impl.translate.DEFAULT.TranslateMonitor
import org.json.JSONArray

class TranslateService : ITranslateService {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * Returns as soon as the request is enqueued. The translated pairs arrive later through
     * TranslateResponseCallback, unless the input list is empty.
     */
    override fun translate(
        originTexts: List<String>,
        callback: TranslateCallback
    ) {
        moduleApiMonitor.onApiEnter(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void")
        // An empty list short-circuits: onSuccess gets an empty list and status 0 is reported,
        // without any network request.
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.reportStatus(
                0
            )
            // The exit notification must also be sent on this early return, so that the onApiEnter
            // above is matched.
            moduleApiMonitor.onApiExit(
                    "translate:impl:DEFAULT",
                    "com.bytedance.ttgame.module.translate.api.ITranslateService",
                    "com.bytedance.ttgame.module.translate.TranslateService",
                    "translate",
                    arrayOf(
                        "java.util.List",
                        "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                    ),
                    "void")
            return
        }
        // org.json turns the list into compact JSON text. For example, the texts hi and ok become
        // the single string ["hi","ok"], sent as the request's first parameter.
        val jsonArray = JSONArray(originTexts)
        // The !! throws NullPointerException if the module manager has no retrofit service. In
        // that case no callback is invoked and onApiExit is skipped.
        val retrofitService =
            ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)!!
        // A new Retrofit instance for the SDK server URL is built on every call rather than
        // reused.
        val retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        val apiService = retrofit.create(TranslateApi::class.java)
        val internalService =
            ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!
        // the second request parameter keeps its default value
        apiService.translate(jsonArray.toString(), targetLang = internalService.currentLanguage)
            .enqueue(TranslateResponseCallback(callback))
        // Marks the method's return, not the end of the request; the enqueued callback handles the
        // reply.
        moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void")
    }

    /**
     * Follows the same flow as translate, with the caller's mimeType added to the request and the
     * reply handled by TranslateWithMimeTypeResponseCallback. An empty list still succeeds without
     * looking at mimeType.
     */
    override fun translateWithMimeType(
        originTexts: List<String>,
        mimeType: String,
        callback: TranslateCallback
    ) {
        moduleApiMonitor.onApiEnter(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translateWithMimeType",
                arrayOf(
                    "java.util.List",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void")
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.reportStatus(
                0
            )
            moduleApiMonitor.onApiExit(
                    "translate:impl:DEFAULT",
                    "com.bytedance.ttgame.module.translate.api.ITranslateService",
                    "com.bytedance.ttgame.module.translate.TranslateService",
                    "translateWithMimeType",
                    arrayOf(
                        "java.util.List",
                        "java.lang.String",
                        "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                    ),
                    "void")
            return
        }
        val jsonArray = JSONArray(originTexts)
        val retrofitService =
            ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)!!
        val retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        val apiService = retrofit.create(TranslateApi::class.java)
        val internalService =
            ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!
        // the second request parameter keeps its default value
        apiService.translateWithMimeType(
            jsonArray.toString(),
            targetLang = internalService.currentLanguage,
            mimeType = mimeType
        )
            .enqueue(TranslateWithMimeTypeResponseCallback(callback))
        moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "translateWithMimeType",
                arrayOf(
                    "java.util.List",
                    "java.lang.String",
                    "com.bytedance.ttgame.module.translate.api.TranslateCallback"
                ),
                "void")
    }


    /**
     * detect the content language and decide if translate
     * If error occurred, call [DetectTranslateCallback.onFail]
     * If translate is needed, call [DetectTranslateCallback.onSuccess] with true
     * Else call [DetectTranslateCallback.onSuccess] with false
     *
     * @param originTexts origin texts for translating
     * @param callback detect translate callback
     */
    override fun needTranslate(
        originTexts: List<String>,
        callback: DetectTranslateCallback
    ) {
        // Uses needTranslate as the method name in the monitor strings, so its enter and exit are
        // recorded apart from the translation methods.
        moduleApiMonitor.onApiEnter(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "needTranslate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
                ),
                "void")
        // Empty input yields an empty list of flags and status 0, without contacting the server.
        if (originTexts.isEmpty()) {
            callback.onSuccess(emptyList())
            TranslateMonitor.reportStatus(
                0
            )
            moduleApiMonitor.onApiExit(
                    "translate:impl:DEFAULT",
                    "com.bytedance.ttgame.module.translate.api.ITranslateService",
                    "com.bytedance.ttgame.module.translate.TranslateService",
                    "needTranslate",
                    arrayOf(
                        "java.util.List",
                        "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
                    ),
                    "void")
            return
        }
        val jsonArray = JSONArray(originTexts)
        val retrofitService =
            ModuleManager.getService<IRetrofitService>(IRetrofitService::class.java)!!
        val retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        val apiService = retrofit.create(TranslateApi::class.java)
        val internalService =
            ModuleManager.getService<IMainInternalService>(IMainInternalService::class.java)!!
        // The texts and the current language are passed positionally.
        // DetectTranslateResponseCallback negates each returned flag before it reaches the caller.
        apiService.detectLang(jsonArray.toString(), internalService.currentLanguage)
            .enqueue(DetectTranslateResponseCallback(callback))
        // Called right after enqueue, so it can run before the server has replied.
        moduleApiMonitor.onApiExit(
                "translate:impl:DEFAULT",
                "com.bytedance.ttgame.module.translate.api.ITranslateService",
                "com.bytedance.ttgame.module.translate.TranslateService",
                "needTranslate",
                arrayOf(
                    "java.util.List",
                    "com.bytedance.ttgame.module.translate.api.DetectTranslateCallback"
                ),
                "void")
    }

}
