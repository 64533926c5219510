/*
 * Gson model for the data object of a language-detect reply, read from the detect_result key as a
 * nullable list of Booleans.
 */
package gsdk.impl.translate.DEFAULT

import com.google.gson.annotations.SerializedName

class DetectResult {
    @SerializedName("detect_result")
    val detectResult: List<Boolean>? = null
}
