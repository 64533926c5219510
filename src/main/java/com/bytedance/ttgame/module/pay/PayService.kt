/*
 * channelPay is built once for each PayService by reflection. When the adapter class is missing or
 * fails to build, it is null, and every call routed to it does nothing. payImpl exists only after
 * init, so pay, queryGoods, compensate, registerExtraPayCallback and queryProducts do nothing
 * before init, and no callback is called. generalAction, registerGeneralCallback and
 * onActivityResult go straight to the adapter and don't need init.
 */
package com.bytedance.ttgame.module.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.channel.utils.pay.CryptUtils
import com.bytedance.ttgame.channelapi.IChannelPay
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult
import gsdk.impl.pay.DEFAULT.ChannelPayImpl
import org.json.JSONObject

/**
 * The game's pay service: the pay jobs go to ChannelPayImpl over the channel's pay adapter, which
 * is loaded by name as the account service loads its adapter. Encryption goes to CryptUtils.
 */
class PayService : IPayService {
    /**
     * Any Exception, such as ClassNotFoundException or a failed cast, is printed and leaves null;
     * an Error is not caught and reaches whoever builds the service.
     */
    private val channelPay: IChannelPay? = try {
        Class.forName("com.bytedance.ttgame.channel.adapter.ChannelAdapterPay").getConstructor().newInstance() as IChannelPay
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    private var payImpl: ChannelPayImpl? = null

    /** Built once, on the application context (the pay service keeps it). */
    override fun init(context: Context, params: String?) {
        // A second init keeps the first ChannelPayImpl and its context; params is not used.
        if (payImpl == null) {
            // Passing the application context means payImpl doesn't hold the caller's Activity.
            payImpl = ChannelPayImpl(context.applicationContext, channelPay)
        }
    }

    /**
     * Does nothing; all setup happens in init.
     */
    override fun initOnHomeActivity(activity: Context?) {
    }

    override fun pay(activity: Activity?, info: RocketPayInfo?, cb: IPayCallback<RocketPayResult>?) {
        payImpl?.pay(activity, info, cb)
    }

    override fun queryGoods(context: Context?, goodsInfo: QueryGoodsParams?, cb: IPayCallback<RocketGoods>?) {
        payImpl?.queryGoods(context, goodsInfo, cb)
    }

    override fun compensate(accountId: String?, cpOrderId: String?, mark: String?) {
        // Null arguments are passed on as empty strings, not as null.
        payImpl?.compensate(accountId ?: "", cpOrderId ?: "", mark ?: "")
    }

    override fun generalAction(params: JSONObject?) {
        channelPay?.generalAction(params)
    }

    override fun registerGeneralCallback(iCallback: ICallback<JSONObject>?) {
        // Code 0 goes to onSuccess and any other code to onFailed, with the adapter's result
        // either way; with no adapter, nothing is registered.
        channelPay?.registerGeneralCallback { code, result ->
            if (code == 0) iCallback?.onSuccess(result) else iCallback?.onFailed(result)
        }
    }

    override fun registerExtraPayCallback(iCallback: IPayCallback<RocketPayResult>?) {
        payImpl?.registerExtraPayCallback(iCallback)
    }

    override fun queryProducts(skuIdList: List<String>?, cb: IQueryProductsCallback?) {
        payImpl?.queryProductDetails(skuIdList, cb)
    }

    /** The store channel keeps no minor limits. */
    override fun getV2MinorLimit(token: String?, iMinorsCallback: IMinorsCallback?) {
    }

    /**
     * Empty like getV2MinorLimit, so the callback here and in receiveRewards is never called.
     */
    override fun setV2MinorLimit(token: String?, status: String?, iMinorsCallback: IMinorsCallback?) {
    }

    override fun receiveRewards(context: Context?, payInfo: RocketPayInfo?, cb: IPayCallback<RocketPayResult>?) {
    }

    /**
     * With no adapter the answer is true.
     */
    override fun isBsdkPay(): Boolean = channelPay?.isBsdkPay ?: true

    /**
     * Both encryption calls go to CryptUtils and use no state of this class, so they work before
     * init.
     */
    override fun encodeAndEncryptParameters(params: JSONObject): String? = CryptUtils.encodeAndEncryptParameters(params)

    override fun decodeAndDecrypt(params: String?): ByteArray? = CryptUtils.decodeAndDecrypt(params)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results reach only the adapter, not payImpl.
        channelPay?.onActivityResult(requestCode, resultCode, data)
    }

    /** A failed request to the pay server: the URL and the failure go along as additional info. */
    override fun getNetError(context: Context?, url: String?, e: Throwable?): GSDKError {
        val info = JSONObject()
        // Nulls are turned into empty strings because JSONObject.put with null drops the key, and
        // this way both keys are always present.
        info.put("request_url", url ?: "")
        // The whole throwable's toString, class name included, goes into the info, while its
        // message alone goes into the error, e.g. a java.io.IOException with message "x" gives
        // "java.io.IOException: x" here and "x" there.
        info.put("net_error", e?.toString() ?: "")
        // -3000 and "network error" are the same code and message CookieService reports when its
        // server can't be reached.
        return GSDKError(-3000, "network error", -1, e?.message, info.toString())
    }
}
