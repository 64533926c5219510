/*
 * Gson envelope of a lang_detect reply, holding a status code, a message and an optional
 * DetectResult under the data key.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

class LangDetectResponse {
    @SerializedName("code")
    val code: Int = 0

    @SerializedName("message")
    val message: String = ""

    @SerializedName("data")
    val data: DetectResult? = null
}
