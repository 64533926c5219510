/*
 * Provides an app-init hook that takes a context and does nothing.
 */
package gsdk.impl.main.DEFAULT

import android.content.Context

object EmptyAppStarter {
    fun onAppInit(app: Context) {
        // 空实现
    }
}
