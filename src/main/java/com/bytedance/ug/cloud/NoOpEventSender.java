/*
 * Accepts events and discards them without any output, unlike LogOnlyEventSender.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

public class NoOpEventSender implements EventSender {
    @Override // com.bytedance.ug.cloud.EventSender
    public void onEvent(String name, JSONObject params) {
    }
}
