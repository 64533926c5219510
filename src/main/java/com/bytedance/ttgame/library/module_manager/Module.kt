/*
 * Base for the module kinds: adds a component field on top of GSDKArtifact and prints it before
 * the inherited text.
 */
package com.bytedance.ttgame.library.module_manager

abstract class Module(
    name: String,
    val component: String,
    group: String,
    artifact: String,
    version: String,
    region: String,
    pluginVersion: String
) : GSDKArtifact(name, group, artifact, version, region, pluginVersion) {

    override fun toString(): String {
        return "\n\tcomponent=$component${super.toString()}"
    }
}
