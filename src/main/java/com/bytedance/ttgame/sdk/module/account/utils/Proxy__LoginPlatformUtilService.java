/*
 * Wraps a LoginPlatformUtilService created in the constructor and forwards
 * getPlatformNameByUserType to it. The call is bracketed by enter and exit reports to the
 * delegate's moduleApiMonitor, which carry the module label, interface, implementation, method
 * name, the parameter type "int" and the return type.
 */
package com.bytedance.ttgame.sdk.module.account.utils;

import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil;

public class Proxy__LoginPlatformUtilService implements ILoginPlatformUtil {
  private LoginPlatformUtilService proxy;


  public  Proxy__LoginPlatformUtilService() {
    proxy = new LoginPlatformUtilService();
  }

  /**
   * Calls made on the returned delegate skip the monitor reports.
   */
  public ILoginPlatformUtil getProxy() {
    return proxy;
  }

  @Override
  public String getPlatformNameByUserType(int userType) {
    proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil",
                "com.bytedance.ttgame.sdk.module.account.utils.LoginPlatformUtilService", "getPlatformNameByUserType", new String[]{
                  "int",
                }, "java.lang.String");
    // The result is held so the exit report runs before it is returned.
    String res = proxy.getPlatformNameByUserType(userType);
    proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.module.account.toutiao.account.api.ILoginPlatformUtil",
                  "com.bytedance.ttgame.sdk.module.account.utils.LoginPlatformUtilService", "getPlatformNameByUserType", new String[]{
                    "int",
                  }, "java.lang.String");
    return res;
  }

}
