package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

/**
 * One speed server of the strategy: the UDP host and port that the probe sends to.
 */
data class SpeedSvr(
    @SerializedName("host")
    var host: String = "",
    @SerializedName("port")
    var port: Int = 0
)

/** StrategyData's name for the same type. */
typealias SpeedServer = SpeedSvr
