// Stand-in for the AppLog library's monitor event `com.bytedance.applog.monitor.d`.
package com.bytedance.applog.monitor;

import org.json.JSONObject;

public class d {
    public String event;
    public JSONObject jsonObject;
}
