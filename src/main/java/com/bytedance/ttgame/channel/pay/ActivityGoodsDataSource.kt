/*
 * Runs a GoodsQuery with the context and adapts its ResultCallback to the ICallback the caller
 * passed. Success forwards the RocketGoods unchanged; failure still goes through onFailed, but
 * wrapped in a RocketGoods.
 */
package com.bytedance.ttgame.channel.pay

import android.content.Context
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import gsdk.impl.pay.DEFAULT.GoodsQuery
import gsdk.impl.pay.DEFAULT.ResultCallback

/**
 * An outer channel's goods: the same goods list from the pay server.
 */
class ActivityGoodsDataSource {
    fun queryActivityGoods(context: Context, params: QueryGoodsParams?, extra: Map<String, String>?, callback: ICallback<RocketGoods>) {
        GoodsQuery().query(context, object : ResultCallback<RocketGoods> {
            override fun onSuccess(result: RocketGoods) {
                callback.onSuccess(result)
            }

            override fun onError(error: GSDKError) {
                // The failure is delivered as a RocketGoods built from the error and null, not as
                // a bare error.
                callback.onFailed(RocketGoods(error, null))
            }
        })
    }
}
