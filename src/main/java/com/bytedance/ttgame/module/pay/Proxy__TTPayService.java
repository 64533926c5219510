/*
 * Adds call monitoring to the pay service. Each ITTPayService method reports entry to the wrapped
 * TTPayService's moduleApiMonitor, forwards the same arguments to that instance, and then reports
 * exit. Both reports carry the same description of the call: the module tag "pay:impl:toutiao",
 * the interface and implementation class names, the method name, the parameter type names and the
 * return type name. Both steps run on the caller's thread with no locking, and the monitor is
 * always read from the wrapped instance, so the monitor and the service share that object's state.
 */
package com.bytedance.ttgame.module.pay;

import com.bytedance.ttgame.module.pay.api.ITTPayService;

public class Proxy__TTPayService implements ITTPayService {
    /**
     * Created once per proxy and never replaced, so every forwarded call and every monitor report
     * goes through the same TTPayService instance.
     */
    private TTPayService proxy = new TTPayService();

    /**
     * Returns the unwrapped instance as the interface type, so calls made through it skip both
     * monitor reports.
     */
    public ITTPayService getProxy() {
        return proxy;
    }

    @Override public void compensate(java.lang.String productId, java.lang.String orderId, java.lang.String ext ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "compensate", new String[] {"java.lang.String","java.lang.String","java.lang.String"}, "void");
        proxy.compensate(productId,orderId,ext);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "compensate", new String[] {"java.lang.String","java.lang.String","java.lang.String"}, "void");
    }
    @Override public void init(android.content.Context context, com.bytedance.ttgame.module.pay.api.PayConfig config ) {
        // Parameter types are given as fully qualified class names, and the return type "void" is
        // passed as a plain string, so the monitor matches calls by text.
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "init", new String[] {"android.content.Context","com.bytedance.ttgame.module.pay.api.PayConfig"}, "void");
        proxy.init(context,config);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "init", new String[] {"android.content.Context","com.bytedance.ttgame.module.pay.api.PayConfig"}, "void");
    }
    @Override public boolean isFeatureSupported(java.lang.String feature ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isFeatureSupported", new String[] {"java.lang.String"}, "boolean");
        // The result is stored in a local so the exit report can run before the value is returned
        // to the caller.
        boolean result = proxy.isFeatureSupported(feature);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isFeatureSupported", new String[] {"java.lang.String"}, "boolean");
        return result;
    }
    @Override public int isProductDetailSupported() {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isProductDetailSupported", new String[] {}, "int");
        int result = proxy.isProductDetailSupported();
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isProductDetailSupported", new String[] {}, "int");
        return result;
    }
    @Override public boolean isServiceConnected() {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isServiceConnected", new String[] {}, "boolean");
        boolean result = proxy.isServiceConnected();
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "isServiceConnected", new String[] {}, "boolean");
        return result;
    }
    @Override public void pay(android.content.Context context, com.bytedance.ttgame.module.pay.api.PayInfo payInfo, com.bytedance.ttgame.framework.module.callback.ICallback<com.bytedance.ttgame.module.pay.api.PayResult> cb ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "pay", new String[] {"android.content.Context","com.bytedance.ttgame.module.pay.api.PayInfo","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.pay(context,payInfo,cb);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "pay", new String[] {"android.content.Context","com.bytedance.ttgame.module.pay.api.PayInfo","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
    @Override public void queryProductDetails(java.util.List<String> productIds, com.bytedance.ttgame.framework.module.callback.ICallback<com.bytedance.ttgame.module.pay.api.ProductList> cb ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "queryProductDetails", new String[] {"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.queryProductDetails(productIds,cb);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "queryProductDetails", new String[] {"java.util.List","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
    @Override public void setCompensateCallback(com.bytedance.ttgame.framework.module.callback.ICallback<com.bytedance.ttgame.module.pay.api.PayResult> cb ) {
        proxy.moduleApiMonitor.onProxyApiEnter("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "setCompensateCallback", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        // Forwards the callback unchanged, so the wrapped service keeps whatever reference it is
        // given.
        proxy.setCompensateCallback(cb);
        proxy.moduleApiMonitor.onProxyApiExit("pay:impl:toutiao", "com.bytedance.ttgame.module.pay.api.ITTPayService", "com.bytedance.ttgame.module.pay.TTPayService", "setCompensateCallback", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
}
