/*
 * Implements the web-view service. It opens web pages in one of four activity classes, adds app,
 * user and device query parameters to URLs on allowed domains, answers screen-shape queries, and
 * forwards bridge commands and actions to CommandManager and CallbackRegistry. Every public
 * override brackets its work with matching onApiEnter and onApiExit calls on moduleApiMonitor,
 * including on early returns. initBridge prepares the shared state the other methods read:
 * logging, the registered parameter command, the detached-process choice and the root check. That
 * state lives in companion fields shared by all instances and read by UrlCommonParamsCommand, so
 * the last writer wins.
 */
package com.bytedance.ttgame.module.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.webkit.WebView

import com.bytedance.common.utility.l
import com.bytedance.sdk.bridge.model.d
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.bridge.base.BridgeService
import com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.module.webview.api.aidl.Command
import com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.bytedance.ttgame.sdk.module.utils.DeviceInfo
import com.ss.android.deviceregister.DeviceRegisterManager

import gsdk.impl.webview.DEFAULT.BridgeSafetyChecker
import gsdk.impl.webview.DEFAULT.CallbackRegistry
import gsdk.impl.webview.DEFAULT.CommandManager
import gsdk.impl.webview.DEFAULT.ConcaveScreenUtils
import gsdk.impl.webview.DEFAULT.DeviceParamsHelper
import gsdk.impl.webview.DEFAULT.ErrorConverter
import gsdk.impl.webview.DEFAULT.WebViewManager

import java.lang.ref.WeakReference
import java.util.Locale

import timber.log.Timber

class WebViewService : IWebViewService {
    /**
     * Receives an enter/exit pair from every IWebViewService override. Each pair names the module,
     * interface, class, method, parameter types and return type, and each exit call repeats its
     * enter call's arguments.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()
    init {
        // Replaces the shared companion logger on every construction. Because of the `!!`,
        // construction throws if the monitor log service is not registered.
        logUtil = ModuleManager.getService(ISdkMonitorLogService::class.java)!!.newModuleLogger(TAG)
    }
    /**
     * The single command instance that initBridge registers at level 1; UrlCommonParamsCommand
     * keeps no state of its own.
     */
    private var getUrlCommonParams = UrlCommonParamsCommand()

    /**
     * Order matters here. The log service is fetched before anything logs through gWebViewLog,
     * BridgeService is initialised before the command is registered, and the detached-process
     * choice is read before any page can be opened with it.
     */
    fun initBridge() {
        gWebViewLog = ModuleManager.getService(IGLogService::class.java)
        gWebViewLog?.header(Log.INFO, TAG, "webview start init.")
        BridgeService.init()
        registerCommand(1, getUrlCommonParams)
        // The detached-process setting is consulted only when this stored flag is true. Otherwise
        // is_detached_process keeps its current value, which is false unless something set it
        // earlier.
        data_directory_suffix_changed =
            SpUtil.getSharedPreferences(
                "WebViewDataDirectorySuffix",
                ModuleManager.appContext,
                false
            )
        if (data_directory_suffix_changed) {
            val cacheService: ICacheService? = ModuleManager.getService(ICacheService::class.java)
            is_detached_process = cacheService?.optBoolean(SETTINGS_ID, false) ?: false
        }
        logUtil?.i(TAG, "is_detached_process : $is_detached_process")
        gWebViewLog?.i(TAG, "is_detached_process : $is_detached_process")
        val coreService = ModuleManager.getService(ICoreInternalService::class.java)
        val executor = coreService?.getExecutor(1)
        // Root detection runs on executor 1 so it does not block the caller. Until it completes,
        // or if the core service or executor is missing, is_rooted stays false and URLs report
        // break_jail=false.
        executor?.execute { is_rooted = DeviceInfo.isRooted() }
    }
    /**
     * Plain variant with no callbacks and no bundle, so the default-size activity is chosen and
     * validation results go nowhere.
     */
    override fun showWebView(context: Context?, title: String?, url: String?) {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String")
            , "void"
        )
        // A null context ends the call after logging and recording the exit. No page opens and no
        // callback is notified.
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit(
                "webview:impl:DEFAULT",
                "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService",
                "showWebView",
                arrayOf("android.content.Context",
                    "java.lang.String", "java.lang.String"),
                "void"
            )
            return
        }
        startWebActivity(context, title, url, null, null, null, null)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String"),
            "void"
        )
    }
    /**
     * Same as the plain variant, but every validation outcome, including success with code 0, is
     * reported to errorCodeCallback.
     */
    override fun showWebView(
            context: Context?,
            title: String?,
            url: String?,
            errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback")
            , "void"
        )
        // Returns before validation, so errorCodeCallback receives nothing when the context is
        // null.
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
                arrayOf("android.content.Context","java.lang.String",
                    "java.lang.String", "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback")
                , "void"
            )
            return
        }
        startWebActivity(context, title, url, null, null, errorCodeCallback, null)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback")
            , "void"
        )
    }

    /**
     * The bundle can select the custom-size activity, supply from_source, force
     * FLAG_ACTIVITY_NEW_TASK through from_render_process, and it is merged into the intent extras.
     */
    override fun showWebView(context: Context?, title: String?, url: String?, bundle: Bundle?) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle")
            , "void"
        )
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
                arrayOf("android.content.Context","java.lang.String", "java.lang.String", "android.os.Bundle")
                , "void"
            )
            return
        }
        startWebActivity(context, title, url, null, bundle, null, null)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle")
            , "void"
        )
    }

    /**
     * Combines the bundle handling with errorCodeCallback reporting; no exit or custom callback is
     * set.
     */
    override fun showWebView(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?,
            errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback")
            , "void"
        )
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
                arrayOf(
                    "android.content.Context",
                    "java.lang.String", "java.lang.String", "android.os.Bundle",
                    "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"
                )
                , "void"
            )
            return
        }
        startWebActivity(context, title, url, null, bundle, errorCodeCallback, null)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebView",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback")
            , "void"
        )
    }

    /**
     * Adds an exit callback. startWebActivity copies it to WebViewManager.exitCallback only when
     * the URL is accepted.
     */
    override fun showWebViewWithCallback(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?,
            callback: IExitWebViewCallback?
    ) {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"),
            "void"
        )
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
                arrayOf("android.content.Context",
                    "java.lang.String", "java.lang.String", "android.os.Bundle",
                    "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"), "void")
            return
        }
        startWebActivity(context, title, url, callback, bundle, null, null)
        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback"), "void")
    }

    /**
     * Exit callback plus error-code reporting, with no custom callback.
     */
    override fun showWebViewWithCallback(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?,
            callback: IExitWebViewCallback?,
            errorCodeCallback: IWebViewErrorCodeCallback
    ) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"), "void")
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
                arrayOf("android.content.Context",
                    "java.lang.String", "java.lang.String", "android.os.Bundle",
                    "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                    "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"), "void")
            return
        }
        startWebActivity(context, title, url, callback, bundle, errorCodeCallback, null)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback"), "void")
    }

    /**
     * The full form; every other showWebView overload is this call with some arguments passed as
     * null.
     */
    override fun showWebViewWithCallback(
            context: Context?,
            title: String?,
            url: String?,
            bundle: Bundle?,
            callback: IExitWebViewCallback?,
            errorCodeCallback: IWebViewErrorCodeCallback,
            customCallback: IExecuteCustomCallback?
    ) {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT",
            "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService",
            "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"
            ),
            "void"
        )
        context ?: run {
            Timber.e("context is null")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
                arrayOf("android.content.Context",
                    "java.lang.String", "java.lang.String", "android.os.Bundle",
                    "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                    "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                    "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"), "void")
            return
        }
        startWebActivity(
            context, title, url, callback, bundle, errorCodeCallback,
            customCallback
        )
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "showWebViewWithCallback",
            arrayOf("android.content.Context",
                "java.lang.String", "java.lang.String", "android.os.Bundle",
                "com.bytedance.ttgame.module.webview.api.IExitWebViewCallback",
                "com.bytedance.ttgame.module.webview.api.IWebViewErrorCodeCallback",
                "com.bytedance.ttgame.module.webview.api.IExecuteCustomCallback"), "void")
    }

    /**
     * The stored object is read by reflection in both parameter builders, and only an instance of
     * BsdkUserInfoContext contributes userid_b and user_type. Passing null drops those keys from
     * later URLs.
     */
    override fun setUserInfoContext(bdUserInfo: Any?) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "setUserInfoContext",
            arrayOf("java.lang.Object"), "void")
        bsdkUserInfo = bdUserInfo
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "setUserInfoContext",
            arrayOf("java.lang.Object"), "void")
    }

    override fun isConcaveDevice(): Int {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "isConcaveDevice",
            arrayOf(), "int")
        // Uses the application context of the core service; if that service is missing, null is
        // passed to ConcaveScreenUtils.
        val coreService = ModuleManager.getService(ICoreInternalService::class.java)
        val concave = ConcaveScreenUtils.isConcaveDevice(coreService?.appContext?.applicationContext)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "isConcaveDevice",
            arrayOf(), "int")
        return concave
    }

    override fun getConcaveHeight(): Float {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "getConcaveHeight",
            arrayOf(), "float")
        val coreService = ModuleManager.getService(ICoreInternalService::class.java)
        // Same context lookup as isConcaveDevice; the raw float is returned here, while the
        // parameter builders truncate it to an integer string.
        val height = ConcaveScreenUtils.getConcaveHeight(coreService?.appContext?.applicationContext)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "getConcaveHeight",
            arrayOf(), "float")
        return height
    }

    override fun getWeakRefWebView(): WeakReference<WebView> {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "getWeakRefWebView",
            arrayOf(), "java.lang.ref.WeakReference")
        // A new weak reference is made on every call. Its referent can be collected at any time,
        // so callers should check get() on each use instead of caching the result.
        val webView = ByteWebFragment.getCurrentWebView()
        val ref = WeakReference<WebView>(webView)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "getWeakRefWebView",
            arrayOf(), "java.lang.ref.WeakReference")
        return ref
    }

    override fun isSafeIdentification(bridgeContext: Any): Boolean {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "isSafeIdentification",
            arrayOf("java.lang.Object"), "boolean")
        // Only objects of type d are handed to BridgeSafetyChecker; any other object yields false.
        return if (bridgeContext is d) {
            val safeIdentification = BridgeSafetyChecker.isSafeIdentification(bridgeContext)
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "isSafeIdentification",
                arrayOf("java.lang.Object"), "boolean")
            safeIdentification
        } else {
            Timber.tag(TAG).d("bridgeContext is not IBridgeContext")
            moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
                "com.bytedance.ttgame.module.webview.WebViewService", "isSafeIdentification",
                arrayOf("java.lang.Object"), "boolean")
            // return false leaves the function directly from inside the if-expression, after the
            // exit record above has been written.
            return false
        }
    }

    override fun registerCommand(commandLevel: Int, command: Command) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "registerCommand",
            arrayOf("int", "com.bytedance.ttgame.module.webview.api.aidl.Command"), "void")
        // Delegates to the CommandManager singleton; initBridge uses this same path to register
        // UrlCommonParamsCommand at level 1.
        CommandManager.getInstance().registerCommand(commandLevel, command)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "registerCommand",
            arrayOf("int", "com.bytedance.ttgame.module.webview.api.aidl.Command"), "void")
    }

    override fun handleWebAsyncAction(
        context: Context?, level: Int,
        actionName: String, jsonParams: Map<String, Any>?, callback: IWebAidlResultCallback
    ) {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "handleWebAsyncAction",
            arrayOf("android.content.Context", "int",
                "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback")
            , "void")
        // Forwarded unchanged to the CallbackRegistry singleton; results arrive through callback,
        // not through a return value.
        CallbackRegistry.getInstance().handleAsyncAction(context, level, actionName, jsonParams, callback)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "handleWebAsyncAction",
            arrayOf("android.content.Context", "int",
                "java.lang.String", "java.util.Map", "com.bytedance.ttgame.module.webview.api.aidl.IWebAidlResultCallback")
            , "void")
    }

    override fun handleWebSyncAction(
        context: Context?,
        level: Int,
        actionName: String,
        jsonParams: Map<String, Any>?
    ): MutableMap<Any, Any>? {
        moduleApiMonitor.onApiEnter("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "handleWebSyncAction",
            arrayOf("android.content.Context", "int",
                "java.lang.String", "java.util.Map"), "java.util.Map")
        // CallbackRegistry's map is returned as is and may be null.
        val map = CallbackRegistry.getInstance().handleSyncAction(context, level, actionName, jsonParams)
        moduleApiMonitor.onApiExit("webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "handleWebSyncAction",
            arrayOf("android.content.Context", "int",
                "java.lang.String", "java.util.Map"), "java.util.Map")
        return map
    }
    /**
     * Flow: record the request, validate the URL unless it is a chrome URL, and only on success
     * pick an activity, add the common parameters to the URL and start the activity. A rejected
     * URL stops after validation, and its result is seen only through errorCodeCallback.
     */
    private fun startWebActivity(
            context: Context,
            title: String?,
            url: String?,
            callback: IExitWebViewCallback?,
            bundle: Bundle?,
            errorCodeCallback: IWebViewErrorCodeCallback?,
            customCallback: IExecuteCustomCallback?
    ) {
        logUtil?.i(TAG, "context: $context title: $title url: $url  callback: $callback  bundle: $bundle")
        gWebViewLog?.i(TAG,
            "show webview context: $context title: $title url: $url " +
                " callback: $callback  bundle: $bundle")
        // The request is stored in companion fields before validation, so even a rejected URL
        // replaces the previous title, URL, bundle and callbacks.
        webTitle = title
        webUrl = url
        webExitCallback = callback
        webBundle = bundle
        webErrorCallback = errorCodeCallback
        webCustomCallback = customCallback

        // chrome urls are opened without validation
        val isChrome = url != null && url.trim().startsWith("chrome", false)

        if (isChrome || isValidUrl(context, url, errorCodeCallback)){
            WebViewManager.exitCallback = callback
            executeCustomCallback = customCallback

            // The flag and setting are read again here, so a change made since initBridge takes
            // effect for this page.
            data_directory_suffix_changed =
                SpUtil.getSharedPreferences("WebViewDataDirectorySuffix",
                    ModuleManager.appContext, false)
            if (data_directory_suffix_changed) {
                val cacheService: ICacheService? = ModuleManager.getService(ICacheService::class.java)
                is_detached_process = cacheService?.optBoolean(SETTINGS_ID, false) ?: false
            }

            var sizeScreen : Int? = null

            // A missing bundle gives null and a missing key gives 0, so only an explicit 1 selects
            // the custom-size activities.
            sizeScreen = bundle?.getInt("customsize_screen", 0)

            val intent: Intent
            // Four targets: custom size uses CustomByteWebActivity in a detached process and
            // CustomMainByteWebActivity otherwise. Default size uses ByteWebActivity or
            // MainByteWebActivity by the same rule.
            if (sizeScreen == 1) {
                intent = if (is_detached_process) {
                    Intent(context, CustomByteWebActivity::class.java)
                } else {
                    Intent(context, CustomMainByteWebActivity::class.java)
                }
                gWebViewLog?.d(TAG, "goToCustomWebView")
                val cacheService: ICacheService? = ModuleManager.getService(ICacheService::class.java)
                // Records in the gsdk_cache_repo cache that a custom-size page was requested.
                cacheService?.putBoolean("gsdk_cache_repo", "goToCustomWebView", true)

            } else {
                intent = if (is_detached_process) {
                    Intent(context, ByteWebActivity::class.java)
                } else {
                    Intent(context, MainByteWebActivity::class.java)
                }
            }

            var realUrl = url
            // If addUrlCommonParams throws, the error is logged and the original URL is sent
            // unchanged.
            try {
                realUrl = addUrlCommonParams(url, context, bundle)
                gWebViewLog?.i(TAG, url.toString())
            } catch (e: Exception) {
                gWebViewLog?.e(TAG, e.toString())
            }

            intent.putExtra(BYTE_URL, realUrl)
            intent.putExtra(BYTE_TITLE, title)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, as
            // does a caller that sets from_render_process.
            val fromRenderProcess = bundle?.getBoolean("from_render_process") == true
            if (fromRenderProcess || context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Bundle entries are merged after the URL and title extras, so a bundle key equal to
            // BYTE_URL or BYTE_TITLE replaces them.
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    private fun isValidUrl(context: Context, url: String?,
                           errorCodeCallback: IWebViewErrorCodeCallback?): Boolean {
        if (url == null || url.trim().isBlank()) {
            if (errorCodeCallback != null) {
                val gameSDKError = ErrorConverter.convert(
                    -140001,
                    context.getString(R.string.gsdk_webview_invalid_url_null), "")
                errorCodeCallback.onErrorResponse(gameSDKError)
            }
            return false
        }

        if (url.trim().startsWith("http://", false)
            || url.trim().startsWith("https://", false)) {

            if (url.trim().startsWith("http://", false) && url.trim().substring(
                    "http://".length).isBlank()) {
                if (errorCodeCallback != null) {
                    val gameSDKError = ErrorConverter.convert(
                        -140002,
                        context.getString(R.string.gsdk_webview_invalid_url_format), "")
                    errorCodeCallback.onErrorResponse(gameSDKError)
                }
                return false
            }

            if (url.trim().startsWith("https://", false) && url.trim().substring(
                    "https://".length).isBlank()) {
                if (errorCodeCallback != null) {
                    val gameSDKError = ErrorConverter.convert(
                        -140002,
                        context.getString(R.string.gsdk_webview_invalid_url_format), "")
                    errorCodeCallback.onErrorResponse(gameSDKError)
                }
                return false
            }
            // The callback is invoked on success too, with code 0 and the message "success".
            if (errorCodeCallback != null) {
                val gameSDKError = ErrorConverter.convert(0, "success", "")
                errorCodeCallback.onErrorResponse(gameSDKError)
            }
            return true
        } else {
            if (errorCodeCallback != null) {
                val gameSDKError = ErrorConverter.convert(
                    -140002,
                    context.getString(R.string.gsdk_webview_invalid_url_format), "")
                errorCodeCallback.onErrorResponse(gameSDKError)
            }
            return false
        }
    }

    /**
     * Returns the URL with the common parameters appended for allowed domains, and returns the
     * input unchanged for other domains or when building fails. It builds the same keys as
     * UrlCommonParamsCommand plus from_source and g_download_source, but a failure here discards
     * them all.
     */
    fun addUrlCommonParams(url: String?, context: Context?, bundle: Bundle?): String? {
        val cacheService: ICacheService? = ModuleManager.getService(ICacheService::class.java)
        // web_auto_play is reset to true on every call, including for URLs that get no parameters.
        // Only an auto_play=0 query on an allowed URL turns it off below.
        cacheService?.putBoolean("gsdk_cache_repo", "web_auto_play", true)

        // URLs that BridgeService.isSafeDomain rejects are returned as given, without device data
        // or the access token.
        if (BridgeService.isSafeDomain(url)) {
            val buildCommonParams = HashMap<String, Any?>()
            try {
                // from_source comes from the caller's bundle and is empty when absent. It and
                // g_download_source are the only keys here that UrlCommonParamsCommand does not
                // also build.
                val fromSource = bundle?.getString(BYTE_FROM_SOURCE) ?: ""
                buildCommonParams["from_source"] = fromSource
                buildCommonParams["req_id"] = System.currentTimeMillis().toString()
                buildCommonParams["openudid"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId ?: ""
                buildCommonParams["open_id"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.uniqueId ?: ""
                buildCommonParams["platform"] = "0"
                buildCommonParams["version_name"] =
                    AppInfoUtil.getAppVersionName(ModuleManager.getService(ICoreInternalService::class.java)!!.appContext)
                buildCommonParams["language"] = Locale.getDefault().language
                buildCommonParams["device_id"] = DeviceRegisterManager.getDeviceId()
                buildCommonParams["iid"] = DeviceRegisterManager.getInstallId()
                buildCommonParams["device_platform"] = "android"
                buildCommonParams["access_token"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.accessToken
                // A null or empty downloadSource becomes an empty string.
                val downloadSource = if(TextUtils.isEmpty(ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.downloadSource)) {
                    ""
                } else {
                    ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.downloadSource
                }
                buildCommonParams["g_download_source"] = downloadSource
                // Failures in this block drop only its remaining keys; unlike the outer catch,
                // they do not stop the URL from being decorated.
                try {
                    var os_version: String? = Build.VERSION.RELEASE
                    if (os_version != null && os_version.length > 10) {
                        os_version = os_version.substring(0, 10)
                    }
                    buildCommonParams["os_version"] = os_version!!
                    buildCommonParams["sdk_language"] =
                        Locale.getDefault().language + "-" + Locale.getDefault().country
                    buildCommonParams["app_region"] = Locale.getDefault().country
                    val channel_op = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channelOp
                    buildCommonParams["channel_op"] = channel_op
                    val pangoLinkChannel: String = if (context != null) {
                        ModuleManager.getService(ICoreInternalService::class.java)!!.getPangoLinkChannel(context) ?: ""
                    } else {
                        ""
                    }
                    // Same precedence as in UrlCommonParamsCommand: a non-empty pangoLinkChannel,
                    // then "bsdk" for a null sdkConfig, then channel when channel_data is null,
                    // else channel_data.
                    val channel: String = if (TextUtils.isEmpty(pangoLinkChannel)) {
                        if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig == null) {
                            "bsdk"
                        } else if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data == null) {
                            ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel
                        } else {
                            ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.channel_data
                        }
                    } else {
                        pangoLinkChannel
                    }
                    buildCommonParams["channel"] = channel
                    buildCommonParams["device_type"] = Build.MODEL
                } catch (e: Exception) {
                }
                if (isI18nFlavor()) {
                    buildCommonParams["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
                } else {
                    buildCommonParams["gsdk_version"] = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
                }
                try {
                    // If the user-info class cannot be found or invoked, both loggers record the
                    // error and the URL simply lacks userid_b and user_type.
                    val JAVA_CLAZZ_BsdkUserInfoContext =
                        Class.forName("com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext")
                    if (JAVA_CLAZZ_BsdkUserInfoContext != null && JAVA_CLAZZ_BsdkUserInfoContext
                            .isInstance(bsdkUserInfo)
                    ) {
                        val method = JAVA_CLAZZ_BsdkUserInfoContext.getMethod("getUserId")
                        val method2 = JAVA_CLAZZ_BsdkUserInfoContext.getMethod("getUserType")
                        buildCommonParams["userid_b"] =
                            (if (method != null) method.invoke(bsdkUserInfo) else null).toString()
                        buildCommonParams["user_type"] =
                            (if (method2 != null) method2.invoke(bsdkUserInfo) else null).toString()
                    }
                } catch (e: Exception) {
                    logUtil?.e(TAG, e.toString())
                    gWebViewLog?.e(TAG, e.toString())
                }
                buildCommonParams["aid"] = ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.appId
                buildCommonParams["os"] = "android"
                buildCommonParams["status_bar_height"] = ConcaveScreenUtils.getConcaveHeight(context)
                    .toInt().toString()
                buildCommonParams["is_concave_screen"] = ConcaveScreenUtils.isConcaveDevice(context).toString()

                // Storage keys are added unless the cached setting gsdk_webview_space_parameters
                // is false.
                val enableSpace = ModuleManager.getService(ICacheService::class.java)!!
                    .optBoolean("gsdk_webview_space_parameters", true)
                if (enableSpace) {
                    buildCommonParams["total_space"] = DeviceParamsHelper.getTotalSpace()
                    buildCommonParams["free_space"] = DeviceParamsHelper.getFreeSpace()
                }

                buildCommonParams["carrier"] = DeviceInfo.getCarrier(context)
                buildCommonParams["net"] = DeviceInfo.getNetworkType(context)
                buildCommonParams["break_jail"] = is_rooted.toString()
                buildCommonParams["battery"] = DeviceInfo.getBattery(context).toString()
                buildCommonParams["os_language"] = DeviceInfo.getSystemLanguage()
                if (ModuleManager.getService(ICoreInternalService::class.java)!!.sdkConfig.cleanApp) {
                    buildCommonParams["is_clean_sdk"] = "true"
                }

                // A null URL is treated as empty. It still passes through but gets only "?" and
                // the parameters.
                // A fragment is kept aside so the parameters go into the query, and it is put
                // back at the end.
                val fragment = if (url != null && url.contains('#')) "#" + url.substringAfter('#') else ""
                var builder = StringBuilder(url?.substringBefore('#') ?: "")
                val url0 = builder.toString()
                if (url0.indexOf('?') < 0) {
                    builder.append("?")
                } else {
                    builder.append("&")
                }

                // The query is read from the base without its fragment. Only the exact value "0"
                // disables auto-play, e.g. auto_play=false leaves it true.
                val uri: Uri = Uri.parse(url0)
                val auto_play = uri.getQueryParameter("auto_play")
                if ("0" == auto_play) {
                    ModuleManager.getService(ICacheService::class.java)
                        ?.putBoolean("gsdk_cache_repo", "web_auto_play", false)
                }

                // Each value is turned into text with toString, so a null such as a missing access
                // token is sent as "null". HashMap iteration order is unspecified, so parameter
                // order can differ between calls.
                val list: MutableList<Pair<String, String>> = ArrayList()
                for ((key, value) in buildCommonParams.entries) {
                    list.add(Pair(key, value.toString()))
                    // For each key, builder is replaced by what
                    // DeviceParamsHelper.removeQueryParam returns for the parsed base URI and that
                    // key; this all happens before any parameter text is appended.
                    builder = DeviceParamsHelper.removeQueryParam(uri, builder, key)
                }
                // All pairs go to l.format with "UTF-8" in one call, and its result follows the
                // separator added above.
                builder.append(l.format(list, "UTF-8"))
                // the appended parameters carry the access token, so only the base url is logged
                logUtil?.i("addCommonParams", url0)
                gWebViewLog?.i(TAG,
                    "addCommonParams ${url0}")
                // The fragment is put back last, after the parameters.
                return builder.append(fragment).toString()
            } catch (e: Exception) {
                // Any failure discards the partly built parameters and falls through to return the
                // original URL.
                logUtil?.e("addCommonParams", e.message.toString() + " " + e.cause, e)
                gWebViewLog?.e(TAG, "addCommonParams ${e.message  + " " + e.cause}", e)
            }
        }
        return url
    }


    override fun closeWebView()
    {
        moduleApiMonitor.onApiEnter(
            "webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "closeWebView",
            arrayOf(), "void"
        )
        gWebViewLog?.e(TAG, "closeWebView")
        // In a detached process, close is signalled through WebViewManager.sharedState with code
        // "0". Nothing is sent when sharedState is null, and it is cleared afterwards even if
        // onResult throws. In-process pages are finished directly by WebViewManager.instance.
        if (is_detached_process) {
            val map: HashMap<Any, Any> = HashMap<Any, Any>()
            map.put("code", "0")
            map.put("message", "close all WebView")
            try {
                val webCallback = WebViewManager.sharedState
                webCallback?.onResult(true, "closeWebView", map)
            } catch (e: Exception) {
                gWebViewLog?.e(TAG, e)
            }

            WebViewManager.sharedState = null
        } else {
            WebViewManager.instance.finishAll()
        }

        moduleApiMonitor.onApiExit(
            "webview:impl:DEFAULT", "com.bytedance.ttgame.module.webview.api.IWebViewService",
            "com.bytedance.ttgame.module.webview.WebViewService", "closeWebView",
            arrayOf(), "void"
        )
    }

    companion object {
        /**
         * Intent extra keys under which startWebActivity stores the decorated URL and the title.
         */
        val BYTE_URL: String = "byte_url"
        val BYTE_TITLE: String = "byte_title"
        /**
         * Bundle key that addUrlCommonParams reads to fill the from_source parameter.
         */
        val BYTE_FROM_SOURCE: String = "from_source"
        val BYTE_OPEN_BRIDGE_INTERNAL: String = "byte_open_bridge_internal"

        const val TAG: String = "gsdk_webview_service"

        @JvmField
        var logUtil: IModuleLogger? = null
        /**
         * Set only by setUserInfoContext and read by reflection in both parameter builders.
         */
        var bsdkUserInfo: Any? = null
        /**
         * Set from the custom callback of the last startWebActivity call whose URL was accepted.
         */
        var executeCustomCallback: IExecuteCustomCallback? = null
        var gWebViewLog: IGLogService? = null
        /**
         * Chooses between the detached and in-process activity classes and decides how
         * closeWebView closes pages. It is reloaded only when data_directory_suffix_changed is
         * true.
         */
        var is_detached_process = false
        var data_directory_suffix_changed = false
        /**
         * Written by the background root check that initBridge starts, and false until that check
         * finishes.
         */
        var is_rooted = false
        /**
         * The last request passed to startWebActivity, recorded even when its URL is rejected.
         */
        var webTitle: String? = null
        var webUrl: String? = null
        var webBundle: Bundle? = null
        var webExitCallback: IExitWebViewCallback? = null
        var webErrorCallback: IWebViewErrorCodeCallback? = null
        var webCustomCallback: IExecuteCustomCallback? = null
        /**
         * Cache key of the detached-process setting, always read with a default of false.
         */
        const val SETTINGS_ID = "gsdk_webview_detached_process"
    }
}
