/*
 * Declares a public receiver for a named event with JSON parameters.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(String name, JSONObject params);
}
