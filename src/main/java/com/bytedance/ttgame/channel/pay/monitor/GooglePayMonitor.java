/*
 * Times one Google Pay purchase flow and reports success, cancel or failure as monitor events.
 * beginMonitorGooglePay stamps a start, and each outcome method ends the timer, builds status,
 * category and extra JSON with the add and generateFinalExtra helpers inherited from BaseMonitor,
 * then sends them through sendMonitorEvent to two sinks. The product and order IDs fixed at
 * construction appear in the extra block of all three outcomes.
 */
package com.bytedance.ttgame.channel.pay.monitor;

import android.os.SystemClock;

import com.bytedance.framwork.core.monitor.d;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;

import org.json.JSONObject;

public class GooglePayMonitor extends BaseMonitor {
  /**
   * Uptime start stamp. A value of 0 marks that no timing is in progress.
   */
  private long mBeginGooglePayMills = 0;

  private static final String SERVICE_GOOGLE_PAY_STATUS_ALL = "gsdk_google_pay_status_all";
  private static final String SERVICE_GOOGLE_PAY_STATUS_ERROR = "gsdk_google_pay_status_error";

  private String mProductId;
  private String mOrderId;

  public GooglePayMonitor(String productId, String orderId) {
    mProductId = productId;
    mOrderId = orderId;
  }

  public void beginMonitorGooglePay() {
    mBeginGooglePayMills = SystemClock.uptimeMillis();
  }

  public long endMonitorGooglePay() {
    long duration = 0;
    // Without a begin, the duration stays 0. For example, a begin at 1200 and an end at 4700 gives
    // 3500.
    if(mBeginGooglePayMills > 0) {
      duration = SystemClock.uptimeMillis() - mBeginGooglePayMills;
    }
    // Resetting the stamp makes a repeated end call return 0.
    mBeginGooglePayMills = 0;
    return duration;
  }

  public void monitorGooglePaySuccess() {
    long googlePayMonitorDuration = endMonitorGooglePay();
    JSONObject serviceJson = new JSONObject();
    add(serviceJson, "status", 0);
    JSONObject monitorDurationJson = new JSONObject();
    add(monitorDurationJson, "duration", googlePayMonitorDuration);
    JSONObject extraJson = new JSONObject();
    add(extraJson, "product_id", mProductId);
    add(extraJson, "order_id", mOrderId);
    // Only success carries a duration, which is sent as the category object.
    sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, serviceJson, monitorDurationJson, generateFinalExtra(extraJson));
  }

  public void monitorGooglePayCancel() {
    // Cancel stops the timer and discards the elapsed time. It reports only to the all-status
    // service, not to the error service.
    endMonitorGooglePay();
    JSONObject serviceJson = new JSONObject();
    add(serviceJson, "status", 2);// 0:success; 1:fail; 2:cancel;
    JSONObject extraJson = new JSONObject();
    add(extraJson, "product_id", mProductId);
    add(extraJson, "order_id", mOrderId);
    sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, serviceJson, null, generateFinalExtra(extraJson));
  }

  public void monitorGooglePayFail(int errorCode, String errorMsg) {
    endMonitorGooglePay();
    JSONObject serviceJson = new JSONObject();
    add(serviceJson, "status", 1);// 0:success; 1:fail; 2:cancel;
    add(serviceJson, "error_code", errorCode);
    JSONObject extraJson = new JSONObject();
    add(extraJson, "product_id", mProductId);
    add(extraJson, "order_id", mOrderId);
    add(extraJson, "error_code", errorCode);
    add(extraJson, "error_msg", errorMsg);
    extraJson = generateFinalExtra(extraJson);
    // Failure sends the same objects to both services, so it counts in the all stream and in the
    // error stream.
    sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ALL, serviceJson, null, extraJson);
    sendMonitorEvent(SERVICE_GOOGLE_PAY_STATUS_ERROR, serviceJson, null, extraJson);
  }

  private void sendMonitorEvent(String serviceName, JSONObject serviceJson, JSONObject categoryJson, JSONObject extraJson) {
    // Reports to d first and then to the log service from ModuleManager.
    d.monitorEvent(serviceName, serviceJson, categoryJson, extraJson);
    ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(serviceName, serviceJson, categoryJson, extraJson);
  }
}
