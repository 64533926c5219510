/*
 * Reports channel login verification outcomes to the monitor log service under one service name.
 * Each event is split into category, metric and extra JSON objects. Success puts status 0 and the
 * duration metric; failure puts status 1 with error_code in the category and sends an empty
 * metric.
 */
package com.bytedance.ttgame.channel.account;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitor events of the channel login verification: success with the user, its SDK open id and the time it
 * took; failure with the server's code and message.
 */
public class MonitorRbiUtils {
    private static final String SERVICE = "gsdk_channel_login";

    public static void channelLoginSuccessMonitor(long userId, String sdkOpenId, long duration) {
        try {
            JSONObject category = new JSONObject().put("status", 0);
            JSONObject metric = new JSONObject().put("duration", duration);
            JSONObject extra = new JSONObject().put("user_id", userId).put("sdk_open_id", sdkOpenId);
            // A JSONException thrown while building the objects is swallowed, so no event is sent
            // for that call.
            send(category, metric, extra);
        } catch (JSONException ignored) {
        }
    }

    public static void channelLoginFailMonitor(int code, String message) {
        // The two-argument form reports user_id 0.
        channelLoginFailMonitor(code, message, 0L);
    }

    public static void channelLoginFailMonitor(int code, String message, long userId) {
        try {
            JSONObject category = new JSONObject().put("status", 1).put("error_code", code);
            // A null message leaves error_msg out, since JSONObject.put with a null value removes
            // the key.
            JSONObject extra = new JSONObject().put("error_msg", message).put("user_id", userId);
            send(category, new JSONObject(), extra);
        } catch (JSONException ignored) {
        }
    }

    private static void send(JSONObject category, JSONObject metric, JSONObject extra) {
        // When no monitor service is registered, the event is silently dropped.
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorEvent(SERVICE, category, metric, extra);
        }
    }
}
