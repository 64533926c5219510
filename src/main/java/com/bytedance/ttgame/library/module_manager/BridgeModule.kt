/*
 * Turns properties-format text into a BridgeModule whose seven fields pass straight to Module, and
 * prefixes the inherited text form with the kind.
 */
package com.bytedance.ttgame.library.module_manager

import com.bytedance.ttgame.library.module_manager.internal.Logger
import java.io.StringReader
import java.util.Properties

class BridgeModule constructor(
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
         * Each field comes from the key of the same name, so a line "region=x" sets region to "x";
         * an absent key yields null, which the non-null parameter rejects at runtime.
         */
        internal fun parse(config: String): BridgeModule {
            val properties = Properties()
            properties.load(StringReader(config))

            val module = BridgeModule(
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

    /**
     * Module's text starts with a newline, so this label sits on its own line ahead of the fields.
     */
    override fun toString(): String {
        return "BridgeModule: ${super.toString()}"
    }
}
