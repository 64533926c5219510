/*
 * Translates raw error codes from the account SDK into GSDK codes through fixed when tables, one
 * per flow, and packs raw error details into JSON so they can be stored and read back. Every table
 * maps -12 to -15 and -1005 to -103001 and anything unmatched to -100999; the tables differ only
 * in which other codes they recognize. errorResultToJson and parseOriginErrorCodes are a pair: the
 * keys written by one are the keys read by the other, and both return defaults instead of
 * throwing.
 */
package gsdk.impl.account.toutiao

import org.json.JSONObject
import timber.log.Timber

/**
 * 账号错误码管理器
 * 将头条SDK返回的原始错误码转换为GSDK统一错误码，并记录原始错误码便于排查
 */
object ErrorCodeManager {

    /** 默认错误码（无法识别的错误） */
    const val DEFAULT_ERROR_CODE = Int.MIN_VALUE

    /** 日志标签 */
    private const val TAG = "ErrorCodeManager"

    /**
     * 授权登录错误码转换
     * 将头条SDK返回的原始错误码转换为GSDK授权登录错误码
     *
     * @param originCode 头条SDK原始错误码
     * @return GSDK授权登录错误码
     */
    @JvmStatic
    fun convertAuthLoginErrorCode(originCode: Int?): Int {
        // A null originCode matches no branch and yields -100999, while -105020 and -105022 pass
        // through unchanged, so for those two the result equals the input.
        val gsdkErrorCode = when (originCode) {
            -1001, -1004 -> -100002
            1902 -> -100003
            2016 -> -100008
            7 -> -100011
            -105020 -> -105020
            -105022 -> -105022
            -12, -13, -14, -15, -1005 -> -103001 // IO错误（网络异常）
            else -> -100999
        }
        
        Timber.tag(TAG).d("getAuthLoginErrorGCode -> convert $originCode to $gsdkErrorCode")
        return gsdkErrorCode
    }

    /**
     * 切换登录错误码转换
     * 将头条SDK返回的原始错误码转换为GSDK切换登录错误码
     *
     * @param originCode 头条SDK原始错误码
     * @return GSDK切换登录错误码
     */
    @JvmStatic
    fun convertSwitchLoginErrorCode(originCode: Int): Int {
        // Only 7 and the IO codes are recognized here, so 1902, which the auth table maps to
        // -100003, becomes -100999 in this flow.
        val gsdkErrorCode = when (originCode) {
            7 -> -100011
            -1005 -> -103001              // IO错误（网络异常）
            -12, -13, -14, -15 -> -103001 // IO错误（网络异常）
            else -> -100999
        }
        
        Timber.tag(TAG).d("getSwitchLoginErrorGCode -> convert $originCode to $gsdkErrorCode")
        return gsdkErrorCode
    }

    // ============================================================================
    // 错误记录和分析工具类
    // ============================================================================

    /**
     * 原始错误码集合
     */
    data class OriginErrorCodes(
        var error: Int = DEFAULT_ERROR_CODE,        // 错误码
        var errorMsg: String = "",                  // 错误信息
        var detailErrorCode: Int = DEFAULT_ERROR_CODE, // 详细错误码
        var detailErrorMsg: String = ""             // 详细错误信息
    )

    /**
     * 将错误结果转换为JSON字符串（用于序列化）
     */
    @JvmStatic
    fun errorResultToJson(errorResult: com.bytedance.sdk.account.api.call.h?): String {
        /**
         * Null input yields an empty string rather than JSON, and any exception while building the
         * object also yields an empty string, so callers cannot tell the two cases apart.
         */
        if (errorResult == null) return ""
        return try {
            val json = JSONObject()
            json.put("error", errorResult.error)
            json.put("errorMsg", errorResult.errorMsg)
            json.put("detailErrorCode", errorResult.mDetailErrorCode)
            json.put("detailErrorMsg", errorResult.mDetailErrorMsg)
            json.toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 从JSON字符串解析原始错误码
     */
    @JvmStatic
    fun parseOriginErrorCodes(json: String?): OriginErrorCodes {
        // Null or empty input, unparsable JSON and missing keys all fall back to defaults, so
        // absent codes read Int.MIN_VALUE; e.g. {"error":7} gives error 7, empty errorMsg and
        // detailErrorCode Int.MIN_VALUE.
        if (json.isNullOrEmpty()) {
            return OriginErrorCodes()
        }
        return try {
            val obj = JSONObject(json)
            OriginErrorCodes(
                error = obj.optInt("error", DEFAULT_ERROR_CODE),
                errorMsg = obj.optString("errorMsg", ""),
                detailErrorCode = obj.optInt("detailErrorCode", DEFAULT_ERROR_CODE),
                detailErrorMsg = obj.optString("detailErrorMsg", "")
            )
        } catch (e: Exception) {
            OriginErrorCodes()
        }
    }

    // ============================================================================
    // 直接映射方法
    // ============================================================================

    /**
     * 登录错误码映射（直接从原始错误码映射到GSDK错误码）
     */
    fun mapLoginErrorCode(originCode: Int): Int {
        // Unlike the convert* methods this one is not @JvmStatic, so Java callers reach it through
        // ErrorCodeManager.INSTANCE.
        return when (originCode) {
            -1005 -> -103001
            7 -> -100011
            // Two raw codes share one target here, so -100014 cannot be traced back to whether
            // 1009 or 1033 was received.
            1009, 1033 -> -100014
            1011 -> -100012
            1031 -> -100013
            2016 -> -100008
            1034 -> -100015
            -12, -13, -14, -15 -> -103001
            else -> -100999
        }
    }

    /**
     * 账号错误码映射（直接从原始错误码映射到GSDK错误码）
     */
    fun mapAccountErrorCode(originCode: Int): Int {
        return when (originCode) {
            -1005 -> -103001
            7 -> -100011
            1011 -> -100012
            1023, 1320 -> -100016
            1044 -> -100017
            1206 -> -100018
            2016 -> -100008
            -12, -13, -14, -15 -> -103001
            else -> -100999
        }
    }

    /**
     * 账号错误码扩展映射（更多错误码覆盖）
     */
    fun mapAccountErrorCodeExt(originCode: Int): Int {
        // Covers more codes than mapAccountErrorCode but not all of them: 1320 and 1206 map to
        // -100016 and -100018 there and fall to -100999 here.
        return when (originCode) {
            -1005 -> -103001
            7 -> -100011
            1023 -> -100016
            1044 -> -100017
            1047, 1079 -> -100021
            2016 -> -100008
            1010 -> -100022
            1011 -> -100012
            1703 -> -100019
            1704 -> -100020
            -12, -13, -14, -15 -> -103001
            else -> -100999
        }
    }

    /**
     * 登录错误码转换
     */
    @JvmStatic
    fun convertLoginErrorCode(originCode: Int): Int {
        return when (originCode) {
            7 -> -100011
            -12, -13, -14, -15, -1005 -> -103001
            else -> -100999
        }
    }

    /**
     * 登录错误码转换
     */
    @JvmStatic
    fun convertLoginErrorCodeAlt(originCode: Int): Int {
        // Gives the same result as convertLoginErrorCode for every input.
        return when (originCode) {
            7 -> -100011
            -12, -13, -14, -15, -1005 -> -103001
            else -> -100999
        }
    }

    /**
     * 登录错误码转换
     */
    @JvmStatic
    fun convertLoginErrorCodeSecond(originCode: Int): Int {
        return when (originCode) {
            7 -> -100011
            -12, -13, -14, -15, -1005 -> -103001
            else -> -100999
        }
    }

    /**
     * 判断是否为IO类错误
     */
    @JvmStatic
    fun isRetryableLoginError(originCode: Int): Boolean {
        // True exactly for the raw codes that every table above maps to -103001.
        return when (originCode) {
            -12, -13, -14, -15, -1005 -> true // IO错误
            else -> false
        }
    }
}
