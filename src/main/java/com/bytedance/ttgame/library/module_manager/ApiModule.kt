/*
 * Builds an ApiModule from properties-format text: parse loads the text into java.util.Properties,
 * reads seven fixed keys in constructor order, logs the new module and returns it.
 */
package com.bytedance.ttgame.library.module_manager

import com.bytedance.ttgame.library.module_manager.internal.Logger
import java.io.StringReader
import java.util.Properties

class ApiModule constructor(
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
         * A key missing from config makes getProperty return null, which the non-null String
         * parameters reject at runtime; for a repeated key, the last line wins.
         */
        internal fun parse(config: String): ApiModule {
            val properties = Properties()
            properties.load(StringReader(config))

            val module = ApiModule(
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
        return "ApiModule ${super.toString()}"
    }
}
