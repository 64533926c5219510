/*
 * Forwards each event name and parameter object unchanged to AppLogNewUtils.onEventV3; this is the
 * sender EventSenderHolder tries first.
 */
package com.bytedance.ug.cloud;

import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

class AppLogEventSender implements EventSender {
    AppLogEventSender() {
    }

    @Override // com.bytedance.ug.cloud.EventSender
    public void onEvent(String name, JSONObject params) {
        AppLogNewUtils.onEventV3(name, params);
    }
}
