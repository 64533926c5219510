/*
 * A ResultCallback that can also supply a JSON event payload when asked.
 */
package com.bytedance.sdk.account.platform.base;

import org.json.JSONObject;

public interface EventCallback extends ResultCallback {
    JSONObject onSendEvent();
}
