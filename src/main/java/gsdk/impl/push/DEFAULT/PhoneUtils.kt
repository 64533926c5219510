package gsdk.impl.push.DEFAULT

import android.os.Build

object PhoneUtils {
    /** A Google Pixel, whose launcher shows no badge count. */
    @JvmStatic
    fun isPixelPhone(): Boolean =
        "Google".equals(Build.MANUFACTURER, ignoreCase = true) && Build.MODEL.orEmpty().contains("Pixel")
}
