/*
 * Declares, as a module API, operations for RN windows and pages, bundle packages and versions,
 * messages and events between game and RN, HTTP requests, and content sharing and scope
 * authorization. Every member is abstract, so all behaviour comes from an implementation. Most
 * members return nothing, and several hand their results to a callback or listener parameter
 * instead. Overloads pair a form that takes an Activity with one that does not, or a short form
 * with one that takes extra data and a listener.
 */
package com.bytedance.ttgame.module.rn.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.boot_manager_api.BootTaskMethodExclude
import com.bytedance.ttgame.module.rn.api.model.BundleVersionCallback
import com.bytedance.ttgame.module.rn.api.model.CommonHttpRequestListener
import com.bytedance.ttgame.module.rn.api.model.GeckoBundleManager
import com.bytedance.ttgame.module.rn.api.model.RNAPICallback
import com.bytedance.ttgame.module.rn.api.model.RNWindow
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface

interface IRNEngineService : IModuleApi {
    /**
     * 获取当前打开的RN窗口列表
     */
    fun getOpenWindowList(): List<RNWindow>

    /**
     * 初始化RN bundle包
     */
    fun initBundlePackages(activity: Activity)
    /**
     * 是否支持原生加载RN界面
     */
    fun isRNSupported(): Boolean

    /**
     * 前端，游戏调用原生接口。
     */
    fun runApiWithModuleName(activity: Activity,
                             moduleName: String,
                             method: String,
                             json: Map<String?, Any?>,
                             callback: RNAPICallback?)

    /**
     * Same call without an Activity. As in the other overload, the callback is nullable, so a
     * caller may pass no result handler.
     */
    fun runApiWithModuleName(moduleName: String,
                             method: String,
                             json: Map<String?, Any?>,
                             callback: RNAPICallback?)

    /**
     * Content must be a HashMap, not just any Map, and the result arrives through the callback.
     */
    fun shareDouYinContent(
        activity: Activity,
        content: HashMap<String?, Any?>,
        callback: ShareDouYinCallback
    )

    /**
     * The star-projected HashMap accepts any key and value types, so entries are not typed at this
     * boundary.
     */
    fun showDouYinCard(
        activity: Activity,
        map: HashMap<*, *>,
        callback: ShowDouyinCardCallback
    )

    fun authDouYinScope(
        activity: Activity,
        type: Array<String>,
        callback: LinkDouYinAuthCallback
    )

    /**
     * Uses the same callback type as authDouYinScope, so one handler type can serve both calls.
     */
    fun queryDouYinLinkInfo(
        callback: LinkDouYinAuthCallback
    )

    /**
     * 页面打开是否强制刷新页面
     */
    fun setFreshMode(fressMode: Boolean)

    /**
     * The Bundle is nullable, so a caller may pass no arguments.
     */
    fun openPage(context: Activity, bdl: Bundle?)

    fun appOpenMarketUrl(activity: Activity, url: String): Boolean

    /**
     * Longer overload that adds extra parameters, a data map and a page listener. Both forms
     * return a Boolean.
     */
    fun appOpenMarketUrl(
        activity: Activity,
        markerUri: String,
        extraParams: String,
        data: Map<String?, Any?>,
        listener: IRNPageListener
    ): Boolean

    fun setResizeMode(isResize: Boolean)

    fun setRNDebug(isRnDebug: Boolean)

    @BootTaskMethodExclude
    fun getRNDebug(): Boolean

    /**
     * 显示指定的RN窗口。
     */
    fun showRNWindow(
        activity: Activity,
        windowId: String,
        listener: IWindowOperationListener
    )

    fun showTestPage(activity: Activity)

    /**
     * 关闭RN窗口。
     */
    fun popAllWindow(activity: Activity)

    /**
     * 暴露给为Gecko环境使用。
     */
    fun addGeckoBundleManager(packageName: String, bundleManager: GeckoBundleManager)
    /**
     * @param packageName 需要预加载的bundle们;
     */
    fun setPrelodPackage(packageName: ArrayList<String>)

    fun setCommonPackage(common: String)


    /**
     * The region flag is an Int rather than a Boolean, and preFetchData takes the same form.
     */
    fun preFetchImage(isOverSea: Int, url: String)

    fun preFetchData(isOverSea: Int, url: String)

    fun checkupdate(name: String, showDownloadProgress: Boolean, showLoadingDialog: Boolean)

    /**
     * 关闭指定窗口
     */
    fun closeRNWindow(activity: Activity, windowId: String, listener: WindowListener): Boolean

    /**
     * Unlike closeRNWindow, which returns a Boolean and takes a WindowListener, hiding returns
     * nothing and uses the same listener type as showRNWindow.
     */
    fun hideRNWindow(activity: Activity, windowId: String, listener: IWindowOperationListener)

    /**
     * 消息通道的下发。
     */
    fun sendMessageToGame(event: String, extra: MutableMap<String?, Any?>, method : String)

    fun setDeviceLevel(deviceLevel: String?)

    /**
     * Paired with getBundleMode below, and both use a plain Int.
     */
    fun setBundleMode(bundleMode: Int)

    fun getBundleMode(): Int

    /**
     * Needs only a Context, unlike the window and page calls, which take an Activity.
     */
    fun copyCommonBundle(context: Context)

    /**
     *  获取已下载的bundle最新版本号；
     */
    fun updateLocalBundleVersion(versionCallback: BundleVersionCallback)

    /**
     * Event parameters travel as one String, so the caller must serialize any structured data.
     */
    fun sendEventToRN(
        activity: Activity,
        eventName: String,
        eventParams: String,
        workerId: String
    )

    fun registerRNUnityNotificationListener(listener: IUnityNotificationListener)

    @BootTaskMethodExclude
    fun registerRNAPI(commonBridge: ICommonBridgeInterface)

    fun startByteSync()

    /**
     * Returns an Int rather than a Boolean.
     */
    fun isEmulator() : Int

    fun startSync()

    fun setIRNCommonInterface(commonInterface: IRNCommonInterface)

    /**
     * Takes two string maps, params and paramsBody, along with a raw bodyString and an Int
     * defaultParamType. The response is delivered through requestListener, not returned.
     */
    fun sendRequest(
        path: String,
        method: String,
        params: Map<String, String>,
        paramsBody: Map<String, String>,
        bodyString: String,
        defaultParamType: Int,
        requestListener: CommonHttpRequestListener
    )

    fun bundlePrePath() : String

    /**
     * RN Bundle文件是否存在
     */
    fun jsFileExits(packageName: String): Boolean

}
