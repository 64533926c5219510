/*
 * Turns an errno and its message into a GSDKError that pairs an SDK code with a fixed Chinese
 * message, while keeping the raw errno, errmsg and system for the caller.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.base.GSDKError

class ErrorMessages {
    companion object ErrorMapper {
        val success = "success"
        val paramError = "参数错误"
        val tokenError = "token错误"
        val speedListEmpty = "区服列表为空"
        val sdkOpenIdError = "sdk_open_id错误"
        val requestThrottled = "请求被风控"
        val serverError = "服务端错误"
        val unknownError = "未知错误"
        val jsApiError = "js api 异常"
        val networkError = "网络错误"

        /**
         * Several errnos can share one result: -1002 and -1003 both give the token message with
         * -130002, and -5000, 111 and 112 all give the server message with -130006. -30001 and
         * -133001 both become network error -133001. A null errno matches no branch.
         */
        fun toGSDKError(errno: Int?, errmsg: String?, system: String?): GSDKError {
            // These starting values matter only for the else branch, which sets the code alone, so
            // unmatched errnos keep the unknown message.
            var message = unknownError
            var code = 0

            when (errno) {
                0 -> {
                    message = success
                    code = 0
                }
                -1001 -> {
                    message = paramError
                    code = -130001
                }
                -1002,
                -1003 -> {
                    message = tokenError
                    code = -130002
                }
                -1601 -> {
                    message = speedListEmpty
                    code = -130003
                }
                -2016 -> {
                    message = sdkOpenIdError
                    code = -130004
                }
                -4001 -> {
                    message = requestThrottled
                    code = -130005
                }
                -5000,
                111,
                112 -> {
                    message = serverError
                    code = -130006
                }
                -30001,
                -133001 -> {
                    message = networkError
                    code = -133001
                }
                -138001 -> {
                    message = jsApiError
                    code = -138001
                }
                else -> code = -139999
            }

            // The raw errno is passed through as it is, and null becomes -1.
            return GSDKError(code, message, errno ?: -1, errmsg, system)
        }
    }
}
