/*
 * Module API with a single call, startTrace, which takes no arguments.
 */
package com.bytedance.ttgame.module.monitor.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IMonitorService extends IModuleApi {
    void startTrace();
}
