/*
 * Implements the IGLogService logging interface by calling GLog.newInstance() on every call and
 * forwarding the arguments to the GLog method of the same name. Each forward sits between
 * moduleApiMonitor.onApiEnter and onApiExit, and both receive the same descriptor: module id,
 * interface name, implementation class name, method name, JVM parameter type names and JVM return
 * type name. The overloads of w and e are therefore told apart in the monitor only by their type
 * arrays. init builds a GLogConfig from its arguments, and every other member passes straight
 * through. The only state kept here is the monitor instance.
 */
package com.bytedance.ttgame.core.log

import android.content.Context

import com.bytedance.ttgame.glog.api.GLogConfig
import com.bytedance.ttgame.glog.lib.GLog
import com.bytedance.ttgame.main.internal.log.IGLogService
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor

/**
 * Holds no logging state of its own; every member delegates to GLog, and the only field is the
 * monitor that records entry and exit of each interface method.
 */
internal class GLogService : IGLogService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun init(context: Context, isDebug: Boolean, enableI18n: Boolean, logLevel: Int) {
        // Enter is reported before any work and exit after it, with no try/finally, so if the GLog
        // call throws, onApiExit is not reached for that call. Kotlin Boolean and Int are recorded
        // under the JVM primitive names boolean and int.
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "init",
            arrayOf("android.content.Context", "boolean", "boolean", "int"), "void"
        )
        // Each init call builds a fresh GLogConfig from the context and the three flags and hands
        // it to GLog; nothing is cached here, so repeated init calls are all forwarded.
        GLog.newInstance().init(
            GLogConfig.Builder(context)
                .setDebug(isDebug)
                .setEnableI18n(enableI18n)
                .setLevel(logLevel)
                .build()
        )
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "init",
            arrayOf("android.content.Context", "boolean", "boolean", "int"), "void"
        )
    }

    override fun activeUploadLog(startTime: Long, endTime: Long, scene: String, callback: IGLogUploadCallback) {
        // The type array must list long, long, java.lang.String and the callback interface in
        // declaration order, matching the JVM signature of activeUploadLog.
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "activeUploadLog",
            arrayOf(
                "long", "long", "java.lang.String",
                "com.bytedance.ttgame.main.internal.log.IGLogUploadCallback"
            ), "void"
        )
        // The caller's IGLogUploadCallback is not passed on directly; it is first wrapped in
        // ActiveUploadLogCallback, and onApiExit is reported as soon as this call returns.
        GLog.newInstance().activeUploadLog(startTime, endTime, scene, ActiveUploadLogCallback(callback))
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "activeUploadLog",
            arrayOf(
                "long", "long", "java.lang.String",
                "com.bytedance.ttgame.main.internal.log.IGLogUploadCallback"
            ), "void"
        )
    }

    /**
     * v, d, i, w and e each forward tag and msg unchanged to the GLog method of the same name;
     * between these two-string forms only the method name in the descriptor differs.
     */
    override fun v(tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "v", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
        GLog.newInstance().v(tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "v", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
    }

    override fun d(tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "d", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
        GLog.newInstance().d(tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "d", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
    }

    override fun i(tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "i", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
        GLog.newInstance().i(tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "i", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
    }

    override fun w(tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
        GLog.newInstance().w(tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
    }

    /**
     * This w forwards the throwable together with the message; adding java.lang.Throwable as a
     * third type name separates it in the monitor from w(tag, msg).
     */
    override fun w(tag: String, msg: String, tr: Throwable) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.Throwable"), "void"
        )
        GLog.newInstance().w(tag, msg, tr)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.Throwable"), "void"
        )
    }

    /**
     * This w takes a throwable in place of a message, and its type array differs from w(tag, msg)
     * only in the second entry, so that entry must be kept accurate when editing.
     */
    override fun w(tag: String, tr: Throwable) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w",
            arrayOf("java.lang.String", "java.lang.Throwable"), "void"
        )
        GLog.newInstance().w(tag, tr)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "w",
            arrayOf("java.lang.String", "java.lang.Throwable"), "void"
        )
    }

    override fun e(tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
        GLog.newInstance().e(tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e", arrayOf("java.lang.String", "java.lang.String"),
            "void"
        )
    }

    /**
     * Mirrors the three-argument w: message and throwable are both forwarded, and the descriptor
     * lists all three parameter types.
     */
    override fun e(tag: String, msg: String, tr: Throwable) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.Throwable"), "void"
        )
        GLog.newInstance().e(tag, msg, tr)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e",
            arrayOf("java.lang.String", "java.lang.String", "java.lang.Throwable"), "void"
        )
    }

    /**
     * As with w(tag, tr), the second type name is java.lang.Throwable rather than
     * java.lang.String.
     */
    override fun e(tag: String, tr: Throwable) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e",
            arrayOf("java.lang.String", "java.lang.Throwable"), "void"
        )
        GLog.newInstance().e(tag, tr)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "e",
            arrayOf("java.lang.String", "java.lang.Throwable"), "void"
        )
    }

    /**
     * level is passed through as given; no range check is made here, so any Int reaches
     * GLog.header.
     */
    override fun header(level: Int, tag: String, msg: String) {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "header",
            arrayOf("int", "java.lang.String", "java.lang.String"), "void"
        )
        GLog.newInstance().header(level, tag, msg)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "header",
            arrayOf("int", "java.lang.String", "java.lang.String"), "void"
        )
    }

    override fun cloudCollect() {
        moduleApiMonitor.onApiEnter(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "cloudCollect", arrayOf<String>(), "void"
        )
        // cloudCollect takes nothing from the caller and always passes the same fixed arguments to
        // GLog.cloudCollect, so callers have no way to vary them through this interface.
        GLog.newInstance().cloudCollect("", 0, 0)
        moduleApiMonitor.onApiExit(
            "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
            "com.bytedance.ttgame.core.log.GLogService", "cloudCollect", arrayOf<String>(), "void"
        )
    }

    /**
     * A Kotlin property getter, so the monitor records it under the JVM accessor name
     * getLogDirPath with return type java.lang.String and an empty type array.
     */
    override val logDirPath: String
        get() {
            moduleApiMonitor.onApiEnter(
                "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
                "com.bytedance.ttgame.core.log.GLogService", "getLogDirPath", arrayOf<String>(), "java.lang.String"
            )
            // The path is held in a local so that onApiExit runs after the value is read but
            // before it is returned.
            val dirPath = GLog.newInstance().logDirPath
            moduleApiMonitor.onApiExit(
                "core:impl:DEFAULT", "com.bytedance.ttgame.main.internal.log.IGLogService",
                "com.bytedance.ttgame.core.log.GLogService", "getLogDirPath", arrayOf<String>(), "java.lang.String"
            )
            return dirPath
        }
}
