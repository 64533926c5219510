/*
 * Builds a Library from properties-format text; unlike the Module kinds it has no component, so
 * parse reads six keys and passes them straight to GSDKArtifact.
 */
package com.bytedance.ttgame.library.module_manager

import com.bytedance.ttgame.library.module_manager.internal.Logger
import java.io.StringReader
import java.util.Properties

class Library(
    name: String,
    group: String,
    artifact: String,
    version: String,
    region: String,
    pluginVersion: String
) : GSDKArtifact(name, group, artifact, version, region, pluginVersion) {
    companion object {
        /**
         * Properties.load accepts key=value or key:value lines and skips lines starting with # or
         * !; a key it never sees becomes null and is rejected by the non-null constructor
         * parameter.
         */
        internal fun parse(config: String): Library {
            var properties = Properties()
            properties.load(StringReader(config))

            val library = Library(
                properties.getProperty("name"),
                properties.getProperty("group"),
                properties.getProperty("artifact"),
                properties.getProperty("version"),
                properties.getProperty("region"),
                properties.getProperty("pluginVersion")
            )

            Logger.logVerbose("装载到 $library")

            return library
        }
    }

    override fun toString(): String {
        return "Library: ${super.toString()}"
    }
}
