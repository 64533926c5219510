/*
 * Reports whether the Play Store package is installed, asking the package manager of the activity
 * or, without one, of the app context.
 */
package gsdk.impl.pay.DEFAULT

import android.app.Activity
import android.content.pm.PackageManager
import com.bytedance.ttgame.library.module_manager.ModuleManager

/**
 * Google Play must be installed for a purchase.
 */
object PlayStoreChecker {
    private const val PLAY_STORE = "com.android.vending"

    fun check(activity: Activity?): Boolean {
        // With neither an activity nor an app context, the answer is false.
        val context = activity ?: ModuleManager.appContext ?: return false
        return try {
            context.packageManager.getPackageInfo(PLAY_STORE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
