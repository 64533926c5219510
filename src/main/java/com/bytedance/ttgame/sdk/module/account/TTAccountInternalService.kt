/*
 * Exposes internal account operations by delegating to singletons and static helpers. LoginManager
 * holds the current user, and PreferenceUtils and AccountLogger2 are handed the application
 * Context. LoginServiceHolder is initialised with that Context. Every method is wrapped in
 * onApiEnter and onApiExit calls on one ModuleApiMonitor, using matching descriptors. Nothing here
 * checks that the init methods ran before the user accessors are used.
 */
package com.bytedance.ttgame.sdk.module.account

import android.content.Context
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import gsdk.impl.account.toutiao.AccountLogger2
import gsdk.impl.account.toutiao.LoginManager
import gsdk.impl.account.toutiao.LoginServiceHolder
import gsdk.impl.account.toutiao.PreferenceUtils

class TTAccountInternalService : ITTAccountInternalApi {

    /**
     * Exposed to Java as a public field. It is the single monitor shared by all five methods of
     * this instance.
     */
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor();

    /**
     * Writes straight into the LoginManager singleton rather than into this service, so every
     * other reader of LoginManager.getInstance().currentUser sees the new value.
     */
    override fun setTTUserInfo(ttUserInfo: TTUserInfo?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "setTTUserInfo",
            arrayOf("com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"),
            "void"
        );
        // A null argument is passed through as it is, with no check here.
        LoginManager.getInstance().currentUser = ttUserInfo;
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "setTTUserInfo",
            arrayOf("com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"),
            "void"
        );
    }

    /**
     * The current user is read into a local before onApiExit, so the exit record is logged before
     * the value is handed back to the caller.
     */
    override fun getTTUserInfo(): TTUserInfo? {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "getTTUserInfo",
            arrayOf(),
            "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"
        );
        // Null before any login and after the user was set to null.
        val ttUserInfo: TTUserInfo? = LoginManager.getInstance().currentUser;
        // The return descriptor is the TTUserInfo class name, repeated from the enter call. The
        // returned object itself is not given to the monitor.
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "getTTUserInfo",
            arrayOf(),
            "com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo"
        );
        return ttUserInfo;
    }

    /**
     * Only passes the Context on to PreferenceUtils. What is stored, and how null is handled, is
     * decided there.
     */
    override fun initSpManager(context: Context?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initSpManager",
            arrayOf("android.content.Context"),
            "void"
        );
        PreferenceUtils.setAppContext(context);
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initSpManager",
            arrayOf("android.content.Context"),
            "void"
        );
    }

    /**
     * Each call reaches init on the LoginServiceHolder singleton again. This method does not guard
     * against being called more than once.
     */
    override fun initAuthService(context: Context?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initAuthService",
            arrayOf("android.content.Context"),
            "void"
        );
        // The Context is nullable and is forwarded without a check.
        LoginServiceHolder.getInstance().init(context);
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initAuthService",
            arrayOf("android.content.Context"),
            "void"
        );
    }

    /**
     * Despite the method name, its only effect here is to give the Context to AccountLogger2.
     */
    override fun initPlatformDebug(context: Context?) {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initPlatformDebug",
            arrayOf("android.content.Context"),
            "void"
        );
        AccountLogger2.setAppContext(context);
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi",
            "com.bytedance.ttgame.sdk.module.account.TTAccountInternalService",
            "initPlatformDebug",
            arrayOf("android.content.Context"),
            "void"
        );
    }

}
