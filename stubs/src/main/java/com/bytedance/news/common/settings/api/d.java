// Stand-in for the settings library's response `com.bytedance.news.common.settings.api.d`.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class d {
    public boolean success;
    public f settingsData;
    public JSONObject vidInfo;
}
