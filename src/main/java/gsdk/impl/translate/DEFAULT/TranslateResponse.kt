/*
 * Gson envelope of a translation reply, holding a status code, a message and an optional
 * TranslateData under the data key.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

class TranslateResponse {
    @SerializedName("code")
    val code: Int = 0

    @SerializedName("message")
    val message: String = ""

    @SerializedName("data")
    val data: TranslateData? = null
}
