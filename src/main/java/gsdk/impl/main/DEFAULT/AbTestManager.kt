package gsdk.impl.main.DEFAULT

import android.content.Context
import com.bytedance.ttgame.core.SdkConfig

/** The A/B test module's start, the same step as ModuleInitializer.initModule. */
object AbTestManager {
    fun init(name: String, context: Context, sdkConfig: SdkConfig) = ModuleInitializer.initModule(name, context, sdkConfig)
}
