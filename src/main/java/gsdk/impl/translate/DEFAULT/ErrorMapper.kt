/*
 * Turns a translation server code into a GSDKError with an internal code and a fixed Chinese
 * message. Codes -3000 and 0 return early with only those two fields, while every other code also
 * carries the raw server code, message and detail.
 */
package gsdk.impl.translate.DEFAULT

import com.bytedance.ttgame.base.GSDKError

internal object ErrorMapper {

    fun toGsdkError(
        code: Int,
        errorMsg: String?,
        detail: String?
    ): GSDKError {
        // Most codes map to themselves minus 190000, so -1402 becomes -191402. The exception is
        // -1405, which shares -191403 with -1403. Any unlisted code becomes -199999.
        val (einternalCode, message) = when (code) {
            -1001 -> Pair(-191001, "参数错误")
            -1402 -> Pair(-191402, "token无效")
            -1403, -1405 -> Pair(-191403, "请求被拦截")
            -1404 -> Pair(-191404, "目标语言不支持")
            -1401 -> Pair(-191401, "其他服务器错误")
            -3000 -> return GSDKError(-193001, "网络错误")
            0 -> return GSDKError(
                0, "success"
            )
            else -> Pair(-199999, "未知错误")
        }
        return GSDKError(einternalCode, message, code, errorMsg, detail)
    }

}
