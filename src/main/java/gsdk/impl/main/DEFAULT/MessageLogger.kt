/*
 * Callback contract for logging a tag and message at four levels.
 */
package gsdk.impl.main.DEFAULT

// 日志输出回调接口
interface MessageLogger {
    fun logInfo(tag: String, msg: String)
    fun logWarning(tag: String, msg: String)
    fun logError(tag: String, msg: String)
    fun logDebug(tag: String, msg: String)
}
