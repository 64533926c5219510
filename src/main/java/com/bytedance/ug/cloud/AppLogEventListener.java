/*
 * Adapts the EventListener interface to the shared event sender, handing each event it receives to
 * the process-wide sender chosen by EventSenderHolder.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

class AppLogEventListener implements EventListener {
    private final String key;
    private final String value;

    AppLogEventListener(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override // com.bytedance.ug.cloud.EventListener
    public void onEvent(String name, JSONObject params) {
        EventSenderHolder.getInstance().onEvent(name, params);
    }
}
