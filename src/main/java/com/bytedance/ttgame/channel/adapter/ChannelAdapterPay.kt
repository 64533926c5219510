/*
 * Adapts a channel payment interface onto a pay service that is reached only by reflection,
 * through the top-level functions in this package. Each incoming call is converted into the
 * service's types and forwarded. The service's answer is converted back and delivered through an
 * IChannelCallback with an integer status. Payment sends progress codes before the service
 * answers. A separate callback can be registered to receive results that arrive outside a pay
 * call.
 */
package com.bytedance.ttgame.channel.adapter

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.bytedance.ttgame.channel.pay.mergeGoods
import com.bytedance.ttgame.channel.pay.monitor.GooglePayMonitor
import com.bytedance.ttgame.channelapi.ChannelPayResult
import com.bytedance.ttgame.channelapi.IChannelCallback
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.PayConfig
import com.bytedance.ttgame.module.pay.api.PayResult
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo
import com.google.gson.Gson
import org.json.JSONObject

class ChannelAdapterPay : IChannelPay {

    companion object {
        val TAG = "ChannelAdapterPay"
    }

    /**
     * Expects extra to be a JSON object holding a "pay" object, which Gson maps onto PayConfig. A
     * missing "pay" key makes getJSONObject throw JSONException before anything is forwarded.
     */
    override fun init(app: Context, extra: String?, callback: IChannelCallback<String>?) {
        val payConfig: PayConfig = Gson().fromJson(
            JSONObject(extra).getJSONObject("pay").toString(),
            PayConfig::class.java
        )
        // Fully qualified so that it calls the package-level init, not this method. That function
        // swallows every failure, so the 0 below is sent even when the service was not
        // initialised.
        com.bytedance.ttgame.channel.adapter.init(app, payConfig)

        callback?.onResult(0, "")
    }

    override fun adaptGoodsForCurrency(rawGoods: RocketGoods, callback: IChannelCallback<RocketGoods>?) {
        // The callback gets the same rawGoods instance that was passed to mergeGoods, and it fires
        // only if mergeGoods runs the lambda.
        mergeGoods(rawGoods) { callback?.onResult(0, rawGoods) }
    }

    override fun queryProductDetails(productIds: MutableList<String>?, callback: IChannelCallback<MutableMap<String, Any>>?) {
        com.bytedance.ttgame.channel.adapter.queryProductDetails(productIds, object : ICallback<ProductList> {
            override fun onSuccess(result: ProductList?) {
                // With no result or no product list, the method returns without calling back at
                // all.
                if (result == null || result.productInfoList == null) {
                    return
                }

                Log.d(TAG, "queryProductDetails success")

                // The outer status 0 is repeated as "code" in the map, and "data" holds the
                // converted list.
                val detailMap = mutableMapOf<String, Any>()
                val detailList = transform(result.productInfoList)
                detailMap["code"] = 0
                detailMap["data"] = detailList
                callback?.onResult(0, detailMap)
            }

            // Also reached when the reflective call itself fails. In that case code is the store's
            // pay-not-available value and message is the exception text.
            override fun onFailed(exception: ProductList?) {
                if (exception == null) {
                    return
                }

                val detailMap = mutableMapOf<String, Any>()
                detailMap["code"] = exception.code
                detailMap["message"] = exception.message
                callback?.onResult(1, detailMap)
            }
        })
    }

    /**
     * Null entries are skipped, so the output can be shorter than the input: [a, null, b] gives
     * two items. A null or empty input gives a new empty list.
     */
    private fun transform(infos: MutableList<ProductInfo?>?) : MutableList<RocketProductInfo> {
        if (infos == null || infos.isEmpty()) {
            return mutableListOf()
        }

        val productInfoList = ArrayList<RocketProductInfo>(infos.size)
        for (productInfo in infos) {
            if (productInfo == null) {
                continue
            }

            val rocketProductInfo = RocketProductInfo(
                productInfo.productId,
                productInfo.price,
                productInfo.currency,
                productInfo.priceAmountMicros
            )
            productInfoList.add(rocketProductInfo)
        }
        return productInfoList
    }

    override fun registerExtraPayCallback(payResultICallback: IChannelCallback<MutableMap<String, Any>>?) {
        // The wrapper is registered even when payResultICallback is null, and then every result it
        // gets is dropped.
        setCompensateCallback(object : ICallback<PayResult> {
            override fun onSuccess(result: PayResult?) {
                if (payResultICallback == null || result == null) {
                    return
                }

                val dataMap = mutableMapOf<String, Any>()
                dataMap["code"] = 0
                dataMap["message"] = result.msg
                // On success the map carries code 0, the service's message and a success
                // RocketPayResult tagged with the order and product ids.
                val payResult = RocketPayResult.newSuccessPayResult()
                payResult.gameOrderId = result.orderId
                payResult.gameProductId = result.productId
                dataMap["data"] = payResult
                payResultICallback.onResult(0, dataMap)
            }

            override fun onFailed(exception: PayResult?) {
                if (payResultICallback == null || exception == null) {
                    return
                }

                val dataMap = mutableMapOf<String, Any>()
                dataMap["code"] = exception.code
                dataMap["message"] = exception.msg
                // The failure code and message appear twice, in the map and inside the
                // channel-error RocketPayResult, and the outer status is 1.
                val payResult =
                    RocketPayResult.newChannelErrorPayResult(exception.code, exception.msg)
                payResult.gameOrderId = exception.orderId
                payResult.gameProductId = exception.productId
                dataMap["data"] = payResult
                payResultICallback.onResult(1, dataMap)
            }
        })
    }

    /**
     * The steps run in this order: build payInfo, report 102 and then 103 with the order and
     * product ids, start the monitor, stamp startPay, then pay. A final 0 or 1 follows from the
     * service's answer, or 1 when the reflective pay call fails.
     */
    override fun payOnSuccess(activity: Activity, result: String?, rawPayInfo: RocketPayInfo, payResultCallback: IChannelCallback<ChannelPayResult>?) {
        // A null mapping ends the call with status -200 and an empty ChannelPayResult. No progress
        // codes and no pay call follow.
        val payInfo = PayInfoMapperLocal.transfrom(result, rawPayInfo)
        if (payInfo == null) {
            Log.e(
                TAG,
                "payInfo is null, because result from server decrypted error, or string to json error, see #PayInfoMapper.transform"
            )
            payResultCallback?.onResult(-200, ChannelPayResult())
            return
        }

        Log.d(TAG, "payInfo:" + Gson().toJson(payInfo))

        // Each progress report gets its own ChannelPayResult carrying only the order and product
        // ids. Both reports fire synchronously before the service sees the order.
        payResultCallback?.onResult(102, ChannelPayResult().apply {
            rocketPayResult = RocketPayResult().apply {
                gameOrderId = payInfo.orderId
                gameProductId = payInfo.productId
            }
        })

        payResultCallback?.onResult(103, ChannelPayResult().apply {
            rocketPayResult = RocketPayResult().apply {
                gameOrderId = payInfo.orderId
                gameProductId = payInfo.productId
            }
        })

        GooglePayMonitor(payInfo.productId, payInfo.orderId).beginMonitorGooglePay()
        // uptimeMillis counts milliseconds since boot, leaving out deep sleep, so startPay can
        // only be compared with other uptime readings.
        payInfo.startPay = SystemClock.uptimeMillis()

        pay(activity, payInfo, object : ICallback<PayResult> {
            override fun onSuccess(result: PayResult?) {
                val payResult =  RocketPayResult.newSuccessPayResult()
                // A null success result still reports status 0, but with no order, product or
                // outside order id set.
                result?.let {
                    payResult.gameOrderId = it.orderId
                    payResult.gameProductId = it.productId
                    payResult.outSideOrderId = it.outSideOrderId
                }

                payResultCallback?.onResult(0, ChannelPayResult().apply {
                    rocketPayResult = payResult
                })
            }

            override fun onFailed(result: PayResult?) {
                // The 0 and the additional info (or an empty string when there is no gsdkError) go
                // into the channel-error result. Code, detailCode and msg are also copied onto the
                // ChannelPayResult itself.
                val payResult = RocketPayResult.newChannelErrorPayResult(
                    result!!.code,
                    result.msg,
                    0,
                    result.gsdkError?.additionalInfo ?: ""
                )
                payResult.gameOrderId = result.orderId
                payResult.gameProductId = result.productId
                payResult.outSideOrderId = result.outSideOrderId

                payResultCallback?.onResult(1, ChannelPayResult().apply {
                    rocketPayResult = payResult
                    code = result.code
                    detailCode = result.detailCode
                    message = result.msg
                })
            }
        })
    }

    override fun compensate(openId: String?, roleId: String?, serverId: String?) {
        compensateImpl(openId, roleId, serverId)
    }

    override fun isBsdkPay(): Boolean {
        return true
    }
}
