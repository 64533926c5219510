/*
 * Reports success and failure rates per event and scene, and costs through start and end calls,
 * each carrying event, scene, sub-scene and extra fields.
 */
package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.Map;

public interface IGPMService extends IModuleApi {
    void monitorRateSuccess(String event, String scene, Map<String, Object> extra);

    void monitorRateFailed(String event, String scene, Map<String, Object> extra);

    void monitorCostStart(String event, String scene, String subScene, Map<String, Object> extra);

    void monitorCostEnd(String event, String scene, String subScene, Map<String, Object> extra);
}
