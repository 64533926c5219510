/*
 * Gives monitor subclasses protected static helpers that forward to CreateOrderMonitor's add
 * overloads and generateFinalExtra, so every monitor fills and finishes its JSON extras the way
 * CreateOrderMonitor does.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import org.json.JSONObject;

/**
 * The monitors' shared helpers, as CreateOrderMonitor has them.
 */
public abstract class BaseMonitor {

    protected static void add(JSONObject jsonObject, String key, long value) {
        CreateOrderMonitor.add(jsonObject, key, value);
    }

    protected static void add(JSONObject jsonObject, String key, String value) {
        CreateOrderMonitor.add(jsonObject, key, value);
    }

    protected static JSONObject generateFinalExtra(JSONObject extra) {
        return CreateOrderMonitor.generateFinalExtra(extra);
    }
}
