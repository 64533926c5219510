/*
 * Resolves library and component definitions from key/value metadata and hands out service
 * instances through one singleton. Setting appContext registers the metadata loaders; the first
 * lookup then fills metaDataMap, and later lookups parse and cache definitions from it. Library
 * entries use keys of the form __gsdk_manifest_library__<name>. Component entries use
 * __gsdk_manifest_component__<component>__<type>__<module> and are grouped into one Component per
 * name. Services come from InstanceProvider and are filtered by their ServiceVariant annotation,
 * and a Proxy__ class is unwrapped through its reflective getProxy.
 */
package com.bytedance.ttgame.library.module_manager

import android.content.Context

import com.bytedance.ttgame.framework.module.spi.IModuleApi
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant
import com.bytedance.ttgame.library.module_manager.internal.AndroidManifestMetaDataLoader
import com.bytedance.ttgame.library.module_manager.internal.AssetSingleFileMetaDataLoader
import com.bytedance.ttgame.library.module_manager.internal.InstanceProvider
import com.bytedance.ttgame.library.module_manager.internal.Logger
import com.bytedance.ttgame.library.module_manager.internal.MetaData
import com.bytedance.ttgame.library.module_manager.internal.MetaDataLoader

import java.util.concurrent.ConcurrentHashMap

/**
 * 外部接口使用 ModuleManager.getService 函数获取对应服务。
 *
 * 其中 getService 入参为服务定义类，示例：
 * ```
 * ModuleManager.getService(ITestService::class.java）
 * ```
 */
internal object ModuleManager {
  /**
   * Filled only by getComponent under a lock on this map, and nothing here removes entries.
   */
  private val components: MutableMap<String, Component> = ConcurrentHashMap() // 加载好的menifest.json
  /**
   * Filled only by getLibrary under a lock on this map, and holds only names whose metadata was
   * found.
   */
  private val libraries: MutableMap<String, Library> = ConcurrentHashMap() // 加载好的menifest.json

  /**
   * Order matters: the asset loader is added before the manifest loader, and getMetaDataMap stops
   * after the first loader that yields entries.
   */
  private val metaDataLoaders = ArrayList<MetaDataLoader>() // 加载元数据的加载器
  private val metaDataMap: MutableMap<String, MetaData> = ConcurrentHashMap() // 加载好的元数据MAP。通过加载器获取

  @Synchronized
  private fun getMetaDataMap() : Map<String, MetaData> {
    // Only the first loader that returns any entries contributes. If the asset loader yields three
    // entries, the manifest loader is never called. If every loader yields nothing, the map stays
    // empty and each later call runs the loaders again.
    if (metaDataMap.isEmpty()) {
      for (loader in metaDataLoaders) {
        if (metaDataMap.isEmpty()) {
          // Entries are keyed by their own key, so a repeated key keeps the last value loaded.
          loader.load().forEach { metaDataMap[it.key] = it }
        }
      }
    }
    return metaDataMap
  }


  var appContext: Context? = null
    get() = field
    set(value) {
      // Only the first non-null context is kept, and it is stored as its application context.
      // Later assignments and null are ignored, so the loaders are registered once.
      if (field == null && value != null) {
        field = value.applicationContext
        metaDataLoaders.add(AssetSingleFileMetaDataLoader(value.applicationContext))
        metaDataLoaders.add(AndroidManifestMetaDataLoader(value.applicationContext))
      }
    }

  // 是否是debug模式。设置为true以后，会打开ModuleManager相关库的代码日志，业务方可以根据这个参数打开一些日志
  var isDebug: Boolean = false
    get() = field
    set(value) {
      field = value
      // Debug turns on verbose logging, and it also gates the verbose service-lookup logs below.
      if (value) {
        Logger.setLevel(Logger.LEVEL.VERBOSE)
      }else {
        Logger.setLevel(Logger.LEVEL.IMPORTANT)
      }
    }

  /**
   * 获取某一个Library的maniftest.json定义类
   *
   * @param libraryName: 要获取的Library名字
   * @return 返回Library 定义类
   */
  fun getLibrary(libraryName: String): Library? {
    // Without a context, no loaders exist, so it returns before touching the caches.
    if (appContext == null) {
      Logger.logError("没有设置 context，因此无法装载 library $libraryName")
      return null
    }
    // Double-checked locking: the unlocked check skips the lock for cached names, and the locked
    // check stops two threads from parsing the same library twice.
    if (!libraries.containsKey(libraryName)) {
      synchronized(libraries) {
        if (!libraries.containsKey(libraryName)) {
          // For example, "foo" is looked up as "__gsdk_manifest_library__foo".
          val libraryKey = "__gsdk_manifest_library__$libraryName"
          val metaData = getMetaDataMap()[libraryKey] // 从MetaMap中读取
          // Nothing is cached when metadata is missing, so a later call repeats the lookup and
          // returns null again.
          if (metaData != null) {
            // Library 没有那么复杂的多个处理，所以直接
            libraries[libraryName] = Library.parse(metaData.value)
            return libraries[libraryName]
          }
        }
      }
    }

    return libraries[libraryName]
  }

  /**
   * 是否有某一个Library
   *
   * @param libraryName: 要检测的Library名字
   * @return 返回Boolean表示有没有这个Library
   */
  fun hasLibrary(libraryName: String): Boolean {
    // Even a plain existence check parses and caches the library as a side effect.
    return getLibrary(libraryName) != null
  }

  /**
   * 获取所有Libraries
   *
   * @return: 返回所有Libraries
   */
  fun getAllLibraries(): List<Library> {
    if (appContext == null) {
      Logger.logError("没有设置 context，因此无法装载 libraries.")
      return emptyList()
    }
    val libraries = ArrayList<Library>()
    //遍历所有加载出来的元数据（Properties），确定有哪些library被使用
    val moduleKeyList = getMetaDataMap().keys
    val moduleKeyNameList = mutableListOf<String>()
    // The full prefixed keys are kept here, and the prefix is removed in the next loop.
    moduleKeyList.forEach {key ->
      val libraryPrefix = "__gsdk_manifest_library__"
      if (key.startsWith(libraryPrefix)) {// 只处理__gsdk_manifest_library__ 开头的元数据
        moduleKeyNameList.add(key)
      }
    }
    moduleKeyNameList.forEach {
      val libraryPrefix = "__gsdk_manifest_library__"
      val libraryKey = it.removePrefix(libraryPrefix)
      // Each name comes from a key already in the metadata map, so getLibrary resolves it from the
      // same map that produced the name.
      val library = getLibrary(libraryKey)
      libraries.add(library!!)
    }
    return libraries
  }

  /**
   * 获取某一个Component的maniftest.json定义类建
   *
   * @param componentName 要获取的业务componentName
   * @return 返回Component 定义类
   */
  fun getComponent(componentName: String) : Component? {
    if (appContext == null) {
      Logger.logError("没有设置 context，因此无法装载 component $componentName")
      return null
    }
    // Unlike getLibrary, this path caches a Component even when no keys match. Such a Component
    // holds four empty maps, so the function returns non-null for any name once a context is set.
    if (!components.containsKey(componentName)) {
      synchronized(components) {
        if (!components.containsKey(componentName)) {
          // 创建属于这个完整Component内，各个模块的定义类
          val api = LinkedHashMap<String, ApiModule>()
          val impl = LinkedHashMap<String, ImplModule>()
          val bridge = LinkedHashMap<String, BridgeModule>()
          val demo = LinkedHashMap<String, DemoModule>()
          //遍历所有加载出来的元数据（Properties），确定有哪些module被使用，比如 __gsdk_manifest_component__bdspeech__impl__bdspeech 这种形式
          val moduleKeyList = getMetaDataMap().keys
          val moduleKeyNameList = mutableListOf<String>()
          moduleKeyList.forEach {key ->
            val componentPrefix = "__gsdk_manifest_component__${componentName}__"
            if (key.startsWith(componentPrefix)) {// 只处理__gsdk_manifest_component__ 开头的元数据
              moduleKeyNameList.add(key)
            }
          }
          moduleKeyNameList.forEach {
            val componentPrefix = "__gsdk_manifest_component__"
            // For example, "__gsdk_manifest_component__bdspeech__impl__bdspeech" becomes
            // "bdspeech__impl__bdspeech", which splits into ["bdspeech","impl","bdspeech"]. Any
            // segments after index 2 are ignored.
            val splitList = it.removePrefix(componentPrefix).split("__")
            val moduleType = splitList[1] // 模块type，比如是 __gsdk_manifest_component__bdspeech__impl__bdspeech 中的"impl",而不是bdspeech
            val moduleName = splitList[2] // 模块名，比如是 __gsdk_manifest_component__bdspeech__impl__bdspeech 中的"bdspeech"
            // Types other than api, impl, bridge and demo are skipped silently. A repeated module
            // name within one type replaces the earlier entry.
            when(moduleType) { // 根据不同的类型，进行不同的定义
              "api" -> api[moduleName] = ApiModule.parse(getMetaDataMap()[it]!!.value)
              "impl" -> impl[moduleName] = ImplModule.parse(getMetaDataMap()[it]!!.value)
              "bridge" -> bridge[moduleName] = BridgeModule.parse(getMetaDataMap()[it]!!.value)
              "demo" -> demo[moduleName] = DemoModule.parse(getMetaDataMap()[it]!!.value)
            }
          }
          // 创建Component
          components[componentName] = Component(
            componentName,
            api,
            impl,
            bridge,
            demo
          )
        }
      }
    }

    return components[componentName]
  }

  /**
   * 是否有某一个Component
   *
   * @param componentName: 要检测的业务Component名字
   * @return 返回Boolean表示有没有这个Component
   */
  fun hasComponent(componentName: String): Boolean {
    // getComponent alone is non-null even for unknown names, so the prefix scan is what decides
    // whether the component really exists.
    return getComponent(componentName) != null &&
      getMetaDataMap().keys.any { it.startsWith("__gsdk_manifest_component__${componentName}__") }
  }

  /**
   * 获取所有component
   *
   * @return: 返回所有Component
   */
  fun getAllComponents(): List<Component> {
    if (appContext == null) {
      Logger.logError("没有设置 context，因此无法装载 components.")
      return emptyList()
    }
    val components = ArrayList<Component>()
    //遍历所有加载出来的元数据（Properties），确定有哪些module被使用，比如 __gsdk_manifest_component__bdspeech__impl__bdspeech 这种形式
    val moduleKeyList = getMetaDataMap().keys
    val moduleKeyNameList = mutableListOf<String>()
    moduleKeyList.forEach {key ->
      val componentPrefix = "__gsdk_manifest_component__"
      if (key.startsWith(componentPrefix)) {// 只处理__gsdk_manifest_component__ 开头的元数据
        moduleKeyNameList.add(key)
      }
    }
    val componentNames = mutableListOf<String>()
    // A component with several modules adds its name once per key, and these duplicates are
    // removed below.
    moduleKeyNameList.forEach {
      val componentPrefix = "__gsdk_manifest_component__"
      val splitList = it.removePrefix(componentPrefix).split("__")
      val componentName = splitList[0] // 组件名，比如是 __gsdk_manifest_component__bdspeech__impl__bdspeech 中的第一个"bdspeech"
      componentNames.add(componentName)
    }
    // toSet keeps the order in which names were first seen, so each component is built and added
    // only once.
    componentNames.toSet().forEach {
      val component = getComponent(it)
      components.add(component!!)
    }
    return components
  }

  /**
   * 获取全部的ModuleDefine
   */
  fun getAllModules() : List<Module> {
    // Modules are flattened per component in this order: apis, impls, bridges, demos. The result
    // is empty when no context is set, because getAllComponents returns empty.
    val result = ArrayList<Module>()

    for (component in getAllComponents()) {
      result.addAll(component.apis.values)
      result.addAll(component.impls.values)
      result.addAll(component.bridges.values)
      result.addAll(component.demos.values)
    }
    return result
  }

  /**
   * 获取某个ExternalService服务
   *
   * @param clazz: 要读取的服务定义类
   * @param variant: 对应ServiceVariant注解中的variant参数值。
   * @return 返回要获取的服务，如果不存在，则会返回null。
   */
  fun <T : IModuleApi> getService(clazz: Class<T>, variant: String) : T? {
    // The variant-only overload never forces a reload.
    return getService(clazz, false, variant)
  }

  /**
   * 获取某个ExternalService服务
   *
   * @param clazz: 要读取的服务定义类，比如ITestService::class.java（需要class）
   * @param forceLoad: 是否强制重新加载（除特殊情况，勿用）
   * @param variant: 对应ServiceVariant注解中的variant参数值。
   * @return 返回要获取的服务，如果不存在，则会返回null。
   */
  @JvmOverloads
  fun <T : IModuleApi> getService(clazz: Class<T>, forceLoad: Boolean = false, variant: String = "default") : T? {
    val targetService : T? = findVariantService(clazz, forceLoad, variant)
    if (targetService == null) {
      if (isDebug) {
        Logger.logVerbose("Get internal service: ${clazz.name} -> null")
      }
      return null
    }

    var proxyService = targetService
    // A proxy is detected only by the "Proxy__" prefix on its simple class name, and the object
    // returned by its getProxy is handed out instead.
    if (proxyService.javaClass.simpleName.startsWith("Proxy__")) {
      proxyService = getProxy(proxyService)
    }
    if (isDebug) {
      Logger.logVerbose("Get internal service: ${clazz.name} -> ${proxyService.javaClass.name}@${proxyService.hashCode()}")
    }

    return proxyService
  }

  /**
   * 获取某个ExternalService服务
   *
   * @param className: 要读取的服务定义类的完整类名，比如"com.bytedance.gen.demo.api.ITestService"
   * @param forceLoad: 是否强制重新加载（除特殊情况，勿用）
   * @param variant: 对应ServiceVariant注解中的variant参数值。
   * @return 返回要获取的服务，如果不存在，则会返回null。
   */
  @JvmOverloads
  @Throws(ClassNotFoundException::class)
  fun getService(className: String, forceLoad: Boolean = false, variant: String = "default") : IModuleApi? {
    return try {
      // Class.forName reports a missing class with ClassNotFoundException, an Exception that this
      // catch does not handle. That exception propagates, as the @Throws declares. The catch only
      // covers Errors such as class linkage or initializer failures.
      val clazz = Class.forName(className) as Class<com.bytedance.ttgame.framework.module.spi.IModuleApi>
      getService(clazz, forceLoad, variant)
    } catch (e: Error) {
      Logger.logError("API 定义类: $className 找不到，error: ${e.message}")
      if (isDebug) {
        e.printStackTrace()
      }
      null
    }
  }

  /**
   * 获取某个公共服务的单例
   *
   * @param variant: 对应ServiceVariant注解中的variant参数值。
   * @return 返回要获取的服务，如果不存在，则会返回null。
   */
  @JvmOverloads
  fun <T : IModuleApi> getPublicService(clazz: Class<T>, variant: String = "default") : T? {
    // Unlike getService, this function never unwraps a Proxy__ instance and never forces a reload.
    val targetService : T? = findVariantService(clazz, false, variant)

    if (isDebug) {
      val info = if (targetService == null) "null" else "${targetService.javaClass.name}@${targetService.hashCode()}"
      Logger.logVerbose("Get public service: ${clazz.name} -> $info")
    }

    return targetService
  }

  private fun <T: IModuleApi> findVariantService(clazz: Class<T>, forceLoad: Boolean, variant: String) : T? {
    // The first service in list order whose variant equals the requested one wins.
    val serviceList = findServiceList(clazz, forceLoad)
    for (service in serviceList) {
      if (variant == getServiceVariant(service)) {
        return service
      }
    }
    if (isDebug) {
      Logger.logVerbose("Service ${clazz.name} 的 variant ${variant} 没找到！")
    }
    return null
  }

  private fun <T: IModuleApi> findServiceList(clazz: Class<T>, forceLoad: Boolean = false) : List<T> {
    // The returned list is cast without checking its element types.
    return InstanceProvider.getService(clazz, forceLoad) as List<T>
  }

  /**
   * 根据被代理的service，返回代理对象
   */
  private fun <T : IModuleApi> getProxy(proxyService: T) : T {
    return getProxyByReflect(proxyService)
  }

  /**
   * 根据反射，拿到代理，并返回
   */
  private fun <T : IModuleApi> getProxyByReflect(proxyService: T) : T {
    // getDeclaredMethod finds only a getProxy declared on the proxy class itself, and it throws
    // NoSuchMethodException if there is none.
    val getProxyMethod = proxyService.javaClass.getDeclaredMethod("getProxy")
    return getProxyMethod.invoke(proxyService) as T
  }

  private fun <T : IModuleApi> getServiceVariant(service: T) : String {
    var proxyService = service
    // The variant is read from the unwrapped object, so the annotation on the real implementation
    // class counts, not the one on the proxy.
    if (proxyService.javaClass.simpleName.startsWith("Proxy__")) {
      proxyService = getProxy(proxyService)
    }
    val annotation = proxyService.javaClass.getAnnotation(ServiceVariant::class.java)
    if (annotation != null) {
      annotation.variant.let {
        return it
      }
    }
    // An unannotated service falls back to "default", which is the variant that getService and
    // getPublicService request when none is given.
    return "default"
  }
}
