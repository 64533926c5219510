package gsdk.impl.upgrade.DEFAULT

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens a page in the Play Store app. */
object StoreLauncher {
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"

    /** False when the store app can't open it. */
    @JvmStatic
    fun openStore(activity: Activity, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(GOOGLE_PLAY_PACKAGE)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
