/*
 * Maps properties-format text onto a DemoModule: parse fills the seven constructor fields from
 * same-named keys, logs the module and returns it to the caller.
 */
package com.bytedance.ttgame.library.module_manager

import com.bytedance.ttgame.library.module_manager.internal.Logger
import java.io.StringReader
import java.util.Properties

class DemoModule(
    name: String,
    component: String,
    group: String,
    artifact: String,
    version: String,
    region: String,
    pluginVersion: String
) : Module(
    name, component, group, artifact, version, region, pluginVersion
) {
    companion object {
        /**
         * Only presence is enforced: an empty value such as "version=" is passed on as an empty
         * string, while an absent key yields null and is rejected by the non-null parameter.
         */
        internal fun parse(config: String): DemoModule {
            val properties = Properties()
            properties.load(StringReader(config))

            val module = DemoModule(
                properties.getProperty("name"),
                properties.getProperty("component"),
                properties.getProperty("group"),
                properties.getProperty("artifact"),
                properties.getProperty("version"),
                properties.getProperty("region"),
                properties.getProperty("pluginVersion")
            )

            Logger.logVerbose("装载到 $module")

            return module
        }
    }

    override fun toString(): String {
        return "DemoModule: ${super.toString()}"
    }
}
