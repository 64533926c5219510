package com.bytedance.ttgame.library.module_manager

/**
 * The coordinates that every library and module of the SDK declares in its metadata.
 */
open class GSDKArtifact(
    val name: String,
    val group: String,
    val artifact: String,
    val version: String,
    val region: String,
    val pluginVersion: String
) {
    override fun toString(): String {
        return "\n\tname=$name\n\tgroup=$group\n\tartifact=$artifact\n\tversion=$version\n\tregion=$region\n\tpluginVersion=$pluginVersion"
    }
}
