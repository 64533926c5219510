/*
 * Carries the server list and the strategy found in a response's data object. Equality and hashing
 * defer to the list's element-by-element equals and to Strategy's value equality.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

class StrategyData(
    @SerializedName("speed_svr_list")
    var speedSvrList: List<SpeedServer> = listOf(),
    @SerializedName("strategy")
    var config: Strategy = Strategy()
) {
    override fun toString(): String {
        return "StrategyData(speedSvrList=$speedSvrList, config=$config)"
    }

    override fun hashCode(): Int {
        var result = speedSvrList.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StrategyData) return false

        if (speedSvrList != other.speedSvrList) return false
        if (config != other.config) return false

        return true
    }
}
