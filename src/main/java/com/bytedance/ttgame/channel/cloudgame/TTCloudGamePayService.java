/*
 * Implements cloud game payment by handing an order to the ICloudGameService module, when that
 * module is present, and relaying its callbacks to the caller's listener. isCloudRuntime asks the
 * same module and answers false when it is absent. cloudGamePay bundles the server order data,
 * product id, extra info, the SDK token and the device id into one JSONObject, then either starts
 * the module's pay flow or reports failure through the listener. Every path that returns normally
 * is bracketed by api enter and exit reports on the shared moduleApiMonitor.
 */
package com.bytedance.ttgame.channel.cloudgame;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.cloudgame.api.ICloudGameService;
import com.bytedance.ttgame.module.cloudgame.api.IInnerPayListener;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.module.pay.toutiao.R;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 云游戏相关接口的处理
 */
public class TTCloudGamePayService implements ITTCloudGamePayService {
  /**
   * Public and final so the proxy wrapper can send its own enter and exit reports to the same
   * monitor instance.
   */
  public final ModuleApiMonitor moduleApiMonitor=new ModuleApiMonitor();

  @Override
  public boolean isCloudRuntime() {
    moduleApiMonitor.onApiEnter("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService","isCloudRuntime",new String[]{},"boolean");
    // A null result means the cloud game module is not part of this build, which is the only case
    // that falls through to false.
    ICloudGameService cloudGameService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
    if (cloudGameService != null) {
      boolean cloudRuntime = cloudGameService.isCloudRuntime();
      moduleApiMonitor.onApiExit("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService","isCloudRuntime",new String[]{},"boolean");
      return cloudRuntime;
    }
    Timber.tag("gsdk").e("isCloudRuntime -> cloudGame 未引入");
    moduleApiMonitor.onApiExit("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService","isCloudRuntime",new String[]{},"boolean");
    return false;
  }

  @Override
  public void cloudGamePay(Activity activity, OrderResponse payInfo,
                           RocketPayInfo rocketPayInfo, ITTCloudGamePayListener listener) {
    moduleApiMonitor.onApiEnter("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService","cloudGamePay",new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},"void");
    // Both the config service and the main internal service are dereferenced directly, so each
    // must be registered before this runs.
    String tiktokToken = ModuleManager.INSTANCE
            .getService(IGameSdkConfigService.class).getTtToken();
    // Stays null if any put throws, which routes the call to the parameter-error branch below.
    JSONObject object = null;
    try {
      object = new JSONObject()
              .put("data", payInfo.payInfo)
              .put("productId", rocketPayInfo.getProductId())
              .put("extraInfo", rocketPayInfo.getExtraInfo())
              .put("token", tiktokToken)
              .put("did", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (object != null) {
      ICloudGameService cloudGameService = ModuleManager.INSTANCE.getService(ICloudGameService.class);
      if (cloudGameService != null) {
        cloudGameService
                .cloudGamePay(activity, object, new IInnerPayListener() {
                  @Override
                  public void onPayResult(int errCode, String msg, String msg2) {
                    listener.onPayResult(errCode, msg, msg2);
                  }

                  @Override
                  public void onPayEvent(String event, Map<String, String> params) {
                    listener.onPayEvent(event, params);
                  }

                  @Override
                  public void onPayMonitor(String metric, int state, JSONObject params) {
                    listener.onPayMonitor(metric, state, params);
                  }
                });
      } else {
        // A missing module and a missing payload both report -390001; only the message tells them
        // apart. The missing-module message is read from the activity's resources, and the second
        // message argument is empty.
        listener.onPayResult(-390001,
                activity.getString(R.string.gsdk_account_cloudgame_pay_disable_error), "");
      }
    } else {
      // The payload is null only when building the JSON threw.
      listener.onPayResult(-390001, "云游戏支付参数为空，可能是json解析失败或服务端问题", "");
    }
    // Both error paths, as well as the dispatch path, reach this exit report.
    moduleApiMonitor.onApiExit("pay:impl:toutiao","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService","com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService","cloudGamePay",new String[]{"android.app.Activity","com.bytedance.ttgame.module.pay.api.OrderResponse","com.bytedance.ttgame.rocketapi.pay.RocketPayInfo","com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},"void");
  }
}
