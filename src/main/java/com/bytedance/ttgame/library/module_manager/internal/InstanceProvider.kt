package com.bytedance.ttgame.library.module_manager.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * Creates the implementations of a service interface. The registry is the class path resource
 * META-INF/services/<interface name>, one implementation class name a line (the Proxy__ wrapper where
 * one exists), so it is read without a Context. Each implementation class has one instance, shared by
 * every interface that names it; forceLoad creates the instances anew.
 */
internal object InstanceProvider {
    private const val REGISTRY = "META-INF/services/"
    private val instances: MutableMap<String, Any> = ConcurrentHashMap()

    @Synchronized
    fun getService(clazz: Class<*>, forceLoad: Boolean): List<Any> {
        val loader = clazz.classLoader ?: InstanceProvider::class.java.classLoader!!
        val result = ArrayList<Any>()
        for (name in implementationNames(loader, clazz.name)) {
            if (forceLoad) {
                instances.remove(name)
            }
            val instance = instances[name] ?: try {
                create(Class.forName(name, true, loader)).also { instances[name] = it }
            } catch (e: Throwable) {
                Logger.logError("创建 $name 失败: $e")
                continue
            }
            if (clazz.isInstance(instance)) {
                result.add(instance)
            }
        }
        return result
    }

    private fun implementationNames(loader: ClassLoader, interfaceName: String): List<String> {
        val names = LinkedHashSet<String>()
        for (url in loader.getResources(REGISTRY + interfaceName)) {
            url.openStream().bufferedReader().useLines { lines ->
                lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.forEach { names.add(it) }
            }
        }
        return names.toList()
    }

    private fun create(implementation: Class<*>): Any {
        // A Kotlin object is its INSTANCE; any other class is built with its no-argument constructor.
        val singleton = try {
            implementation.getDeclaredField("INSTANCE")
        } catch (e: NoSuchFieldException) {
            null
        }
        if (singleton != null && singleton.type == implementation) {
            return singleton.get(null)!!
        }
        val constructor = implementation.getDeclaredConstructor()
        constructor.isAccessible = true
        return constructor.newInstance()
    }
}
