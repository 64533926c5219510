/*
 * Immutable pair of a delay and an error string, compared and hashed by both fields.
 */
package gsdk.impl.main.DEFAULT

class PingData(
    val delay: Int,
    val error: String
) {

    override fun toString(): String {
        return "PingData(delay=$delay, error=$error)"
    }

    override fun hashCode(): Int {
        var result = delay
        // error is non-null, so it needs no null fallback, unlike the nullable fields in the other
        // classes.
        result = 31 * result + error.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PingData) return false

        if (delay != other.delay) return false
        if (error != other.error) return false

        return true
    }
}
