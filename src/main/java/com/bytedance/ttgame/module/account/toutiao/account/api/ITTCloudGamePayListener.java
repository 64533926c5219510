package com.bytedance.ttgame.module.account.toutiao.account.api;

import org.json.JSONObject;

import java.util.Map;

/**
 * Result, events and monitor data of a cloud-game payment.
 */
public interface ITTCloudGamePayListener {

    void onPayResult(int errCode, String msg, String msg2);

    void onPayEvent(String event, Map<String, String> params);

    void onPayMonitor(String metric, int state, JSONObject params);
}
