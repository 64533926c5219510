/*
 * Wraps a GoogleAuthorizeService built in the constructor and exposes it through
 * IThirdAuthorizeService, forwarding every call to it. Each forwarded call is bracketed by
 * onProxyApiEnter and onProxyApiExit on the delegate's own moduleApiMonitor. Both reports get the
 * same six descriptors: module label, interface name, implementation class name, method name,
 * parameter type names and return type name. Return values are held in a local so the exit report
 * runs before the caller gets the result. No try/finally surrounds the calls, so when the delegate
 * throws, the exception propagates without an exit report.
 */
package com.bytedance.ttgame.sdk.module.account.platform.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.platform.base.ActivityResultListener;
import com.bytedance.sdk.account.platform.base.ResultCallback;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;

import java.util.Map;

public class Proxy__GoogleAuthorizeService implements IThirdAuthorizeService {
  /**
   * The only state, created once per wrapper and never replaced, so every call on one wrapper
   * reaches the same GoogleAuthorizeService instance.
   */
  private GoogleAuthorizeService proxy;


  public  Proxy__GoogleAuthorizeService() {
    proxy = new GoogleAuthorizeService();
  }

  /**
   * Returns the bare delegate rather than this wrapper, so calls made on the returned object skip
   * the enter and exit reports.
   */
  public IThirdAuthorizeService getProxy() {
    return proxy;
  }

  @Override
  public Bundle getData() {
    // The string array lists parameter type names in declaration order and is empty here because
    // getData takes no arguments; the last argument names the return type.
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "getData", new String[]{
                }, "android.os.Bundle");
    // The result is kept in a local so the exit report can run before the value is returned.
    Bundle res = proxy.getData();
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "getData", new String[]{
                  }, "android.os.Bundle");
    return res;
  }

  @Override
  public void init(Context context) {
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{
                  "android.content.Context",
                }, "void");
    // init returns nothing, so the exit report follows the forwarded call directly; the context is
    // passed through unchanged.
    proxy.init(context);
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{
                    "android.content.Context",
                  }, "void");
  }

  @Override
  public boolean isAppInstalledAndSupportAuthorization(Activity activity) {
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{
                  "android.app.Activity",
                }, "boolean");
    // The delegate's answer is held until after the exit report and then returned as is.
    boolean res = proxy.isAppInstalledAndSupportAuthorization(activity);
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isAppInstalledAndSupportAuthorization", new String[]{
                    "android.app.Activity",
                  }, "boolean");
    return res;
  }

  @Override
  public boolean isParamsConfigured() {
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{
                }, "boolean");
    boolean res = proxy.isParamsConfigured();
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{
                  }, "boolean");
    return res;
  }

  @Override
  public void onDestroy() {
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "onDestroy", new String[]{
                }, "void");
    // onDestroy is forwarded like any other call; the wrapper keeps its reference to the delegate
    // afterwards.
    proxy.onDestroy();
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "onDestroy", new String[]{
                  }, "void");
  }

  @Override
  public ActivityResultListener sendAuth(Activity activity, Map map, ResultCallback callback) {
    // Three parameter type names, matching activity, map and callback in order; if the signature
    // changes, the enter and exit arrays must both change so the two reports stay consistent.
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{
                  "android.app.Activity",
                  "java.util.Map",
                  "com.bytedance.sdk.account.platform.base.ResultCallback",
                }, "com.bytedance.sdk.account.platform.base.ActivityResultListener");
    // The map and callback are handed over as received, and the listener the delegate returns goes
    // back to the caller after the exit report.
    ActivityResultListener res = proxy.sendAuth(activity, map, callback);
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService",
                  "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{
                    "android.app.Activity",
                    "java.util.Map",
                    "com.bytedance.sdk.account.platform.base.ResultCallback",
                  }, "com.bytedance.sdk.account.platform.base.ActivityResultListener");
    return res;
  }

}
