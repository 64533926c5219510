/*
 * Top-level envelope for a strategy reply: a status number, a message and an optional StrategyData
 * payload. All three are compared and hashed by value.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

class StrategyResponse(
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("msg")
    var msg: String? = "",
    @SerializedName("data")
    var data: StrategyData? = null
) {
    /**
     * The output labels status as "code" and msg as "message", which differ from both the property
     * names and the JSON keys.
     */
    override fun toString(): String {
        return "StrategyResponse(code=$status, message=$msg, data=$data)"
    }

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (msg?.hashCode() ?: 0)
        // A null payload contributes 0 to the hash.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StrategyResponse) return false

        if (status != other.status) return false
        if (msg != other.msg) return false
        if (data != other.data) return false

        return true
    }
}
