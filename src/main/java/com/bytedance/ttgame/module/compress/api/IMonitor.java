/*
 * Takes one named monitoring event with category, metrics and extra JSON.
 */
package com.bytedance.ttgame.module.compress.api;

import org.json.JSONObject;

public interface IMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metrics, JSONObject extra);
}
