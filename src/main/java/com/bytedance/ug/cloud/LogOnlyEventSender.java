/*
 * Stands in for event delivery by writing each event's name and parameters to the Android error
 * log.
 */
package com.bytedance.ug.cloud;

import android.util.Log;

import org.json.JSONObject;

public class LogOnlyEventSender implements EventSender {
    /**
     * Logs once, when the sender is built, that AppLog could not be found.
     */
    LogOnlyEventSender() {
        Log.e("UGCloud", "can't find AppLog");
    }

    @Override // com.bytedance.ug.cloud.EventSender
    public void onEvent(String name, JSONObject params) {
        Log.e("UGCloud", "discard event： name = " + name + ", param = " + params);
    }
}
