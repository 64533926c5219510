/*
 * Declares the pay operations: purchase from an activity or from a plain context, goods and
 * product detail queries, an extra listener for pay results, compensate for a user's role on a
 * server, and release. Most parameters are nullable, so an implementation has to cope with a
 * missing activity, pay info or callback.
 */
package gsdk.impl.pay.DEFAULT

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.rocketapi.pay.IPayCallback
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult

/**
 * The pay jobs as the pay module hands them on.
 */
interface PayService {
    fun pay(activity: Activity?, rocketPayInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?)

    fun payWithContext(context: Context?, rocketPayInfo: RocketPayInfo?, callback: IPayCallback<RocketPayResult>?)

    fun queryGoods(context: Context?, params: QueryGoodsParams?, callback: IPayCallback<RocketGoods>?)

    fun queryProductDetails(productIds: List<String?>?, callback: IQueryProductsCallback?)

    fun registerExtraPayCallback(callback: IPayCallback<RocketPayResult>?)

    fun compensate(openId: String, roleId: String, serverId: String)

    fun release()
}
