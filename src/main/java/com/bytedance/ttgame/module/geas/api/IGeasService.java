/*
 * Module API for the probe: init, a manual start at an address with a tag, its manual end, and
 * extra parameters.
 */
package com.bytedance.ttgame.module.geas.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IGeasService extends IModuleApi {
    void init();

    void startManually(String address, String tag);

    void endManually();

    void setExtraParams(Map<String, Object> map);
}
