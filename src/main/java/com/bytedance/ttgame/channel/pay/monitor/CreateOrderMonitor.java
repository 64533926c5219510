/*
 * Times one create-order attempt and reports its outcome as monitor events. A caller calls
 * beginMonitorCreateOrder to stamp the start, then calls monitorCreateOrderSuccess or
 * monitorCreateOrderFail. Each of these ends the timer, builds status, category and extra JSON
 * objects, and hands them to sendMonitorEvent, which reports to two sinks. The product and open
 * IDs given to the constructor go into the extra block of both outcomes.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderMonitor {

  /**
   * Start stamp from the uptime clock. A value of 0 means no timing is in progress, so ending
   * without a begin yields a duration of 0.
   */
  private long mBeginCreateOrderMills = 0;

  private static final String SERVICE_CREATE_ORDER_STATUS_ALL = "gsdk_union_create_order_status_all";
  private static final String SERVICE_CREATE_ORDER_STATUS_ERROR = "gsdk_union_create_order_status_error";

  private String mProductId;
  private String mSdkOpenId;

  public CreateOrderMonitor(String productId, String sdkOpenId) {
    mProductId = productId;
    mSdkOpenId = sdkOpenId;
  }

  public void beginMonitorCreateOrder() {
    // The uptime clock is monotonic but stops during deep sleep, so a device that sleeps mid-order
    // shortens the measured duration.
    mBeginCreateOrderMills = SystemClock.uptimeMillis();
  }

  public long endMonitorCreateOrder() {
    long duration = 0;
    // This guard keeps a missing begin from reporting the whole uptime as the duration. For
    // example, a begin at 5000 and an end at 5300 gives 300.
    if(mBeginCreateOrderMills > 0) {
      duration = SystemClock.uptimeMillis() - mBeginCreateOrderMills;
    }
    // Resetting the stamp makes a second end call return 0 instead of measuring again from the old
    // start.
    mBeginCreateOrderMills = 0;
    return duration;
  }

  public void monitorCreateOrderSuccess() {
    long createOrderMonitorDuration = endMonitorCreateOrder();
    JSONObject serviceJson = new JSONObject();
    add(serviceJson, "status", 0);
    JSONObject monitorDurationJson = new JSONObject();
    add(monitorDurationJson, "duration", createOrderMonitorDuration);
    JSONObject extraJson = new JSONObject();
    add(extraJson, "product_id", mProductId);
    add(extraJson, "sdk_open_id", mSdkOpenId);
    // The duration travels as the category object, and the product and open IDs are nested under
    // an outer "extra" key.
    sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, serviceJson, monitorDurationJson, generateFinalExtra(extraJson));
  }

  public void monitorCreateOrderFail(int errorCode, String errorMsg) {
    // The timer is stopped but its value is dropped, so failure events carry no duration.
    endMonitorCreateOrder();
    JSONObject serviceJson = new JSONObject();
    add(serviceJson, "status", 1);// 0:success; 1:fail;
    add(serviceJson, "error_code", errorCode);
    JSONObject extraJson = new JSONObject();
    add(extraJson, "product_id", mProductId);
    add(extraJson, "sdk_open_id", mSdkOpenId);
    add(extraJson, "error_code", errorCode);
    add(extraJson, "error_msg", errorMsg);
    extraJson = generateFinalExtra(extraJson);
    // The same failure payload goes to both the all-status service and the error-only service, so
    // a failure counts in both.
    sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ALL, serviceJson, null, extraJson);
    sendMonitorEvent(SERVICE_CREATE_ORDER_STATUS_ERROR, serviceJson, null, extraJson);
  }

  private void sendMonitorEvent(String serviceName, JSONObject serviceJson, JSONObject categoryJson, JSONObject extraJson) {
    // Reports to d first and then to the ISdkMonitorLogService obtained from ModuleManager, with
    // the same four objects.
    d.monitorEvent(serviceName, serviceJson, categoryJson, extraJson);
    ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName, serviceJson, categoryJson, extraJson);
  }

  /**
   * The int status and error codes widen to this long overload. A JSONException is printed and
   * swallowed, so a failed put leaves the key out instead of aborting the event.
   */
  public static void add(JSONObject jsonObject, String key, long value) {
    try {
      jsonObject.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void add(JSONObject jsonObject, String key, String value) {
    try {
      jsonObject.put(key, value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Nests extra under the key "extra". A null input gives an empty object, not null.
   */
  public static JSONObject generateFinalExtra(JSONObject extra) {
    JSONObject json = new JSONObject();
    try {
      if (extra != null) {
        json.put("extra", extra);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }

}
