package com.bytedance.ttgame.library.module_manager

/**
 * One component of the SDK (for example "translate") with its modules of each type, keyed by module name.
 */
class Component(
    val name: String,
    val apis: Map<String, ApiModule>,
    val impls: Map<String, ImplModule>,
    val bridges: Map<String, BridgeModule>,
    val demos: Map<String, DemoModule>
) {
    override fun toString(): String {
        return "Component $name: apis=${apis.keys} impls=${impls.keys} bridges=${bridges.keys} demos=${demos.keys}"
    }
}
