/*
 * Holds one strategy configuration that Gson reads from JSON, with each property bound to its
 * snake_case key by @SerializedName. Every constructor parameter has a default, so Kotlin also
 * generates a no-argument constructor, and keys missing from the JSON keep these defaults. The
 * begin and end timestamps are kept as strings, not numbers. equals and hashCode both cover the
 * same twelve properties, so two instances built from identical JSON compare equal and hash alike.
 */
package gsdk.impl.geas.DEFAULT

import com.google.gson.annotations.SerializedName

class Strategy(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("begin_timestamp")
    var beginTimestamp: String = "0",
    @SerializedName("end_timestamp")
    var endTimestamp: String = "0",
    @SerializedName("cmd")
    var cmd: String? = "",
    @SerializedName("send_interval")
    var sendInterval: Int = 0,
    @SerializedName("send_count")
    var sendCount: Int = 0,
    @SerializedName("test_interval")
    var testInterval: Long = 0,
    @SerializedName("wait_time")
    var waitTime: Long = 0,
    @SerializedName("random_delay_time")
    var randomDelayTime: Int = 0,
    @SerializedName("system_info_interval")
    var systemInfoInterval: Int = 5000,
    @SerializedName("fps_interval")
    var fpsInterval: Int = 1000,
) {
    /**
     * Lists all twelve properties; they are vars, so the string shows the values at the time of
     * the call.
     */
    override fun toString(): String {
        return "Strategy(id=$id, name=$name, beginTimestamp=$beginTimestamp, endTimestamp=$endTimestamp, cmd=$cmd, sendInterval=$sendInterval, sendCount=$sendCount, testInterval=$testInterval, waitTime=$waitTime, randomDelayTime=$randomDelayTime, systemInfoInterval=$systemInfoInterval, fpsInterval=$fpsInterval)"
    }

    /**
     * Folds each property into the result with multiplier 31, in declaration order, and lets Int
     * overflow wrap. A null name or cmd adds 0; for example id=1 with a null name gives 31 after
     * the second step.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + beginTimestamp.hashCode()
        result = 31 * result + endTimestamp.hashCode()
        result = 31 * result + (cmd?.hashCode() ?: 0)
        result = 31 * result + sendInterval
        result = 31 * result + sendCount
        // The Long fields go through hashCode, which folds their high and low 32 bits into one
        // Int.
        result = 31 * result + testInterval.hashCode()
        result = 31 * result + waitTime.hashCode()
        result = 31 * result + randomDelayTime
        result = 31 * result + systemInfoInterval
        result = 31 * result + fpsInterval
        return result
    }

    /**
     * Any Strategy, including a subclass instance, passes the type check; the fields are then
     * compared in order, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Strategy) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (beginTimestamp != other.beginTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        if (cmd != other.cmd) return false
        if (sendInterval != other.sendInterval) return false
        if (sendCount != other.sendCount) return false
        if (testInterval != other.testInterval) return false
        if (waitTime != other.waitTime) return false
        if (randomDelayTime != other.randomDelayTime) return false
        if (systemInfoInterval != other.systemInfoInterval) return false
        if (fpsInterval != other.fpsInterval) return false

        return true
    }
}
