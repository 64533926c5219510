/*
 * Tagged logging at the debug, info, warn and error levels; one error overload also takes a
 * Throwable.
 */
package com.bytedance.ttgame.main.internal.sdkmonitor;

/**
 * A module's logger from ISdkMonitorLogService.newModuleLogger.
 */
public interface IModuleLogger {

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
