/*
 * Module API with a single entry point, start, which takes no arguments.
 */
package com.bytedance.ttgame.module.godzilla.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IGodzillaService extends IModuleApi {
    void start();
}
