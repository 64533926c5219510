package gsdk.impl.compliance.protocol

import timber.log.Timber

/**
 * Debug lines of the protocol (agreement) service.
 */
object ProtocolLogger {
    fun log(tag: String, msg: String) {
        Timber.tag(tag).d(msg)
    }
}
