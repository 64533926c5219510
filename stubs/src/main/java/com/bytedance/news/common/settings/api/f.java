// Stand-in for the settings library's settings data `com.bytedance.news.common.settings.api.f`.
// No settings store reads it here.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class f {
    public f(JSONObject settings, JSONObject extra) {
    }
}
