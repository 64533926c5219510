/*
 * The same three callbacks as ITTCloudGamePayListener: the result with two messages, named events,
 * and monitor metrics with a state.
 */
package com.bytedance.ttgame.module.cloudgame.api;

import org.json.JSONObject;

import java.util.Map;

public interface IInnerPayListener {
    void onPayResult(int errCode, String msg, String msg2);

    void onPayEvent(String event, Map<String, String> params);

    void onPayMonitor(String metric, int state, JSONObject params);
}
