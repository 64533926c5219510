package gsdk.impl.webview.DEFAULT

import android.net.Uri
import android.os.Environment
import android.os.StatFs

import java.util.regex.Pattern

object DeviceParamsHelper {

    /** Bytes of the data partition, as text. */
    @JvmStatic
    fun getTotalSpace(): String = StatFs(Environment.getDataDirectory().path).totalBytes.toString()

    /** Free bytes of the data partition, as text. */
    @JvmStatic
    fun getFreeSpace(): String = StatFs(Environment.getDataDirectory().path).availableBytes.toString()

    /** Drops the caller's own value of key from the URL being built, so the SDK's value is the one sent. */
    @JvmStatic
    fun removeQueryParam(uri: Uri, builder: StringBuilder, key: String): StringBuilder {
        if (uri.getQueryParameter(key) == null) return builder
        val pattern = Pattern.compile("(?<=[?&])" + Pattern.quote(key) + "=[^&#]*&?")
        return StringBuilder(pattern.matcher(builder).replaceAll(""))
    }
}
