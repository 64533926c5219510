package gsdk.impl.pay.DEFAULT

import com.bytedance.ttgame.base.GSDKError

/**
 * The pay errors the game sees, by code, with their messages.
 */
object GsdkErrors {
    private val MESSAGES = mapOf(
        -390000 to "Query products failed, please try again.",
        -390001 to "Pay failed.",
        -390012 to "Pay too frequently, please try again later.",
        -397000 to "Create order failed, please try again.",
        -398000 to "Google pay failed.",
        -399000 to "Query products from Google failed."
    )

    operator fun get(code: Int): String = MESSAGES[code] ?: "Pay failed."

    fun build(code: Int, extraCode: Int, extraMessage: String?): GSDKError = GSDKError(code, get(code), extraCode, extraMessage)

    /** Gives an error without a message the message of its code. */
    fun convert(error: GSDKError?): GSDKError {
        if (error == null) {
            return GSDKError(-390001, get(-390001))
        }
        val message = if (error.message.isNullOrEmpty()) get(error.code) else error.message
        return GSDKError(error.code, message, error.extraErrorCode, error.extraErrorMessage, error.additionalInfo)
    }
}
