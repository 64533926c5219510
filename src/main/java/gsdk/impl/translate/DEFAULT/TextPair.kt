/*
 * Gson model pairing one source text with its translation, read from the originText and targetText
 * keys.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

class TextPair {
    @SerializedName("originText")
    val originText: String = ""

    @SerializedName("targetText")
    val targetText: String = ""

}
