/*
 * Holds settings parsed from the app's bundled config.json and reaches optional SDK classes by
 * reflection to get a device id, open id, access token and sandbox flag. initConfigJson must run
 * before appId or publicKey are read. Every reflective lookup catches its exceptions and falls
 * back to an empty string, null or false, so callers never see those failures. getHostDomain
 * builds on isSandboxEnable, and the device id is cached in a private field.
 */
package com.bytedance.ttgame.channelapi

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Method

private var TAG = "gsdk_api_i18n"

/**
 * Null until initConfigJson parses config.json; if opening or parsing throws, the previous value
 * stays.
 */
var configJsonMap: Map<String, Any>? = null

/**
 * An empty value means no id has been fetched yet, so getDeviceId retries the lookup on every call
 * until a non-empty id comes back.
 */
private var did = ""

fun initConfigJson(app: Context) {
    try {
        Log.d(TAG, "initConfigJson")
        val stream = app.assets.open("config.json")
        // use closes the reader even when parsing throws; Gson reads nested JSON objects such as
        // app and channel back as maps, which the getters below rely on.
        configJsonMap = BufferedReader(InputStreamReader(stream)).use { Gson().fromJson(it, Map::class.java) as Map<String, Any>? }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Reads app.app_id and throws NullPointerException if the config was never loaded or has no app
 * object; publicKey reads channel.public_key the same way.
 */
val appId: String?
    get() = (configJsonMap!!["app"] as Map<String, Any>?)!!["app_id"] as String?

val publicKey: String?
    get() = (configJsonMap!!["channel"] as Map<String, Any>?)!!["public_key"] as String?

fun getDeviceId(context: Context): String {
    if (did.isNotEmpty()) return did

    try {
        // Rocket.getInstance().getDeviceID(context)
        val rocketClass = Class.forName("com.bytedance.ttgame.rocketapi.Rocket")
        val getInstance: Method = rocketClass.getDeclaredMethod("getInstance")
        // Calls the static getInstance, then getDeviceID on that instance with the application
        // context; a null or non-string result becomes an empty string.
        did = rocketClass.getDeclaredMethod(
            "getDeviceID",
            Context::class.java
        ).invoke(getInstance.invoke(null), context.applicationContext) as? String ?: ""
    } catch (e: Exception) {
        // the device id stays empty
    }
    Log.d(TAG, "get device id: $did")
    return did
}

/**
 * Same reflective path as getDeviceId but not cached, so each call looks the value up again.
 */
fun getSdkOpenId(context: Context): String {
    var id = ""
    try {
        val rocketClass = Class.forName("com.bytedance.ttgame.rocketapi.Rocket")
        val getInstance: Method = rocketClass.getDeclaredMethod("getInstance")
        id = rocketClass.getDeclaredMethod(
            "getSdkOpenId",
            Context::class.java
        ).invoke(getInstance.invoke(null), context.applicationContext) as? String ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
    }
    Log.d(TAG, "get sdk open id: $id")
    return id
}

fun getAccessToken(context: Context): String {
    var accessToken = ""
    try {
        val configService = Class.forName("com.bytedance.ttgame.main.internal.IGameSdkConfigService")
        val obj = moduleManagerGetService(configService)
        // The cast to String throws on a null result, and the catch then leaves the token empty.
        accessToken = configService.getDeclaredMethod("getAccessToken")
                .invoke(obj) as String
        Log.d(TAG, "get access token")
    } catch (e: Exception) {
        Log.e(TAG, "Fail to get access token")
        e.printStackTrace()
    }
    return accessToken
}

/**
 * Reads the static INSTANCE field of the module manager class and calls its getService with the
 * given interface; returns null when the class, field or method is missing or the call fails.
 */
private fun moduleManagerGetService(classParam: Class<*>): Any? {
    var obj: Any? = null
    try {
        val moduleManagerClass = getModuleManagerClass()
        val INSTANCE = moduleManagerClass!!.getDeclaredField("INSTANCE")[moduleManagerClass]
        obj = moduleManagerClass.getDeclaredMethod("getService", Class::class.java)
                .invoke(INSTANCE, classParam)
    } catch (e: Exception) {
        Log.e(TAG, "Fail to get an object")
        e.printStackTrace()
    }
    return obj
}

private fun getModuleManagerClass(): Class<*>? {
    var moduleManagerClass: Class<*>? = null
    try {
        // The second package name is tried only when this one cannot be loaded; null comes back if
        // neither exists.
        moduleManagerClass = Class.forName("com.bytedance.ttgame.library.module_manager.ModuleManager")
    } catch (e: Exception) {
        Log.w(TAG, "Fail to find module manager class by way 1")
    }
    if (moduleManagerClass == null) {
        try {
            moduleManagerClass = Class.forName("com.bytedance.ttgame.framework.module.spi.ModuleManager")
        } catch (e: Exception) {
            Log.w(TAG, "Fail to find module manager class by way 2")
        }
    }
    return moduleManagerClass
}

/**
 * Any failure, including a null or non-Boolean result, gives false, and the outcome is logged
 * either way.
 */
fun isSandboxEnable(context: Context): Boolean =
    try {
        val rocketClass = Class.forName("com.bytedance.ttgame.rocketapi.Rocket")
        val getInstance: Method = rocketClass.getDeclaredMethod("getInstance")
        rocketClass.getDeclaredMethod(
                "isSandboxEnable",
                Context::class.java
        ).invoke(getInstance.invoke(null), context.applicationContext) as Boolean
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }.also {
        Log.d(TAG, "is Sandbox Enable: $it")
    }

/**
 * Each call repeats the reflective sandbox check, then picks the sandbox host or the production
 * host.
 */
fun getHostDomain(context: Context): String =
    if (isSandboxEnable(context)) "https://gsdk-sg-sandbox.bytegsdk.com"
    else "https://gsdk-sg.bytegsdk.com"

fun isHgame(context: Context): Boolean {
    val packageName = context.packageName
    // Sub-packages of this prefix also match.
    return packageName.startsWith("com.hermes.h1game")
}
