/*
 * Builds analytics payloads for each payment stage and sends them through the main internal
 * service's sendLog. The stages run from commodity list queries and product info lookups through
 * order creation and purchase. Each report method fills a JSONObject, often one passed in by the
 * caller and changed in place. It adds outcome fields from buildResult and role and product fields
 * from a RocketPayInfo or OrderParams, then hands the object to sendLog2. sendLog2 adds the
 * channel, timestamp, fixed pay way and version, and the purchase id held in the companion. That
 * id is shared process-wide, so it is attached to every later event until it is replaced.
 */
package gsdk.impl.pay.DEFAULT

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.account.api.OrderParams
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo

import org.json.JSONObject

class TTUserInfoManager {

    companion object {

        /**
         * Only setPurchaseId writes this, and it takes a non-null String, so once set it never
         * returns to null. While it is null, sendLog2 leaves out purchase_id.
         */
        private var purchaseId: String? = null

        fun getPurchaseId(): String? {
            return purchaseId
        }

        fun setPurchaseId(purchaseId: String) {
            TTUserInfoManager.purchaseId = purchaseId
        }

        fun reportQueryCommodityListStart() {
            sendLog2("query_commodity_list_start", JSONObject())
        }

        fun reportQueryCommodityListEnd(e: GSDKError) {
            val jsonObject = buildResult(e)
            sendLog2("query_commodity_list_end", jsonObject)
        }

        /**
         * Success needs a non-null error whose isSuccess is true; a null error counts as failure
         * with an empty code and message. The outcome is written as the strings "1" or "0". Each
         * key of the parsed additionalInfo is then copied over and overwrites result, error_code
         * or error_msg if the same key appears.
         */
        fun buildResult(e: GSDKError?, json: JSONObject = JSONObject()): JSONObject {
            if (e != null && e.isSuccess) {
                json.put("result", "1")
                json.put("error_code", "0")
                json.put("error_msg", "0")
            } else {
                json.put("result", "0")
                json.put("error_code", e?.extraErrorCode ?: "")
                json.put("error_msg", e?.extraErrorMessage ?: "")
            }
            val ext = e?.additionalInfo
            // Copy any fields from the error's additional info JSON; malformed input is ignored
            try {
                // Runs only when additionalInfo is non-null. If the string is not a JSON object,
                // the constructor throws and the catch keeps the fields already written.
                ext?.run {
                    val obj = JSONObject(ext)
                    val keys = obj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = obj.opt(key)
                        json.put(key, value)
                    }
                }
            } catch (e: Exception) {
            }
            return json
        }

        /**
         * A null or false flag counts as failure. A null result is written as the string "null",
         * and a null msg removes error_msg instead of storing it.
         */
        fun buildResult(
            isSuccess: Boolean?,
            result: Int?,
            msg: String?,
            json: JSONObject = JSONObject()
        ): JSONObject {
            if (isSuccess == true) {
                json.put("result", "1")
                json.put("error_code", "0")
                json.put("error_msg", "0")
            } else {
                json.put("result", "0")
                json.put("error_code", result.toString())
                json.put("error_msg", msg)
            }
            return json
        }

        /**
         * No role or product fields are added, because no order parameters are passed in this
         * scene.
         */
        fun reportGoodsInfoStartNotMain(json: JSONObject = JSONObject()) {
            json.put("request_scene", "not_main")
            sendLog2("obtain_goods_information_start", json)
        }

        fun reportGoodsInfoStart(params: OrderParams, json: JSONObject = JSONObject()) {
            json.put("request_scene", "main")
            logOrderEvent("obtain_goods_information_start", params, json)
        }

        /**
         * Adds the actual price and currency from params to the main-scene payload before the role
         * fields are written.
         */
        fun reportGoodsInfoEnd(params: OrderParams, json: JSONObject = JSONObject()) {
            json.put("request_scene", "main")
            json.put("amount", params.actuallyPrice)
            json.put("currency", params.actuallyCurrency)
            logOrderEvent("obtain_goods_information_end", params, json)
        }

        /**
         * The return value of buildResult is not needed because it writes into json. The event
         * name matches reportGoodsInfoEnd, but no request_scene or role fields are set here.
         */
        fun reportGoodsInfoError(e: GSDKError, json: JSONObject = JSONObject()) {
            buildResult(e.isSuccess, e.extraErrorCode, e.extraErrorMessage, json)
            sendLog2("obtain_goods_information_end", json)
        }

        /**
         * A code of 0 counts as success. For any other code, for example 404, the payload gets
         * result "0", error_code "404" and the list's message.
         */
        fun reportProductList(
            productList: ProductList,
            requestScene: String,
            json: JSONObject = JSONObject()
        ) {
            buildResult(
                (productList.code == 0),
                productList.code,
                productList.message,
                json
            )
            json.put("request_scene", requestScene)
            sendLog2("obtain_goods_information_end", json)
        }

        /**
         * The order-creation stages attach amount and currency from payInfo. The purchase stages
         * below attach only role and product fields.
         */
        fun reportStartCreateOrder(payInfo: RocketPayInfo, json: JSONObject = JSONObject()) {
            logRocketEventWithAmount("start_create_order", payInfo, json)
        }

        fun reportCreateOrder(payInfo: RocketPayInfo, json: JSONObject) {
            logRocketEventWithAmount("create_order", payInfo, json)
        }

        fun reportCreateOrderFail(payInfo: RocketPayInfo, json: JSONObject) {
            logRocketEventWithAmount("create_order_fail", payInfo, json)
        }

        fun reportCreatedOrder(payInfo: RocketPayInfo, json: JSONObject = JSONObject()) {
            logRocketEventWithAmount("start_purchase", payInfo, json)
        }

        /**
         * pay_type is fixed here, whichever payment_channel sendLog2 later chooses.
         */
        fun reportPurchaseSuccess(payInfo: RocketPayInfo, json: JSONObject) {
            json.put("pay_type", "googleplay")
            logRocketEvent("purchase_success", payInfo, json)
        }

        fun reportPurchaseFail(payInfo: RocketPayInfo, json: JSONObject) {
            json.put("pay_type", "googleplay")
            logRocketEvent("purchase_fail", payInfo, json)
        }

        /**
         * A null payInfo drops the event entirely instead of sending it without role fields.
         */
        fun reportPurchaseCallResult(payInfo: RocketPayInfo?, json: JSONObject) {
            payInfo?.let { logRocketEvent("purchase_call_result", payInfo, json) }
        }

        fun reportPurchaseCall(payInfo: RocketPayInfo) {
            reportPurchaseCall(payInfo, JSONObject())
        }

        /**
         * is_jailbreak is always written as 0 by this method.
         */
        fun reportPurchaseCall(payInfo: RocketPayInfo, json: JSONObject = JSONObject()) {
            json.put("is_jailbreak", 0)
            logRocketEvent("purchase_call", payInfo, json)
        }

        private fun logRocketEvent(type: String, payInfo: RocketPayInfo, json: JSONObject) {
            fillRoleInfo(json, payInfo)
            sendLog2(type, json)
        }

        private fun logRocketEventWithAmount(
            type: String,
            payInfo: RocketPayInfo,
            json: JSONObject,
        ) {
            fillRoleInfo(json, payInfo)
            json.put("amount", payInfo.amount)
            json.put("currency", payInfo.currency)
            sendLog2(type, json)
        }

        /**
         * Uses the same keys as logOrderEvent, so events built from RocketPayInfo and from
         * OrderParams share one field layout.
         */
        private fun fillRoleInfo(json: JSONObject, payInfo: RocketPayInfo) {
            json.put("role_id", payInfo.roleId)
            json.put("server_id", payInfo.serverId)
            json.put("channel_product_id", payInfo.productId)
        }

        private fun logOrderEvent(type: String, params: OrderParams, json: JSONObject) {
            json.put("role_id", params.roleId)
            json.put("server_id", params.serverId)
            json.put("channel_product_id", params.productId)
            sendLog2(type, json)
        }

        /**
         * When the pay service reports isBsdkPay, the channel is fixed. Otherwise it comes from
         * the SDK config, and a null anywhere in that chain removes payment_channel. These shared
         * fields are written last, so they overwrite any same-named keys set by a caller or copied
         * from additionalInfo.
         */
        private fun sendLog2(type: String, json: JSONObject) {
            val payService = ModuleManager.getService(IPayService::class.java)
            if (payService?.isBsdkPay == true) {
                json.put("payment_channel", "googleplay")
            } else {
                val internalService =
                    ModuleManager.getService(IMainInternalService::class.java)
                json.put("payment_channel", internalService?.sdkConfig?.payChannelOp)
            }
            json.put("timestamp", System.currentTimeMillis())
            json.put("pay_way", "in_app_pay")
            if (purchaseId != null) {
                json.put("purchase_id", purchaseId)
            }
            json.put("pay_version", 2)
            // The !! throws NullPointerException if the main internal service is not registered,
            // while the lookup above tolerates its absence.
            ModuleManager.getService(IMainInternalService::class.java)!!
                .sendLog(type, json)
        }
    }
}
