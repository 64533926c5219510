package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig
import timber.log.Timber

/**
 * Starts an optional module by name during init ("godzilla", "abtest"). The modules in this build
 * start through their services, so this only records the step.
 */
object ModuleInitializer {
    @JvmField val instance = this

    fun initModule(name: String, context: Context, sdkConfig: SdkConfig) {
        Timber.tag("gsdk_init").d("init module %s", name)
    }
}
