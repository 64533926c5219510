/*
 * Runs in-app payment through a channel payment object, along with goods and product queries. A
 * pay call is throttled and, when the channel reports isBsdkPay, checked against Play Store
 * availability, product-detail support and PayLimitChecker. It then resolves the product price
 * from a cache or a query, creates an order, and hands the order's payInfo to the channel's
 * payOnSuccess, whose results arrive in ChannelPayListener. Each stage is reported through
 * PayReporter and the query monitors. The fields requesting, activity, payCallback and purchaseId
 * link these callbacks back to the pay call in progress, and are released when order creation
 * succeeds or fails.
 */
package gsdk.impl.pay.DEFAULT

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource
import com.bytedance.ttgame.channel.pay.OrderDataSource
import com.bytedance.ttgame.channel.pay.PayInnerTools
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor
import com.bytedance.ttgame.channel.utils.pay.CryptUtils
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.OrderParams
import com.bytedance.ttgame.module.gameprotect.api.ISecureService
import com.bytedance.ttgame.module.pay.api.ITTPayService
import com.bytedance.ttgame.module.pay.api.OrderResponse
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

internal class ChannelPayImpl() : PayService {
    /**
     * Uptime in milliseconds, set when the channel reports result 103; a later result 0 subtracts
     * it to get the payment duration.
     */
    private var payStartTime = 0L
    private var channelPay : IChannelPay? = null
    /**
     * Callback of the most recent pay call that reached startCreateOrder; failure and success
     * paths read this field, not the callback passed to that call.
     */
    private var payCallback: IPayCallback<RocketPayResult>? = null
    /**
     * Replaced on every queryGoods call, so if two queries overlap, both results go to the later
     * caller.
     */
    private var goodsCallback: IPayCallback<RocketGoods>? = null
    private var goodsQuery: GoodsQuery? = null
    private var activityGoodsDataSource: ActivityGoodsDataSource? = null
    /**
     * Marked volatile so that a flag set or cleared on a callback thread is seen by the next pay
     * call; it guards only the order-creation phase.
     */
    @Volatile
    private var requesting = false

    /**
     * Product details keyed by product id, filled by ProductDetailsCallback and read both before
     * order creation and at result 103; entries are only added here, never removed.
     */
    private val productInfoMap: MutableMap<String, ProductInfo> = LinkedHashMap()
    private var activity: Activity? = null
    /**
     * Set to a new UUID for each pay call that passes the throttle and requesting checks, and
     * copied into the order params, the pay info and every report.
     */
    private var purchaseId: String = ""

    /**
     * Wall-clock time of the last pay attempt, used for the one-second throttle and as the start
     * point of the "duration" fields in order reports.
     */
    private var lastPayTime = 0L


    /**
     * The channel's init receives the channelConfig of the main internal service, serialized to
     * JSON with Gson; its result callback only logs.
     */
    constructor(app: Context?, realChannelPay: IChannelPay?) : this() {
        this.channelPay = realChannelPay
        this.channelPay?.init(app, Gson().toJson(ModuleManager.getService(IMainInternalService::class.java)!!.channelConfig)) { result: Int, message: String? ->
            logInitResult(
                result,
                message
            )
        }
        CryptUtils.initTpsClient()
    }

    /**
     * Logs only the result code; the message argument is not written.
     */
    private fun logInitResult(result: Int, message: String?) {
        Logger2.i(logTag, "渠道 pay 初始化结果: code:$result")
    }

    /**
     * Returns without invoking the callback when throttled or while an order is being created; on
     * the isBsdkPay path, failed environment checks call onFailed and report a result of 0 with a
     * sub-code before returning.
     */
    override fun pay(activity: Activity?, rocketPayInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?) {
        Logger2.i(logTag, "pay")
        // Example: a call at 10 500 ms after one at 10 000 ms gives a difference of 500, below
        // 1000, so it is dropped; the timestamp is not updated in that case.
        if (System.currentTimeMillis() - lastPayTime < 1000L) {
            Logger2.i(logTag, "you are pay too frequently.")
            return
        }
        // Updated before the requesting check, so a call rejected because an order is in progress
        // still restarts the one-second window.
        lastPayTime = System.currentTimeMillis()

        if (requesting) {
            Logger2.i(logTag, "current is requesting create order, ignore current request..")
            return
        }
        // A fresh purchase id is set on the reporter before the purchase-call report, so that
        // report already carries it.
        purchaseId = UUID.randomUUID().toString()
        PayReporter.setPurchaseId(purchaseId)
        PayReporter.reportPurchaseCall(rocketPayInfo!!)
        if (channelPay?.isBsdkPay == true) {
            val ttPayService =
                ModuleManager.getService(ITTPayService::class.java)
            // The three checks that follow run in order, and the first one that fails ends the
            // call; they apply only when isBsdkPay is true.
            if (!PlayStoreChecker.check(activity)) {
                val rocketPayResult = RocketPayResult()
                rocketPayResult.gsdkError =
                    GSDKError(-398000, GsdkErrors[-398000], 211, "")
                callback?.onFailed(rocketPayResult)
                reportPayCallResult(
                    0,
                    211,
                    "do not install google play",
                    rocketPayInfo
                )
                return
            }

            // Only the values -2 and -1 stop the flow, with sub-codes 212 and 210 respectively; 0,
            // any other value, or a missing pay service lets the call continue.
            ttPayService?.isProductDetailSupported()?.let {
                if (it != 0) {
                    if (it == -2) {
                        Logger2.i(logTag, "need update googleplay")
                        val rocketPayResult = RocketPayResult()
                        rocketPayResult.gsdkError =
                            GSDKError(-398000, GsdkErrors[-398000], 212, "")
                        callback?.onFailed(rocketPayResult)
                        reportPayCallResult(
                            0,
                            212,
                            "google play version does not support productdetail, need update",
                            rocketPayInfo
                        )
                        return
                    } else if (it == -1) {
                        Logger2.i(logTag, "google connect error")
                        val rocketPayResult = RocketPayResult()
                        rocketPayResult.gsdkError =
                            GSDKError(-398000, GsdkErrors[-398000], 210, "")
                        callback?.onFailed(rocketPayResult)
                        reportPayCallResult(
                            0,
                            210,
                            "billing library does not connet with google, please restart for retry",
                            rocketPayInfo
                        )
                        return
                    }
                }
            }
            // A true result from PayLimitChecker.check means the purchase is blocked; the failure
            // uses -390012 without a sub-code, and the report uses -390012 as its error code.
            if (PayLimitChecker.check(activity)) {
                Logger2.i(logTag, "pay limit")
                val rocketPayResult = RocketPayResult()
                rocketPayResult.gsdkError = GSDKError(-390012, GsdkErrors[-390012])
                callback?.onFailed(rocketPayResult)
                reportPayCallResult(0, -390012, "billing frquence limit", rocketPayInfo)
                return
            }
        }
        // Reached when isBsdkPay is false, or when all the checks above pass.
        startCreateOrder(rocketPayInfo, activity, callback)
    }

    override fun payWithContext(context: Context?, rocketPayInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?) {

    }

    /**
     * Stores the activity and callback for the asynchronous steps, builds the OrderParams, and
     * starts order creation once checkProductInfo signals that it can continue.
     */
    private fun startCreateOrder(rocketPayInfo: RocketPayInfo, activity: Activity?, callback: IPayCallback<RocketPayResult>?) {
        // Set before any asynchronous work; it is cleared only in OrderCallback.onSuccess and
        // OrderCallback.onError.
        requesting = true
        this.activity = activity
        payCallback = callback

        // OrderParams combines the configured payChannelOp, the caller's pay info and the device
        // id, then gets the purchase id and the fixed scene "normal".
        val payChannelOp = ModuleManager.getService(IMainInternalService::class.java)!!.sdkConfig.payChannelOp
        val orderParams = OrderParams(payChannelOp, rocketPayInfo, ModuleManager.getService(IMainInternalService::class.java)!!.deviceId)
        orderParams.setPurchaseId(purchaseId)
        orderParams.setPurchaseScene("normal")
        val productId = orderParams.productId
        val monitor: ProductQueryMonitor = ProductQueryMonitor(productId, orderParams.sdkOpenId)
        checkProductInfo(
            orderParams,
            monitor,
            object : QueryNextCallback {
                // Called by checkProductInfo, either right away or after the product query has
                // finished, whether or not that query succeeded.
                override fun onQueryNext() {
                    Logger2.i(logTag, "queryProductToCreate onQueryNext")

                    // When isBsdkPay is true, the amount and currency sent with the order are
                    // replaced by the values setPriceFromProduct placed in orderParams, so the
                    // order carries the store price rather than the caller's.
                    if (channelPay!!.isBsdkPay) {
                        rocketPayInfo.setAmount(orderParams.actuallyPrice)
                        rocketPayInfo.setCurrency(orderParams.actuallyCurrency)
                    }
                    monitor.markStart()
                    PayReporter.reportStartCreateOrder(rocketPayInfo)
                    // BsdkOrderCreator returns OrderInfo to OrderCallback directly, while
                    // OrderDataSource returns OrderResponse, which CreateOrderCallback converts
                    // before passing it to an OrderCallback of its own.
                    if (channelPay?.isBsdkPay == true) {
                        Logger2.i(logTag, "createOrder from bsdk")
                        val bsdkOrderCreator = BsdkOrderCreator()
                        bsdkOrderCreator.createOrder(
                            activity,
                            orderParams,
                            OrderCallback(monitor, rocketPayInfo)
                        )
                    } else {
                        Logger2.i(logTag, "createOrder from out channel")
                        val orderDataSource = OrderDataSource()
                        orderDataSource.createOrder(
                            activity,
                            orderParams,
                            CreateOrderCallback(monitor, rocketPayInfo)
                        )
                    }
                    //上传风险信息
                    val secureService = ModuleManager.getService(ISecureService::class.java)
                    // Runs right after order creation is dispatched, without waiting for its
                    // result.
                    secureService!!.reportRiskInfo("pay")
                }
            }
        )
    }

    /**
     * When isBsdkPay is false, no price lookup is done and the flow continues at once. Otherwise a
     * cached ProductInfo is used synchronously, and a cache miss queries the pay service
     * asynchronously.
     */
    private fun checkProductInfo(orderParams: OrderParams, monitor: ProductQueryMonitor, callback: QueryNextCallback) {
        if (channelPay!!.isBsdkPay) {
            PayReporter.reportGoodsInfoStart(orderParams)
            monitor.elapsedSinceStart()
            // The cache is keyed by product id, so the first pay for a product queries it and
            // later pays reuse the stored details.
            val productInfo: ProductInfo? = productInfoMap[orderParams.productId]
            if (productInfo != null) {
                Logger2.i(logTag, "ProductInfo is not null")
                monitor.reportQueryProductResult()
                setPriceFromProduct(productInfo, orderParams)
                PayReporter.reportGoodsInfoEnd(orderParams, PayReporter.buildResult(true, null, null))
                callback.onQueryNext()
            } else {
                Logger2.e(logTag, "ProductInfo is null")
                // ProductDetailsCallback caches the returned product and calls onQueryNext on
                // success, on failure and on an empty list.
                ModuleManager.getService(ITTPayService::class.java)?.queryProductDetails(listOf(orderParams.productId),
                    ProductDetailsCallback(callback, monitor, orderParams, this)
                )
            }
        } else {
            callback.onQueryNext()
        }
    }

    /**
     * Worked example: priceAmountMicros 1 990 000 divided by 10000 gives 199. The integer division
     * drops any remainder.
     */
    private fun setPriceFromProduct(productInfo: ProductInfo, orderParams: OrderParams) {
        orderParams.setActuallyPrice(productInfo.priceAmountMicros / 10000)
        orderParams.setActuallyCurrency(productInfo.currency)
    }

    /**
     * A null context returns without calling the callback. When isBsdkPay is true, the query goes
     * to a reused GoodsQuery; otherwise it goes to a reused ActivityGoodsDataSource. Both routes
     * end in handleGoodsResult or onFailed.
     */
    override fun queryGoods(context: Context?, params: QueryGoodsParams?, callback: IPayCallback<RocketGoods>?) {
        if (context == null) {
            Logger2.i(logTag, "context = null, ignore queryGoodsWithActivity.")
            return
        }
        Logger2.i(logTag, "queryGoodsWithActivity")
        goodsCallback = callback
        if (channelPay?.isBsdkPay == true) {
            Logger2.i(logTag, "queryGoodsWithActivity from bsdk")
            // Created once and kept, so later queries reuse the same instance.
            if (goodsQuery == null) {
                goodsQuery = GoodsQuery()
            }
            goodsQuery?.query(
                context,
                object : ResultCallback<RocketGoods> {
                    override fun onSuccess(result: RocketGoods) {
                        handleGoodsResult(result, params)
                    }

                    override fun onError(error: GSDKError) {
                        goodsCallback?.onFailed(RocketGoods(error, null))
                    }
                })
        } else {
            Logger2.i(logTag, "queryGoodsWithActivity from out channel")
            if (activityGoodsDataSource == null) {
                activityGoodsDataSource = ActivityGoodsDataSource()
            }
            activityGoodsDataSource?.queryActivityGoods(context, params, null, object : ICallback<RocketGoods> {
                override fun onFailed(goods: RocketGoods?) {
                    goodsCallback?.onFailed(goods)
                }

                override fun onSuccess(result: RocketGoods) {
                    handleGoodsResult(result, params)
                }
            })
        }
    }

    /**
     * A result counts as successful only if isSuccess is true and the goods are non-null;
     * otherwise it goes to onFailed unchanged. When currency adaptation is requested, the answer
     * is sent later from onCurrencyAdapted.
     */
    private fun handleGoodsResult(result: RocketGoods, params: QueryGoodsParams?) {
        if (result.isSuccess && result.rocketGoods != null) {
            if (params!!.isDoCurrencyAdapt) {
                channelPay?.adaptGoodsForCurrency(
                    result
                ) { code, rocketGoods ->
                    onCurrencyAdapted(
                        result,
                        code,
                        rocketGoods
                    )
                }
            } else {
                goodsCallback?.onSuccess(result)
            }
        } else {
            goodsCallback?.onFailed(result)
        }
    }

    /**
     * Code 0 delivers the adapted goods; any other code fails with the original, unadapted result.
     */
    private fun onCurrencyAdapted(result: RocketGoods, code: Int, rocketGoods: RocketGoods?) {
        if (code == 0) {
            goodsCallback?.onSuccess(rocketGoods)
        } else {
            goodsCallback?.onFailed(result)
        }
    }

    /**
     * An empty or null id list fails at once with -390000 and sub-code -18, and the query-end
     * report records that error. Otherwise the channel answers through QueryProductsCallback.
     */
    override fun queryProductDetails(productIds: List<String?>?, callback: IQueryProductsCallback?) {
        PayReporter.reportQueryCommodityListStart()
        Logger2.i(logTag, "queryProductDetails, productIds " + productIds)
        if (productIds == null || productIds.isEmpty()) {
            Logger2.e(logTag, "queryProductDetails, productIds: is null or empty")
            val exception = GSDKError(-390000, "Query products failed, please try again.", -18, "ProductList is null.")
            callback?.onFailed(exception)
            PayReporter.reportQueryCommodityListEnd(exception)
            return
        }
        channelPay?.queryProductDetails(productIds, QueryProductsCallback(callback, this))
    }

    /**
     * Results from the channel are wrapped by ExtraPayCallback, which reports a successful one as
     * a replacement order.
     */
    override fun registerExtraPayCallback(callback: IPayCallback<RocketPayResult>?) {
        channelPay?.registerExtraPayCallback(ExtraPayCallback(callback,this))
    }

    override fun compensate(openId: String, roleId: String, serverId: String) {
        channelPay?.compensate(openId, roleId, serverId)
    }

    override fun release() {

    }

    /**
     * Copies code, message, encrypted message and payInfo from the response; a null response gives
     * an OrderInfo whose values are all taken from null.
     */
    private fun buildOrderInfo(orderResponse: OrderResponse?): OrderInfo {
        val orderInfo = OrderInfo()
        orderInfo.setCode(orderResponse?.code)
        orderInfo.setMsg(orderResponse?.msg)
        orderInfo.setEncryptMessage(orderResponse?.encryptMessage)
        orderInfo.setPayInfo(orderResponse?.payInfo)
        return orderInfo
    }

    /**
     * Sends the order id under "order_id"; a JSONException is logged and the report is skipped.
     */
    private fun reportOrderCreated(rocketPayInfo: RocketPayInfo, googleOrderId: String) {
        try {
            val extra = JSONObject()
            extra.put("order_id", googleOrderId)
            PayReporter.reportCreatedOrder(rocketPayInfo, extra)
        } catch (e: JSONException) {
            Logger2.e(logTag, e.localizedMessage)
        }
    }

    /**
     * result, error_code, error_msg and the current purchaseId go into one JSON extra; a
     * JSONException drops the report silently.
     */
    private fun reportPayCallResult(result: Int, errorCode: Int, errorMessage: String, rocketPayInfo: RocketPayInfo?) {
        try {
            val extra = JSONObject()
            extra.put("result", result)
            extra.put("error_code", errorCode)
            extra.put("error_msg", errorMessage)
            extra.put("purchase_id", purchaseId)
            PayReporter.reportPurchaseCallResult(rocketPayInfo, extra)
        } catch (ignore: JSONException) {
        }
    }

    /**
     * Continuation invoked once the product check is done, to start order creation.
     */
    interface QueryNextCallback {
        fun onQueryNext()
    }

    /**
     * Adapts the pay service's product query to the order flow: a product is cached and its price
     * applied when present, the outcome is reported, and onQueryNext is always called, so a failed
     * lookup does not stop the purchase.
     */
    private inner class ProductDetailsCallback
    constructor(
        private val callback: QueryNextCallback,
        private val monitor: ProductQueryMonitor,
        private val orderParams: OrderParams,
        private val outer: ChannelPayImpl
    ) : ICallback<ProductList> {
        override fun onFailed(exception: ProductList) {
            handleQueryError(exception)
        }

        override fun onSuccess(productList: ProductList?) {
            handleProductList(productList)
        }


        private fun handleProductList(productList: ProductList?) {
            if (productList != null) {
                val productInfoList: List<ProductInfo>? = productList.productInfoList
                if (productInfoList != null) {
                    // Only the first entry of the list is used, since the query asks for a single
                    // product id.
                    val productInfo: ProductInfo? = if (productInfoList.size >= 1) productInfoList[0] else null
                    if (productInfo == null) {
                        Logger2.e(logTag, "ProductInfo from queryProductDetails is null")
                        monitor.reportQueryProductFinished()
                        PayReporter.reportGoodsInfoEnd(
                            orderParams,
                            PayReporter.buildResult(false, outer.defaultCode, "ProductInfo from queryProductDetails is null")
                        )
                    } else {
                        outer.productInfoMap[productInfo.productId] = productInfo
                        outer.setPriceFromProduct(productInfo, orderParams)
                        monitor.reportQueryProductFinished()
                        PayReporter.reportGoodsInfoEnd(orderParams, PayReporter.buildResult(true, null, null))
                    }
                }
            }
            // Also reached when the list or its product entries are null; in those cases nothing
            // is reported and the price stays unset.
            callback.onQueryNext()
        }

        // The reported success flag is true only when the returned code is 0, even though this is
        // the failure path.
        private fun handleQueryError(exception: ProductList) {
            PayReporter.reportGoodsInfoEnd(
                orderParams,
                PayReporter.buildResult(exception.code == 0, exception.code, exception.message)
            )
            callback.onQueryNext()
        }
    }

    /**
     * Converts the channel's map result into IQueryProductsCallback calls: the "data" entry on
     * success, and the "code" and "message" entries on failure.
     */
    private inner class QueryProductsCallback constructor(
        private val callback: IQueryProductsCallback?,
        private val outer: ChannelPayImpl
    ) : IChannelCallback<Map<String, Any>> {
        override fun onResult(code: Int, productDetailsObject: Map<String, Any>?) {
            handleQueryResult(code, productDetailsObject)
        }

        @Suppress("UNCHECKED_CAST")
        private fun handleQueryResult(code: Int, productDetailsObject: Map<String, Any>?) {
            val queryCallback = callback
            if (queryCallback == null) {
                Logger2.d(logTag, "callback is null")
                return
            }
            // Success needs code 0 and a non-null map; "data" is cast without element checks and
            // passed on.
            if (code == 0 && productDetailsObject != null) {
                queryCallback.onSuccess(productDetailsObject["data"] as List<Nothing>?)
            } else if (productDetailsObject != null) {
                // When isBsdkPay is true, the error is -399000 with the channel's code as the
                // sub-code and the message in both text slots; otherwise the channel's code
                // becomes the main code.
                val error: GSDKError = if (outer.channelPay?.isBsdkPay == true) {
                    GSDKError(
                        -399000,
                        productDetailsObject["message"] as String?,
                        productDetailsObject["code"] as Int,
                        productDetailsObject["message"] as String?
                    )
                } else {
                    GSDKError(productDetailsObject["code"] as Int, productDetailsObject["message"] as String?)
                }
                queryCallback.onFailed(error)
            }
        }

    }

    /**
     * Handles purchases reported outside a pay call; nothing is forwarded when the callback or the
     * result map is null.
     */
    private inner class ExtraPayCallback
    constructor(
        private val payCallback: IPayCallback<RocketPayResult>?,
        private val outer: ChannelPayImpl
    ) : IChannelCallback<Map<String, Any>> {

        override fun onResult(code: Int, resultMap: Map<String, Any>?) {
            handleExtraPayResult(code, resultMap)
        }

        private fun handleExtraPayResult(code: Int, resultMap: Map<String, Any>?) {
            val callback = payCallback
            if (callback != null && resultMap != null) {
                // The pay result is taken from the "data" entry; for code 0 it is reported as a
                // replacement order and passed to onSuccess.
                var rocketPayResult = resultMap["data"] as RocketPayResult?
                if (code == 0) {
                    outer.reportReplacementOrder(rocketPayResult!!.gameOrderId, rocketPayResult.gameProductId)
                    callback.onSuccess(rocketPayResult)
                } else {
                    // With no result in the map, a new result is created with -390001. If a result
                    // exists, its error is replaced only when both "code" and "message" are
                    // present, and is left as it is otherwise.
                    if (rocketPayResult == null) {
                        rocketPayResult = RocketPayResult()
                        rocketPayResult.gsdkError = GSDKError(-390001, "Result is null in Registering Extra Pay")
                    } else if (resultMap.containsKey("code") && resultMap.containsKey("message")) {
                        rocketPayResult.gsdkError = GSDKError(
                            -390001,
                            "Register Extra Pay Error",
                            resultMap["code"] as Int,
                            resultMap["message"] as String?
                        )
                    }
                    callback.onFailed(rocketPayResult)
                }
            }
        }
    }

    /**
     * Accepts OrderResponse from OrderDataSource and passes it on as OrderInfo to the
     * OrderCallback it builds, so both order sources end in the same handling.
     */
    open inner class CreateOrderCallback
    constructor(monitor: ProductQueryMonitor, rocketPayInfo: RocketPayInfo?) : ICallback<OrderResponse> {
        private var orderCallback: OrderCallback? = null

        init {
            orderCallback = OrderCallback(monitor, rocketPayInfo)
        }

        fun getOrderCallback(): OrderCallback? {
            return orderCallback
        }

        fun setOrderCallback(orderCallback: OrderCallback?) {
            this.orderCallback = orderCallback
        }

        override fun onSuccess(result: OrderResponse?) {
            handleSuccess(result)
        }

        private fun handleSuccess(orderResponse: OrderResponse?) {
            Logger2.d(logTag, "CreateChannelOrderCallback onSuccess")
            val orderInfo = buildOrderInfo(orderResponse)
            orderCallback?.onSuccess(orderInfo)
        }

        override fun onFailed(result: OrderResponse?) {
            handleFailure(result)
        }

        private fun handleFailure(orderResponse: OrderResponse?) {
            Logger2.d(logTag, "CreateChannelOrderCallback onFailed")
            // Defaults of -390001 and "Unknown" are used when the response is null;
            // PayInnerTools.convertOrderError turns the code and message into the error given to
            // onError.
            var code = -390001
            var msg: String? = "Unknown"
            if (orderResponse != null) {
                code = orderResponse.code
                msg = orderResponse.msg
            }
            if (orderCallback != null) {
                orderCallback?.onError(PayInnerTools.convertOrderError(code, msg))
            }
        }
    }

    /**
     * Receives the created order. On success it starts the channel payment; on error it reports
     * the failure and fails the pay callback. Both paths release the activity and the requesting
     * flag.
     */
    open inner class OrderCallback
    constructor(monitor: ProductQueryMonitor, payInfo: RocketPayInfo?) : ResultCallback<OrderInfo?> {

        private var monitor: ProductQueryMonitor? = null
        private var payInfo: RocketPayInfo? = null

        init {
            this.monitor = monitor
            this.payInfo = payInfo
        }

        fun getMonitor(): ProductQueryMonitor? {
            return monitor
        }

        fun setMonitor(monitor: ProductQueryMonitor?) {
            this.monitor = monitor
        }

        fun getPayInfo(): RocketPayInfo? {
            return payInfo
        }

        fun setPayInfo(payInfo: RocketPayInfo?) {
            this.payInfo = payInfo
        }

        // A null OrderInfo is treated as an error with -397000 and sub-code -100.
        override fun onSuccess(result: OrderInfo?) {
            if (result == null) {
                onError(GsdkErrors.build(-397000, -100, "success, but OrderResponse is null"))
                return
            }
            // Stamps the current purchaseId on the pay info before the channel sees it, so every
            // later report from the listener carries it.
            payInfo?.setPurchaseId(purchaseId)
            channelPay?.payOnSuccess(this@ChannelPayImpl.activity, result.payInfo, payInfo, ChannelPayListener(this))
            // Cleared right after payOnSuccess is called, so a new pay call can create an order
            // while this payment is still running; the listener then reads the outer activity,
            // which a later call may have set again.
            this@ChannelPayImpl.activity = null
            this@ChannelPayImpl.requesting = false
        }

        // Reports order start with the order id, purchase id, scene and the time since the last
        // pay attempt; payInfo must be non-null here.
        protected fun reportOrderStarted(googleOrderId: String) {
            try {
                val extra = JSONObject()
                extra.put("order_id", googleOrderId)
                extra.put("purchase_id", purchaseId)
                extra.put("purchase_scene", "normal")
                // Example: a pay attempt at 20 000 ms and this report at 23 400 ms gives a
                // duration of 3400.
                extra.put("duration", System.currentTimeMillis() - lastPayTime)
                PayReporter.reportCreateOrder(payInfo!!, extra)
            } catch (e: JSONException) {
                Logger2.e(logTag, e.localizedMessage)
            }
        }

        // Reports the failure, records it on the monitor, fails the pay callback with the product
        // id attached, and only then clears requesting and the activity.
        override fun onError(error: GSDKError) {
            Logger2.e(logTag, "create order failed, error:$error")
            val paramsJobj = JSONObject()
            try {
                paramsJobj.put("error_code", error.code)
                paramsJobj.put("error_msg", error.extraErrorMessage)
                paramsJobj.put("duration", System.currentTimeMillis() - lastPayTime)
                // additionalInfo is parsed as JSON and its keys are copied into the report,
                // replacing any field of the same name such as "duration"; text that does not
                // parse is ignored.
                val errorInfo = error.additionalInfo
                if (errorInfo != null) {
                    try {
                        val errorInfoJson = JSONObject(errorInfo)
                        val keys = errorInfoJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            paramsJobj.put(key, errorInfoJson.opt(key))
                        }
                    } catch (ignore: Exception) {
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // payInfo must be non-null here, because the report takes it unwrapped.
            PayReporter.reportCreateOrderFail(payInfo!!, paramsJobj)
            monitor?.reportCreateOrderError(error.extraErrorCode, error.extraErrorMessage)
            val rocketPayResult = RocketPayResult()
            rocketPayResult.gsdkError = error
            payInfo?.let { rocketPayResult.setGameProductId(it.productId) }
            notifyFailure(rocketPayResult)
            requesting = false
            this@ChannelPayImpl.activity = null
        }

        // The error goes through GsdkErrors.convert before the outer payCallback is called;
        // nothing happens when no callback is stored.
        protected fun notifyFailure(payResult: RocketPayResult?) {
            val callback = payCallback
            if (callback != null) {
                if (payResult != null) {
                    payResult.gsdkError = GsdkErrors.convert(payResult.gsdkError)
                }
                callback.onFailed(payResult)
            }
        }

        // Receives each result of the channel payment in turn and keeps the order id, the product
        // id, the Play purchase monitor and the cached product details across those calls.
        private inner class ChannelPayListener
        constructor(private val owner: OrderCallback) : IChannelCallback<ChannelPayResult> {


            // Created at result 103 when isBsdkPay is true, and used by the failure branch, which
            // requires that result 103 came first.
            private var monitor: GooglePayMonitor? = null
            private var productInfo: ProductInfo? = null
            private var gameOrderId = ""
            private var gameProductId = ""


            fun getGameOrderId(): String {
                return gameOrderId
            }

            fun setGameOrderId(gameOrderId: String) {
                this.gameOrderId = gameOrderId
            }

            fun getGameProductId(): String {
                return gameProductId
            }

            fun setGameProductId(gameProductId: String) {
                this.gameProductId = gameProductId
            }

            fun setMonitor(monitor: GooglePayMonitor?) {
                this.monitor = monitor
            }

            fun getMonitor(): GooglePayMonitor? {
                return monitor
            }

            fun setProductInfo(productInfo: ProductInfo?) {
                this.productInfo = productInfo
            }

            fun getProductInfo(): ProductInfo? {
                return productInfo
            }

            override fun onResult(code: Int, channelPayResult: ChannelPayResult) {
                handleResult(code, channelPayResult)
            }

            // The codes are handled in this order: -200 fails order handling through
            // owner.onError; 102 reports the order start; 103 records the ids and starts timing; 0
            // reports success; any other code reports failure.
            private fun handleResult(code: Int, channelPayResult: ChannelPayResult) {
                val rocketPayResult = channelPayResult.rocketPayResult
                // Read again on every result, so it follows the channel's current isBsdkPay value.
                val isBsdk = channelPay?.isBsdkPay == true
                when (code) {
                    -200 -> {
                        Logger2.e(
                            logTag,
                            "payInfo is null, because result from server decrypted error, or string to json error, see #PayInfoMapper.transform"
                        )
                        owner.onError(
                            GsdkErrors.convert(
                                PayInnerTools.convertPayError(
                                    -200,
                                    "payInfo is null, because result from server decrypted error, or string to json error, see #PayInfoMapper.transform"
                                )
                            )
                        )
                    }
                    // Marks the product-query monitor as executed and reports the order start with
                    // the game order id; when isBsdkPay is true, PayLimitChecker.finish also
                    // receives that order and product.
                    102 -> {
                        owner.getMonitor()?.markOrderExecuted()
                        owner.reportOrderStarted(rocketPayResult.gameOrderId)
                        if (isBsdk) {
                            PayLimitChecker.finish(activity,
                                rocketPayResult.gameOrderId,
                                rocketPayResult.gameProductId
                            )
                        }
                    }
                    // The ids, start time, monitor and product details stored here are what
                    // results 0 and failure use later.
                    103 -> {
                        gameOrderId = rocketPayResult.gameOrderId
                        gameProductId = rocketPayResult.gameProductId
                        // Uptime is used rather than wall-clock time, so changes to the device
                        // clock do not affect the measured duration.
                        payStartTime = SystemClock.uptimeMillis()
                        if (isBsdk) {
                            reportOrderCreated(owner.getPayInfo()!!, gameOrderId)
                            monitor = GooglePayMonitor(gameProductId, gameOrderId)
                            monitor!!.beginMonitorGooglePay()
                            productInfo = productInfoMap[gameProductId]
                        }
                    }
                    // payInfo must be non-null, since it comes from the owning OrderCallback.
                    0 -> {
                        val payInfo = owner.getPayInfo()!!
                        // Example: 103 at uptime 5 000 and 0 at 12 500 gives a duration of 7 500
                        // ms.
                        payInfo.setDuration((SystemClock.uptimeMillis() - payStartTime).toInt())
                        if (isBsdk) {
                            reportPaySuccess(gameOrderId, productInfo, payInfo, rocketPayResult.outSideOrderId)
                        } else {
                            // When isBsdkPay is false, the id from the result replaces the stored
                            // one if present, and the success report uses an empty RocketPayInfo
                            // with that id also as the outside order id.
                            if (!rocketPayResult.gameOrderId.isNullOrEmpty()) {
                                gameOrderId = rocketPayResult.gameOrderId
                            }
                            reportPaySuccess(gameOrderId, null, RocketPayInfo(), gameOrderId)
                        }
                        // The success error object carries code 0 and the text "pay success." on
                        // the result given to the callback.
                        if (payCallback != null) {
                            rocketPayResult.gsdkError = GSDKError(code, "pay success.")
                            payCallback!!.onSuccess(rocketPayResult)
                        }
                        if (isBsdk) {
                            PayLimitChecker.onPaySuccess(activity)
                        }
                    }
                    else -> {
                        // When isBsdkPay is true, the failure is reported with the stored order id
                        // and pay info. Error code 206 goes to the cancel monitor and
                        // PayLimitChecker.onPayCancel; any other code goes to the failure monitor.
                        if (isBsdk) {
                            reportChannelPayResult(channelPayResult, gameOrderId, owner.getPayInfo()!!, rocketPayResult.gsdkError)
                            val errorCode = rocketPayResult.gsdkError.code
                            if (errorCode == 206) {
                                monitor!!.monitorGooglePayCancel()
                                if (isBsdk) {
                                    PayLimitChecker.onPayCancel(activity, rocketPayResult.gameOrderId, true)
                                }
                            } else {
                                monitor!!.monitorGooglePayFail(errorCode, rocketPayResult.gsdkError.message)
                            }
                        } else {
                            if (!rocketPayResult.gameOrderId.isNullOrEmpty()) {
                                gameOrderId = rocketPayResult.gameOrderId
                            }
                            reportChannelPayResult(channelPayResult, gameOrderId, RocketPayInfo(), null)
                        }
                        val gsdkError = rocketPayResult.gsdkError
                        val callback = payCallback
                        if (callback != null) {
                            // Example: code 205 with detail 1001 gives -398000 with sub-code 1001
                            // and extra text "pay failed in uploading token: server code:1001
                            // client code: 205". Detail 2021 and all other codes go through
                            // PayInnerTools.convertPayError instead.
                            if (channelPayResult.code == 205 && channelPayResult.detailCode != 2021) {
                                rocketPayResult.gsdkError = GsdkErrors.convert(
                                    GSDKError(
                                        -398000,
                                        gsdkError.message,
                                        channelPayResult.detailCode,
                                        "pay failed in uploading token: server code:" + channelPayResult.detailCode + " client code: " + channelPayResult.code
                                    )
                                )
                            } else {
                                rocketPayResult.gsdkError =
                                    GsdkErrors.convert(PayInnerTools.convertPayError(gsdkError.code, gsdkError.message))
                            }
                            callback.onFailed(rocketPayResult)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the purchase-failure report: the channel's code and message, plus any keys from the
     * error's additionalInfo when it parses as JSON.
     */
    private fun reportChannelPayResult(channelPayResult: ChannelPayResult, googleOrderId: String, rocketPayInfo: RocketPayInfo, googlePayExtraResult: GSDKError?) {
        try {
            val extra = JSONObject()
            extra.put("order_id", googleOrderId)
            extra.put("error_code", channelPayResult.code.toString())
            // No space is added before "detail code", so message "X" with detail 5 gives "Xdetail
            // code: 5".
            extra.put("error_msg", channelPayResult.message + "detail code: " + channelPayResult.detailCode)
            extra.put("is_replacement_order", "0")
            extra.put("purchase_id", purchaseId)
            if (googlePayExtraResult != null) {
                val errorInfo = googlePayExtraResult.additionalInfo
                if (errorInfo != null) {
                    try {
                        val errorInfoJson = JSONObject(errorInfo)
                        val keys = errorInfoJson.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            extra.put(key, errorInfoJson.opt(key))
                        }
                    } catch (ignore: Exception) {
                    }
                }
            }
            PayReporter.reportPurchaseFail(rocketPayInfo, extra)
        } catch (e: JSONException) {
            Logger2.e(logTag, e.localizedMessage)
        }
    }

    /**
     * When productInfo is null, real_pay_amount is 0 and real_pay_currency is empty; otherwise
     * they come from the product's micros price, scaled as in setPriceFromProduct.
     */
    private fun reportPaySuccess(googleOrderId: String, productInfo: ProductInfo?, rocketPayInfo: RocketPayInfo, outSideOrderId: String) {
        try {
            val extra = JSONObject()
            extra.put("order_id", googleOrderId)
            extra.put("amount", rocketPayInfo.amount)
            extra.put("real_pay_amount", if (productInfo == null) 0L else productInfo.priceAmountMicros / 10000)
            extra.put("real_pay_currency", if (productInfo == null) "" else productInfo.currency)
            extra.put("currency", rocketPayInfo.currency)
            extra.put("is_replacement_order", "0")
            extra.put("purchase_id", purchaseId)
            extra.put("outside_order_id", outSideOrderId)
            PayReporter.reportPurchaseSuccess(rocketPayInfo, extra)
        } catch (e: JSONException) {
            Logger2.e(logTag, e.localizedMessage)
        }
    }

    /**
     * Reported through the same purchase-success event as a normal payment, but with pay_type
     * "googleplay" and is_replacement_order "1" instead of "0".
     */
    private fun reportReplacementOrder(googleOrderId: String, productId: String) {
        try {
            val extra = JSONObject()
            extra.put("order_id", googleOrderId)
            extra.put("pay_type", "googleplay")
            extra.put("is_replacement_order", "1")
            val rocketPayInfo = RocketPayInfo()
            rocketPayInfo.setProductId(productId)
            PayReporter.reportPurchaseSuccess(rocketPayInfo, extra)
        } catch (e: JSONException) {
            Logger2.e(logTag, e.localizedMessage)
        }
    }

    /**
     * Used as the error code in the report when a product query returns no entries.
     */
    val defaultCode: Int = -1

    companion object {
        const val logTag = "NuversePay"
    }
}
