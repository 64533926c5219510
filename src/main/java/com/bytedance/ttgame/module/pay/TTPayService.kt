/*
 * Connects the ITTPayService API to the GooglePay service. init builds an InitConfig (server host,
 * iapKey, HTTP client, monitor and log hooks, and a PayObserver) and hands it to GooglePay once.
 * After that, pay, queryProductDetails and compensate forward their requests to GooglePay. Results
 * come back later through the inner PayObserver, which turns them into PayResult or ProductList
 * objects and passes each to the callback held in one of three single-slot fields. pay and
 * queryProductDetails need init to have run first, and every public method reports its entry and
 * exit to moduleApiMonitor around its work.
 */
package com.bytedance.ttgame.module.pay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.pay.api.I18nPayInfo
import com.bytedance.ttgame.module.pay.api.ITTPayService
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.module.pay.api.PayInfo
import com.bytedance.ttgame.module.pay.api.PayResult
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.google.gson.Gson
import googlepay.GooglePay
import googlepay.api.GoogleObserver
import googlepay.api.GooglePayResult
import googlepay.api.GoogleRequest
import googlepay.api.GoogleResultInfo
import googlepay.api.ProductDetails
import gsdk.impl.pay.toutiao.InitConfig
import gsdk.impl.pay.toutiao.PayHttpClient
import gsdk.impl.pay.toutiao.PayTimeUtil
import org.json.JSONObject
import timber.log.Timber

class TTPayService : ITTPayService {

    companion object {
        const val TAG = "GooglePayService"
        const val GTAG = "gsdk_pay_service"
        /**
         * Key passed to PayTimeUtil.getTime in pay; the value it returns becomes the GoogleRequest
         * start time.
         */
        const val START_PAY_TIME = "tt_start_pay"

        /**
         * Hosts used when the channel config names no pay URL. getUrl appends '/' before passing
         * them to ChannelConstants.getServerUrl, and init later removes one trailing slash.
         */
        const val HOST_SG = "https://pay-sg.paysdk.example"
        const val HOST_VA = "https://pay-ca.paysdk.example"
    }

    /**
     * This guard belongs to the instance, not the companion, so it only stops repeat init calls on
     * the same TTPayService object. It is volatile so that a value written by init is seen by
     * isInit on other threads.
     */
    @Volatile
    private var mIsInit = false

    /**
     * Cache for the resolved server host: getUrl fills it on its first call and nothing resets it,
     * so later changes to the channel config or sandbox flag are not picked up.
     */
    private var mUrl: String? = null

    /**
     * Each callback field holds one slot: a later pay, queryProductDetails or
     * setCompensateCallback call replaces the stored callback. Results of an earlier request that
     * is still pending then go to the newer callback.
     */
    private var mPayCallback: ICallback<PayResult>? = null
    private var mQueryCallback: ICallback<ProductList>? = null
    private var mCompensateCallback: ICallback<PayResult>? = null

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun init(context: Context?, payConfig: PayConfig?) {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "init",
            arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"),
            "void"
        )
        val gLogService = ModuleManager.getService(IGLogService::class.java)
        gLogService?.header(Log.INFO, GTAG, "TTPayService::ttpay init")
        // A null config or an empty iapKey is rejected on every call, even after a successful
        // init, before the init-once guard is checked.
        if (payConfig == null || TextUtils.isEmpty(payConfig.iapKey)) {
            //如果没有iapKey，直接抛出异常
            val exception = IllegalArgumentException("payConfig = null || payConfig.getIapKey() = null.")
            // The exit record is written before the throw so that every onApiEnter still has a
            // matching onApiExit.
            moduleApiMonitor.onApiExit(
                "pay:impl:toutiao",
                "com.bytedance.ttgame.module.pay.api.ITTPayService",
                "com.bytedance.ttgame.module.pay.TTPayService",
                "init",
                arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"),
                "void"
            )
            throw exception
        }
        //接入侧多次调用，内部只初始化一次
        if (!mIsInit) {
            gLogService?.d(GTAG, "TTPayService::====== init ====== ")
            // Registered inside the init-once block, so each instance adds only one process
            // lifecycle observer.
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {

                override fun onStop(owner: LifecycleOwner) {
                    //这里处理APP进入后台时逻辑
                    Timber.tag(TAG).d("onBackground.")
                }

                override fun onStart(owner: LifecycleOwner) {
                    //这里处理APP进入前台时逻辑
                    Timber.tag(TAG).d("onForeground.")
                    // Runs every time the whole process comes back to the foreground, not only the
                    // first time. onStop above only writes a log line.
                    GooglePay.getGooglePayService().onAppForeground()
                }
            })
            val url = getUrl()
            //host目前只支持末尾无 '/' 的形式
            val hostUrl: String = if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
                url.dropLast(1)
            } else {
                url
            }
            // The cast requires context to be an Application or null; passing an Activity here
            // throws ClassCastException.
            val config = InitConfig.Builder(context as Application?)
                .serverUrl(hostUrl)
                .iapKey(payConfig.iapKey)
                .httpClient(PayHttpClient())
                .observer(PayObserver())
                .monitorCallback { api, categoryJson, metricJson, logTypeSwitch ->
                    val iSdkMonitorLogService = ModuleManager.getService(ISdkMonitorLogService::class.java)!!
                    iSdkMonitorLogService.monitorEvent(api, categoryJson, metricJson, logTypeSwitch)
                }
                .logCallback(fun(logType: String, logMsg: JSONObject) {
                    // Despite the local name, this is the IMainInternalService; log records go to
                    // its sendLog.
                    val iSdkMonitorLogService = ModuleManager.getService(IMainInternalService::class.java)!!
                    iSdkMonitorLogService.sendLog(logType, logMsg)
                })
                .build()
            GooglePay.getGooglePayService().init(config)
            // Set only after GooglePay init returns, so if that call throws, isInit keeps
            // reporting false and a later init tries again.
            mIsInit = true
        }
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "init",
            arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayConfig"),
            "void"
        )
    }

    override fun pay(context: Context?, payInfo: PayInfo, callback: ICallback<PayResult>?) {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "pay",
            arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
        // The request is dropped, without calling the callback, when init has not run or payInfo
        // is not an I18nPayInfo. The exit record is still written.
        if (!isInit("pay") || payInfo !is I18nPayInfo) {
            moduleApiMonitor.onApiExit(
                "pay:impl:toutiao",
                "com.bytedance.ttgame.module.pay.api.ITTPayService",
                "com.bytedance.ttgame.module.pay.TTPayService",
                "pay",
                arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"),
                "void"
            )
            return
        }
        payInfo as I18nPayInfo
        // Stored before GooglePay.pay is called, so a result reported by PayObserver.onPayCallback
        // reaches this callback.
        this.mPayCallback = callback
        // The start time goes into the GoogleRequest constructor, while payInfo.startPay is set
        // separately through setStartPayTimeStamp; the request carries both values.
        val startTime = PayTimeUtil.getTime(START_PAY_TIME)
        //1.创建一个GoogleRequest
        val request = GoogleRequest(startTime)
            .setAppId((ModuleManager.getService(IMainInternalService::class.java)!! as IMainInternalService).sdkConfig.appId)
            .setOpenId(payInfo.openId)
            .setServerId(payInfo.serverId)
            .setOrderId(payInfo.orderId)
            .setProductId(payInfo.productId)
            .setRoleId(payInfo.roleId)
            .setProductType(payInfo.goodType)
            .setTimestamp(payInfo.timestamp)
            .setPurchaseId(payInfo.purchaseId)
            .setStartPayTimeStamp(payInfo.startPay)
        //2.调用GooglePay进行支付
        GooglePay.getGooglePayService().pay(context as Activity?, request)
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "pay",
            arrayOf("android.content.Context", "com.bytedance.ttgame.module.pay.api.PayInfo", "com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
    }

    override fun queryProductDetails(productIds: List<String>?, callback: ICallback<ProductList>?) {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "queryProductDetails",
            arrayOf("java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
        if (!isInit("queryProductDetails")) {
            moduleApiMonitor.onApiExit(
                "pay:impl:toutiao",
                "com.bytedance.ttgame.module.pay.api.ITTPayService",
                "com.bytedance.ttgame.module.pay.TTPayService",
                "queryProductDetails",
                arrayOf("java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"),
                "void"
            )
            return
        }
        this.mQueryCallback = callback
        // No callback is given to GooglePay here; results arrive through
        // PayObserver.onQueryCallback, which passes them to mQueryCallback.
        GooglePay.getGooglePayService().queryProductDetails(productIds, null)
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "queryProductDetails",
            arrayOf("java.util.List", "com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
    }

    override fun setCompensateCallback(callback: ICallback<PayResult>) {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "setCompensateCallback",
            arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
        // No init check is made here. This must be called before compensate results arrive,
        // because onCompensateCallback drops results while no callback is stored.
        this.mCompensateCallback = callback
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "setCompensateCallback",
            arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback"),
            "void"
        )
    }

    override fun compensate(openId: String, roleId: String, serverId: String) {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "compensate",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String"),
            "void"
        )
        // Unlike pay, compensate does not check isInit and forwards straight to GooglePay. The
        // outcome arrives later through onCompensateCallback.
        GooglePay.getGooglePayService().compensate(openId, roleId, serverId)
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "compensate",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.String"),
            "void"
        )
    }

    override fun isFeatureSupported(featureType: String): Boolean {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isFeatureSupported",
            arrayOf("java.lang.String"),
            "boolean"
        )
        // The three query methods below pass GooglePay's answer through unchanged and only wrap
        // the call with the monitor records.
        val isFeatureSupported = GooglePay.getGooglePayService().isFeatureSupported(featureType)
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isFeatureSupported",
            arrayOf("java.lang.String"),
            "boolean"
        )
        return isFeatureSupported;
    }

    override fun isProductDetailSupported(): Int {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isProductDetailSupported",
            arrayOf(),
            "int"
        )
        val isProductDetailSupported = GooglePay.getGooglePayService().isProductDetailSupported()
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isProductDetailSupported",
            arrayOf(),
            "int"
        )
        return isProductDetailSupported
    }

    override fun isServiceConnected(): Boolean {
        moduleApiMonitor.onApiEnter(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isServiceConnected",
            arrayOf(),
            "boolean"
        )
        val isServiceConnected = GooglePay.getGooglePayService().isServiceConnected()
        moduleApiMonitor.onApiExit(
            "pay:impl:toutiao",
            "com.bytedance.ttgame.module.pay.api.ITTPayService",
            "com.bytedance.ttgame.module.pay.TTPayService",
            "isServiceConnected",
            arrayOf(),
            "boolean"
        )
        return isServiceConnected
    }

    /**
     * Used as a guard by pay and queryProductDetails: when init has not completed, it logs which
     * method was called too early and returns false.
     */
    private fun isInit(method: String): Boolean {
        if (!mIsInit) {
            Timber.tag("{PayService}").e("you must call initWithConfig() before $method")
        }
        return mIsInit
    }

    /**
     * Resolves the pay server host and caches it in mUrl. It serializes the channel config with
     * Gson, reads its "pay" object and parses that as a PayConfig to get the base URL and sandbox
     * URL. Order of choice: sandbox URL when sandbox mode is on, base URL when it is off, the
     * sandbox default host when sandbox mode is on without a sandbox URL, the VA host when in
     * America, and otherwise the SG default.
     */
    private fun getUrl(): String {
        if (mUrl == null) {
            val requestJson = Gson().toJson((ModuleManager.getService(IMainInternalService::class.java)!! as IMainInternalService).channelConfig)
            val jsonObject = JSONObject(requestJson)
            val payObject = jsonObject.optJSONObject("pay")
            // Default result; it is kept when no "pay" object exists, and also when one exists but
            // none of the branches below apply.
            var res = ChannelConstants.getServerUrl("$HOST_SG/")
            if (payObject == null) {//没有配置，所有的都走默认host
                mUrl = res
            } else { // 根据国内外环境请求特定的host
                val payConfig = Gson().fromJson(payObject.toString(), PayConfig::class.java)
                val bytegsdkUrl = payConfig.httpsBaseUrl
                val sandBoxUrl = payConfig.httpsSandBoxUrl
                // Sandbox mode counts as off when the service or its sdkConfig is missing.
                val isSandBox = (ModuleManager.getService(IMainInternalService::class.java) as IMainInternalService?)?.sdkConfig?.mIsSandBox ?: false
                if (isSandBox && sandBoxUrl != null && sandBoxUrl.isNotEmpty()) {
                    res = sandBoxUrl
                } else if (!isSandBox && bytegsdkUrl != null && bytegsdkUrl.isNotEmpty()) {
                    res = bytegsdkUrl
                } else if (isSandBox) {//没有配置沙箱，但需要沙箱。用sandbox的host
                    res = ChannelConstants.getServerUrl("https://pay-sandbox-sg.gamepay.example/")
                } else if (I18nUtils.isAmerica()) {//没有沙箱环境，但是在美国
                    res = ChannelConstants.getServerUrl("$HOST_VA/")
                }
                mUrl = res
            }
            Timber.tag(TAG).d("current URL is: $mUrl")
        }
        return mUrl!!
    }

    /**
     * Inner class, so it reads the outer instance's callback fields. Those fields are read when
     * each result arrives, not when the request was made.
     */
    internal inner class PayObserver : GoogleObserver {
        override fun onInitCallback(googlePayResult: GooglePayResult) {
            Timber.tag(TAG).v("receive pay onInitCallback, result:$googlePayResult")
        }

        override fun onPayCallback(googlePayResult: GooglePayResult, info: GoogleResultInfo?) {
            // Without a stored pay callback the result is dropped without being logged.
            if (mPayCallback == null) {
                return
            }
            Timber.tag(TAG).d("receive pay callback, result:$googlePayResult")
            //支付成功回调
            if (googlePayResult.isSuccess && info != null) {
                // Success needs both a success flag and a non-null info. A success with null info
                // goes to onFailed with GooglePay's own code. On success the code is always 0 and
                // gsdkError is not copied.
                val result = PayResult(0, googlePayResult.message)
                result.productId = info.productId
                result.detailCode = googlePayResult.detailCode
                result.orderId = info.orderId
                result.outSideOrderId = info.googleOrderId
                mPayCallback?.onSuccess(result)
            } else {
                // On failure, info may be null, so product and order ids may stay null. The code,
                // detailCode and gsdkError are copied from GooglePay's result.
                val result = PayResult(googlePayResult.code, googlePayResult.message)
                result.productId = info?.productId
                result.orderId = info?.orderId
                result.outSideOrderId = info?.googleOrderId
                result.detailCode = googlePayResult.detailCode
                result.gsdkError = googlePayResult.gsdkError
                mPayCallback?.onFailed(result)
            }
        }

        /**
         * A timeout only writes a log line; mPayCallback is not called here.
         */
        override fun onPayTimeOutCallback(info: GoogleResultInfo?) {
            Timber.tag(TAG).i("receive Pay TimeOut callback, result:${info?.toString()}")
        }

        override fun onQueryCallback(googlePayResult: GooglePayResult, productDetailsList: List<ProductDetails>?) {
            //查询回调
            val productInfoList = toProductInfoList(productDetailsList)
            // The same ProductList is built either way, with GooglePay's code and message. Only
            // the callback method differs, and nothing is sent if no query callback is stored.
            val productList = ProductList()
            productList.code = googlePayResult.code
            productList.message = googlePayResult.message
            productList.productInfoList = productInfoList
            if (googlePayResult.isSuccess) {
                mQueryCallback?.onSuccess(productList)
            } else {
                mQueryCallback?.onFailed(productList)
            }
        }

        override fun onCompensateCallback(result: GooglePayResult, info: GoogleResultInfo?) {
            if (mCompensateCallback == null) {
                return
            }
            Timber.tag(TAG).v("receive compensate callback, result:$result")
            Timber.tag(TAG).v("receive compensate callback, info:$info")
            //补单回调
            if (result.isSuccess && info != null) {
                // Only successes reach the app's callback, with code 0; the order id is copied
                // but, unlike the pay path, no outside order id is set.
                val payResult = PayResult(0, result.message)
                payResult.detailCode = result.detailCode
                payResult.productId = info.productId
                payResult.orderId = info.orderId
                mCompensateCallback?.onSuccess(payResult)
            } else {
                // Failed compensations, including a success flag paired with null info, are only
                // logged and never reach mCompensateCallback.
                Timber.tag(TAG).i("onCompensateCallback failed: PipoResult:$result,PipoPayInfo:$info")
            }
        }

        /**
         * A null list becomes an empty list, so onQueryCallback always passes a non-null
         * productInfoList. Items are copied in input order, one ProductInfo per ProductDetails.
         */
        private fun toProductInfoList(list: List<ProductDetails>?): List<ProductInfo> {
            if (list == null) {
                return ArrayList()
            }
            val dest: MutableList<ProductInfo> = ArrayList(list.size)
            for (src in list) {
                val dst = ProductInfo()
                dst.productId = src.productId
                // iapId gets the same value as productId; ProductDetails supplies no separate
                // field for it.
                dst.iapId = src.productId
                dst.price = src.price
                dst.currency = src.priceCurrencyCode
                dst.priceAmountMicros = src.priceAmountMicros
                dest.add(dst)
            }
            return dest
        }
    }
}
