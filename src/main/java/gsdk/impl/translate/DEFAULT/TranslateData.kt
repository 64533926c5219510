/*
 * Gson model for the data of a translation reply, an optional list of TextPair under the
 * textPairArray key.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

class TranslateData {
    @SerializedName("textPairArray")
    val textPairArray: List<TextPair>? = null
}
