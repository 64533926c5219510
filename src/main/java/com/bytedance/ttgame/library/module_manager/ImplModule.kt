/*
 * Creates an ImplModule from properties-format text by reading seven named keys into the
 * constructor, logging the result at verbose level and returning it.
 */
package com.bytedance.ttgame.library.module_manager

import com.bytedance.ttgame.library.module_manager.internal.Logger
import java.io.StringReader
import java.util.Properties

class ImplModule constructor(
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
         * The order of the getProperty calls must match the constructor's parameter order, since
         * all seven are Strings and a swap would still compile; a missing key gives null and fails
         * at runtime.
         */
        internal fun parse(config: String): ImplModule {
            var properties = Properties()
            properties.load(StringReader(config))

            val module = ImplModule(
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
        return "ImplModule: ${super.toString()}"
    }
}
