/*
 * Declares the package-private sink that dispatches a named event with JSON parameters.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

interface EventSender {
    void onEvent(String name, JSONObject params);
}
