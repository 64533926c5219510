package com.bytedance.ttgame.core.sdkmonitor;

import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;

import timber.log.Timber;

/**
 * A module's important log lines, tagged with the module's name. Debug lines are written only while
 * the module loggers' debug switch (setDebug) is on.
 */
public class ModuleLogger implements IModuleLogger {
    private static volatile boolean debug;
    private final String module;

    public ModuleLogger(String module) {
        this.module = module;
    }

    static void setDebug(boolean debug) {
        ModuleLogger.debug = debug;
    }

    @Override
    public void d(String tag, String msg) {
        if (debug) {
            Timber.tag(module).d("%s: %s", tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        Timber.tag(module).i("%s: %s", tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        Timber.tag(module).w("%s: %s", tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        Timber.tag(module).e("%s: %s", tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        Timber.tag(module).e(tr, "%s: %s", tag, msg);
    }
}
