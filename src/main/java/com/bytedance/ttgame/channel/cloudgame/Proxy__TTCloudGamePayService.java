/*
 * Wrapper that implements ITTCloudGamePayService by delegating each call to one
 * TTCloudGamePayService instance it owns. Each call is bracketed with proxy-level enter and exit
 * reports sent to that instance's own moduleApiMonitor. Because the wrapped methods also report
 * their own api-level enter and exit, a single call produces nested proxy and api events on the
 * same monitor.
 */
package com.bytedance.ttgame.channel.cloudgame;

import android.app.Activity;

import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;

public class Proxy__TTCloudGamePayService
    implements ITTCloudGamePayService {

  /**
   * Created once with the wrapper; getProxy returns this same instance, so calls made on it
   * directly skip the proxy-level hooks.
   */
  private TTCloudGamePayService proxy = new TTCloudGamePayService();

  public ITTCloudGamePayService getProxy() {
    return proxy;
  }

  @Override
  public void cloudGamePay(Activity activity, OrderResponse payInfo,
      RocketPayInfo rocketPayInfo, ITTCloudGamePayListener listener) {
    proxy.moduleApiMonitor.onProxyApiEnter(
        "pay:impl:toutiao",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService",
        "com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService",
        "cloudGamePay",
        new String[]{"android.app.Activity", "com.bytedance.ttgame.module.pay.api.OrderResponse", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},
        "void");
    // The exit hook is reached only when the delegate returns normally; an exception thrown here
    // propagates without reporting proxy exit.
    proxy.cloudGamePay(activity,payInfo,rocketPayInfo,listener);
    proxy.moduleApiMonitor.onProxyApiExit(
        "pay:impl:toutiao",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService",
        "com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService",
        "cloudGamePay",
        new String[]{"android.app.Activity", "com.bytedance.ttgame.module.pay.api.OrderResponse", "com.bytedance.ttgame.rocketapi.pay.RocketPayInfo", "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener"},
        "void");
  }

  @Override
  public boolean isCloudRuntime() {
    proxy.moduleApiMonitor.onProxyApiEnter(
        "pay:impl:toutiao",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService",
        "com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService",
        "isCloudRuntime",
        new String[]{},
        "boolean");
    // The result is stored first so the exit hook is recorded before the value is returned.
    boolean cloudRuntime = proxy.isCloudRuntime();
    proxy.moduleApiMonitor.onProxyApiExit(
        "pay:impl:toutiao",
        "com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService",
        "com.bytedance.ttgame.channel.cloudgame.TTCloudGamePayService",
        "isCloudRuntime",
        new String[]{},
        "boolean");
    return cloudRuntime;
  }

}
