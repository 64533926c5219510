/*
 * Wraps a TTAccountService so that each ITTAccountService call is reported to that service's
 * moduleApiMonitor just before and just after the work runs. Every interface method calls
 * onProxyApiEnter, forwards its arguments unchanged to the wrapped instance, calls onProxyApiExit
 * with the same descriptor strings, and then returns the delegate's result if there is one. The
 * descriptors name a module tag, the interface, the implementation class, the method, its
 * parameter type names and its return type. The monitor can therefore tell overloads and modules
 * apart without seeing any argument values. One delegate is built in the constructor and shared by
 * all calls, and getProxy hands it out for callers that want to skip the hooks.
 */
package com.bytedance.ttgame.sdk.module.account;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig;

/**
 * No method wraps its delegate call in try/finally, so an exception from TTAccountService goes
 * straight to the caller and that call's onProxyApiExit is never reached. Nothing here is
 * synchronized either, so calls made at the same time on different threads produce interleaved
 * enter and exit events that the monitor has to pair by itself.
 */
public class Proxy__TTAccountService implements ITTAccountService {

    /**
     * Assigned once in the constructor and read by every method, both to forward the call and to
     * reach moduleApiMonitor. That field access compiles only because TTAccountService exposes
     * moduleApiMonitor to this package. If the field were null, every method here would throw
     * NullPointerException at the enter hook, before the delegate is ever called.
     */
    private TTAccountService proxy;

    /**
     * The delegate is created eagerly, one per proxy, so two proxy instances wrap two separate
     * TTAccountService objects. Nothing outside this class can swap the delegate after
     * construction.
     */
    public Proxy__TTAccountService() {
        proxy = new TTAccountService();
    }

    /**
     * Returns the raw delegate, not this wrapper, so calls made through the returned reference
     * produce no enter or exit events. Because it is typed as the interface, a caller needs a cast
     * to reach TTAccountService members such as moduleApiMonitor.
     */
    public ITTAccountService getProxy() {
        return proxy;
    }

    /**
     * This is the shape every void method below follows: enter hook, one forwarded call, exit
     * hook. The parameter-type array lists Activity, String, String and ICallback in declaration
     * order, and the same list appears on both hooks.
     */
    @Override
    public void accountCodeLogin(Activity p1, String p2, String p3, ICallback p4) {
        // A new String[] is built for each hook call. The enter and exit arrays hold equal
        // contents but are distinct objects, so anything pairing the two events must compare
        // contents or names, not array identity.
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.accountCodeLogin(p1,p2,p3,p4);
        // Runs as soon as the delegate method returns. Whether p4 has been invoked by then depends
        // on how TTAccountService completes the work, so the enter/exit span does not necessarily
        // cover the callback.
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountCodeLogin", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Only type names reach the monitor, never the values; the int shows up as the primitive name
     * int, not java.lang.Integer. The five arguments are passed on in their original order with no
     * checks, so a null String or callback reaches TTAccountService as is.
     */
    @Override
    public void accountLoginWithUserType(Activity p1, int p2, String p3, String p4, ICallback p5) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountLoginWithUserType", new String[] {"android.app.Activity","int","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.accountLoginWithUserType(p1,p2,p3,p4,p5);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "accountLoginWithUserType", new String[] {"android.app.Activity","int","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes a Context rather than an Activity, and the descriptor records android.content.Context
     * to match. A null Context is forwarded unchanged, since nothing in this class inspects
     * arguments.
     */
    @Override
    public void afterLogout(Context p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[] {"android.content.Context"}, "void");
        proxy.afterLogout(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "afterLogout", new String[] {"android.content.Context"}, "void");
    }

    /**
     * Each descriptor array has exactly one entry per parameter, here four. Changing this
     * signature means editing the forwarded call and both arrays; otherwise the monitor reports a
     * signature that no longer exists.
     */
    @Override
    public void authBindWithoutUI(Context p1, int p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[] {"android.content.Context","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.authBindWithoutUI(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "authBindWithoutUI", new String[] {"android.content.Context","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has a single callback parameter, so both descriptor arrays hold one entry and the
     * return-type string is void. Whatever result the callback later carries is never seen by this
     * class or the monitor.
     */
    @Override
    public void autoLoginWithPoorNetwork(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.autoLoginWithPoorNetwork(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithPoorNetwork", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same shape as autoLoginWithPoorNetwork. The two differ only in the name literal and
     * the delegate method, so a copy made from one must be changed in three places: the enter
     * name, the call and the exit name.
     */
    @Override
    public void autoLoginWithoutUI(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.autoLoginWithoutUI(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "autoLoginWithoutUI", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The method name is a string literal, not derived by reflection. Renaming the interface
     * method without editing both literals would leave the monitor reporting the old name.
     */
    @Override
    public void changeSuccessionCode(Activity p1, String p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[] {"android.app.Activity","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.changeSuccessionCode(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "changeSuccessionCode", new String[] {"android.app.Activity","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Returns nothing itself; any outcome reaches the caller only through p1. Between the two
     * hooks the proxy records nothing about success or failure.
     */
    @Override
    public void checkRealNameResult(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "checkRealNameResult", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.checkRealNameResult(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "checkRealNameResult", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes no parameters, so both hooks receive an empty String[] rather than null. A monitor can
     * therefore rely on a non-null array even for argument-less methods like this one.
     */
    @Override
    public void clearLocalAccount() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "clearLocalAccount", new String[] {}, "void");
        proxy.clearLocalAccount();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "clearLocalAccount", new String[] {}, "void");
    }

    /**
     * The array keeps primitive and reference types in strict declaration order. For (p1, p2, p3)
     * it is {Activity, int, ICallback}, and reordering it would describe a different overload.
     */
    @Override
    public void connectAccount(Activity p1, int p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[] {"android.app.Activity","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.connectAccount(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "connectAccount", new String[] {"android.app.Activity","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * No Context or Activity is passed; only the String and the callback go to the delegate.
     */
    @Override
    public void createAccountCode(String p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.createAccountCode(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createAccountCode", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same parameter list and return type as createAccountCode. In the monitor's events
     * the two can be told apart only by the method-name string.
     */
    @Override
    public void createSuccessionCode(String p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.createSuccessionCode(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createSuccessionCode", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards the Activity and callback by reference. The proxy keeps neither of them after the
     * call returns.
     */
    @Override
    public void createVisitor(Activity p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.createVisitor(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "createVisitor", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The UserInfoData object passed to the delegate is the very reference received here; the
     * proxy neither builds a new record nor reads any of its fields.
     */
    @Override
    public void deleteHistoryAccount(UserInfoData p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[] {"com.bytedance.ttgame.module.database.api.UserInfoData","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.deleteHistoryAccount(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "deleteHistoryAccount", new String[] {"com.bytedance.ttgame.module.database.api.UserInfoData","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The two int parameters are distinguished only by position. Swapping p2 and p3 in the call
     * would still compile, and the descriptor {Context, int, int, String, ICallback} would not
     * reveal it.
     */
    @Override
    public void forceRebindWithoutUI(Context p1, int p2, int p3, String p4, ICallback p5) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[] {"android.content.Context","int","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.forceRebindWithoutUI(p1,p2,p3,p4,p5);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "forceRebindWithoutUI", new String[] {"android.content.Context","int","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Despite the get prefix this method is void. Any account data comes back through p1, which is
     * why the return-type descriptor says void.
     */
    @Override
    public void getAccountInfo(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getAccountInfo", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.getAccountInfo(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getAccountInfo", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same parameter shape as getSMSCode (Activity, String, int, ICallback), so in the
     * monitor's events only the name literal separates the two.
     */
    @Override
    public void getEmailCode(Activity p1, String p2, int p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getEmailCode", new String[] {"android.app.Activity","java.lang.String","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.getEmailCode(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getEmailCode", new String[] {"android.app.Activity","java.lang.String","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Any list of past accounts is delivered through p1; this wrapper only brackets the call that
     * requests it.
     */
    @Override
    public void getHistoryAccounts(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.getHistoryAccounts(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getHistoryAccounts", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards the String and callback unchanged. Like the other callback methods, the exit hook
     * marks the return of this call, not the arrival of the user info.
     */
    @Override
    public void getLatestUserInfoForCloudGame(String p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getLatestUserInfoForCloudGame", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.getLatestUserInfoForCloudGame(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getLatestUserInfoForCloudGame", new String[] {"java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same arguments and descriptor layout as getEmailCode, with only the method-name
     * string changed.
     */
    @Override
    public void getSMSCode(Activity p1, String p2, int p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getSMSCode", new String[] {"android.app.Activity","java.lang.String","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.getSMSCode(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getSMSCode", new String[] {"android.app.Activity","java.lang.String","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * This is the first method that returns a value. The return type is written fully qualified
     * because TTUserInfo is not imported, and the return-type descriptor repeats that same
     * qualified name.
     */
    @Override
    public com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo getUserInfo() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[] {}, "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        // Storing the result in a local lets onProxyApiExit run after the delegate call but before
        // the return. The value, including null, goes back to the caller unchanged.
        com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo object = proxy.getUserInfo();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfo", new String[] {}, "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo");
        return object;
    }

    /**
     * The Java signature uses the short imported name UserInfoData, but the descriptor carries the
     * fully qualified name. The monitor only ever sees qualified strings.
     */
    @Override
    public UserInfoData getUserInfoData() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfoData", new String[] {}, "com.bytedance.ttgame.module.database.api.UserInfoData");
        UserInfoData object = proxy.getUserInfoData();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "getUserInfoData", new String[] {}, "com.bytedance.ttgame.module.database.api.UserInfoData");
        return object;
    }

    /**
     * Follows the same capture-then-exit pattern for a primitive result. The int argument is
     * forwarded untouched, and the return descriptor is the primitive name boolean.
     */
    @Override
    public boolean hasBindLoginType(int p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasBindLoginType", new String[] {"int"}, "boolean");
        boolean object = proxy.hasBindLoginType(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "hasBindLoginType", new String[] {"int"}, "boolean");
        return object;
    }

    /**
     * Forwards the configuration object unchanged. This class does not make init come before any
     * other call; any required order is up to TTAccountService, and the hooks fire for every call
     * either way.
     */
    @Override
    public void init(TTAccountConfig p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[] {"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
        proxy.init(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "init", new String[] {"com.bytedance.ttgame.sdk.module.account.api.TTAccountConfig"}, "void");
    }

    /**
     * Passes the Activity straight through. The enter event carries the type name
     * android.app.Activity but nothing that identifies which Activity was passed.
     */
    @Override
    public void initOnHomeActivity(Activity p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "initOnHomeActivity", new String[] {"android.app.Activity"}, "void");
        proxy.initOnHomeActivity(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "initOnHomeActivity", new String[] {"android.app.Activity"}, "void");
    }

    /**
     * Takes no arguments and returns a boolean, so it gets an empty parameter array on both hooks
     * with the result captured between them.
     */
    @Override
    public boolean isAutoLogin() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[] {}, "boolean");
        boolean object = proxy.isAutoLogin();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isAutoLogin", new String[] {}, "boolean");
        return object;
    }

    /**
     * Has the same structure as isAutoLogin; only the name literal and the delegate method differ.
     */
    @Override
    public boolean isFirstLogin() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[] {}, "boolean");
        boolean object = proxy.isFirstLogin();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isFirstLogin", new String[] {}, "boolean");
        return object;
    }

    /**
     * A third no-argument boolean query. Its value is read from the delegate on every call, and
     * this class caches nothing.
     */
    @Override
    public boolean isLogin() {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[] {}, "boolean");
        boolean object = proxy.isLogin();
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isLogin", new String[] {}, "boolean");
        return object;
    }

    /**
     * Named like a query but declared void, unlike isLogin, which returns its boolean directly.
     * Any answer reaches the caller only through p1.
     */
    @Override
    public void isVerify(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isVerify", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.isVerify(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "isVerify", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards only the callback. The descriptor holds the single entry for ICallback.
     */
    @Override
    public void lastAccountLogin(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.lastAccountLogin(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "lastAccountLogin", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The descriptor writes TTSuccessionCodeInfo with its full package from the import, so the
     * monitor can tell it apart from a type of the same simple name elsewhere.
     */
    @Override
    public void loginNoUIWithSuccessionCode(Activity p1, TTSuccessionCodeInfo p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[] {"android.app.Activity","com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginNoUIWithSuccessionCode(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginNoUIWithSuccessionCode", new String[] {"android.app.Activity","com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Shares the (Activity, String, String, ICallback) shape with loginPhoneWithPassword,
     * modifyAccountPassword, unBindPhoneWithoutUI and unbindEmail. Both Strings go to the delegate
     * in the order received.
     */
    @Override
    public void loginPhoneWithCode(Activity p1, String p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithCode", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginPhoneWithCode(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithCode", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Both String parameters are forwarded by position only. Passing them in swapped order would
     * compile, and the identical type names in the descriptor would not show the slip.
     */
    @Override
    public void loginPhoneWithPassword(Activity p1, String p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithPassword", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginPhoneWithPassword(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginPhoneWithPassword", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The name literal matches the Java method name character for character, so a rename has to
     * change the interface, this method and both literals together.
     */
    @Override
    public void loginVistor(Activity p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginVistor", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginVistor(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginVistor", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same (Activity, int, String, ICallback) layout as loginWithToken, so only the
     * method-name string separates their events.
     */
    @Override
    public void loginWithAuthCode(Activity p1, int p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithAuthCode", new String[] {"android.app.Activity","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginWithAuthCode(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithAuthCode", new String[] {"android.app.Activity","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards the Activity, the String and the callback without change.
     */
    @Override
    public void loginWithCloudGameMobileToken(Activity p1, String p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithCloudGameMobileToken", new String[] {"android.app.Activity","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginWithCloudGameMobileToken(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithCloudGameMobileToken", new String[] {"android.app.Activity","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Matches loginWithAuthCode in every descriptor field except the name. A monitor that groups
     * events by parameter types alone would merge the two.
     */
    @Override
    public void loginWithToken(Activity p1, int p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[] {"android.app.Activity","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginWithToken(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithToken", new String[] {"android.app.Activity","int","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes an int between the Activity and the callback. Its value is passed straight through and
     * does not appear in the monitored descriptors.
     */
    @Override
    public void loginWithoutUI(Activity p1, int p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[] {"android.app.Activity","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.loginWithoutUI(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "loginWithoutUI", new String[] {"android.app.Activity","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Forwards only the callback. The enter and exit events bracket the delegate call only, not
     * the moment any token state actually changes.
     */
    @Override
    public void logoutAndSetTokenExpired(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "logoutAndSetTokenExpired", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.logoutAndSetTokenExpired(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "logoutAndSetTokenExpired", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * One of the five methods with the (Activity, String, String, ICallback) shape. The two
     * Strings are handed over strictly by position.
     */
    @Override
    public void modifyAccountPassword(Activity p1, String p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.modifyAccountPassword(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyAccountPassword", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Starts with an int followed by three Strings in a row. Because all three have the same type,
     * an argument-order mistake compiles silently and the descriptor cannot expose it.
     */
    @Override
    public void modifyPasswordWithUserType(int p1, String p2, String p3, String p4, ICallback p5) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyPasswordWithUserType", new String[] {"int","java.lang.String","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.modifyPasswordWithUserType(p1,p2,p3,p4,p5);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "modifyPasswordWithUserType", new String[] {"int","java.lang.String","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Shares the (Context, ICallback) shape with the other panel-opening methods. Each Context is
     * forwarded as received, with no check that it is an Activity.
     */
    @Override
    public void openBindMobilePanel(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openBindMobilePanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.openBindMobilePanel(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openBindMobilePanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Same structure as openBindMobilePanel; only the name literal and the delegate method change.
     */
    @Override
    public void openLoginPanel(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.openLoginPanel(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openLoginPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Also a (Context, ICallback) method. The exit event follows the delegate's return, which is
     * not necessarily when any panel is dismissed.
     */
    @Override
    public void openSwitchAccountPanel(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.openSwitchAccountPanel(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openSwitchAccountPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Returns an int and has the same parameters as openUserCenterWithOperateType, which returns
     * void. Apart from the name, the return-type string is the only descriptor field that
     * separates them.
     */
    @Override
    public int openUserCenter(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        // The int is captured before the exit hook and returned unchanged; the monitor receives
        // only its type name, int.
        int object = proxy.openUserCenter(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenter", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "int");
        return object;
    }

    /**
     * The void twin of openUserCenter. Any result comes back through p2 rather than a return
     * value.
     */
    @Override
    public void openUserCenterWithOperateType(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenterWithOperateType", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.openUserCenterWithOperateType(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openUserCenterWithOperateType", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The last of the panel-style (Context, ICallback) methods. Forwarding and descriptors are
     * identical to the others apart from the name.
     */
    @Override
    public void openVisitorBindPanel(Context p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.openVisitorBindPanel(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "openVisitorBindPanel", new String[] {"android.content.Context","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Takes an IAccountCallback from a different package instead of ICallback, and the descriptor
     * names that type. Its events therefore carry a different callback type string from
     * loginPhoneWithCode, even though the other three parameters match.
     */
    @Override
    public void phoneLogin(Activity p1, String p2, String p3, IAccountCallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "phoneLogin", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
        proxy.phoneLogin(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "phoneLogin", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.rocketapi.account.IAccountCallback"}, "void");
    }

    /**
     * Forwards only the callback. Any code value is delivered there, not returned.
     */
    @Override
    public void queryAccountCode(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.queryAccountCode(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "queryAccountCode", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same single-callback shape as queryAccountCode; only the name literal differs.
     */
    @Override
    public void querySuccessionCode(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.querySuccessionCode(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "querySuccessionCode", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has six parameters, the most of any method in this class, and so the longest descriptor
     * array. The three Strings pass in declaration order with no checks.
     */
    @Override
    public void registerAccountWithUserType(Activity p1, int p2, String p3, String p4, String p5, ICallback p6) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerAccountWithUserType", new String[] {"android.app.Activity","int","java.lang.String","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.registerAccountWithUserType(p1,p2,p3,p4,p5,p6);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerAccountWithUserType", new String[] {"android.app.Activity","int","java.lang.String","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The listener is handed over unchanged. This proxy neither keeps it nor wraps its later calls
     * in hooks, so listener notifications are not reported through this class.
     */
    @Override
    public void registerLoginCallback(ILoginStatusListener p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[] {"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
        proxy.registerLoginCallback(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "registerLoginCallback", new String[] {"com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener"}, "void");
    }

    /**
     * Forwards only the callback, like the other single-callback methods.
     */
    @Override
    public void releaseGuest(ICallback p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.releaseGuest(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "releaseGuest", new String[] {"com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Passes a Context, a String and the callback. The String value itself is never sent to the
     * monitor, only its type name.
     */
    @Override
    public void scanQRCodeLogin(Context p1, String p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "scanQRCodeLogin", new String[] {"android.content.Context","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.scanQRCodeLogin(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "scanQRCodeLogin", new String[] {"android.content.Context","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The flag is passed straight through, and the descriptor lists boolean as the single
     * parameter type. The flag's value does not reach the monitor.
     */
    @Override
    public void setupFacebookAutoEnabled(boolean p1) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[] {"boolean"}, "void");
        proxy.setupFacebookAutoEnabled(p1);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "setupFacebookAutoEnabled", new String[] {"boolean"}, "void");
    }

    /**
     * Has the same (UserInfoData, ICallback) descriptor as deleteHistoryAccount, with the name
     * literal as the only distinguishing field. The record is forwarded by the same reference it
     * arrived as.
     */
    @Override
    public void switchAccountWithoutUI(UserInfoData p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[] {"com.bytedance.ttgame.module.database.api.UserInfoData","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.switchAccountWithoutUI(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "switchAccountWithoutUI", new String[] {"com.bytedance.ttgame.module.database.api.UserInfoData","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Another member of the (Activity, String, String, ICallback) group. Its two Strings are
     * forwarded by position exactly like unbindEmail's.
     */
    @Override
    public void unBindPhoneWithoutUI(Activity p1, String p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindPhoneWithoutUI", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.unBindPhoneWithoutUI(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindPhoneWithoutUI", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Uses a Context rather than an Activity, plus an int and the callback. The int is forwarded
     * but not reported.
     */
    @Override
    public void unBindWithoutUI(Context p1, int p2, ICallback p3) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[] {"android.content.Context","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.unBindWithoutUI(p1,p2,p3);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unBindWithoutUI", new String[] {"android.content.Context","int","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * Has the same four-parameter shape as unBindPhoneWithoutUI; only the method-name literal
     * differs in its monitored events.
     */
    @Override
    public void unbindEmail(Activity p1, String p2, String p3, ICallback p4) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unbindEmail", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.unbindEmail(p1,p2,p3,p4);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "unbindEmail", new String[] {"android.app.Activity","java.lang.String","java.lang.String","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }

    /**
     * The final wrapped method, with the same Activity-plus-callback structure as createVisitor
     * and loginVistor. As everywhere else, the exit hook does not run if the delegate throws.
     */
    @Override
    public void visitorBindPhoneSuccess(Activity p1, ICallback p2) {
        proxy.moduleApiMonitor.onProxyApiEnter("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "visitorBindPhoneSuccess", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
        proxy.visitorBindPhoneSuccess(p1,p2);
        proxy.moduleApiMonitor.onProxyApiExit("account:impl:toutiao", "com.bytedance.ttgame.sdk.module.account.api.ITTAccountService", "com.bytedance.ttgame.sdk.module.account.TTAccountService", "visitorBindPhoneSuccess", new String[] {"android.app.Activity","com.bytedance.ttgame.framework.module.callback.ICallback"}, "void");
    }
}
