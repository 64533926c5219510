/*
 * Forwards each account-switch and login-failure event to the static logging methods on
 * AccountEventReporter. Each forward is bracketed by onApiEnter and onApiExit on the same
 * ModuleApiMonitor. Both calls use the same module tag, interface name, class name, method name,
 * parameter-type names and return-type string. No state is kept here besides that monitor. There
 * is no try/finally, so an exception from the reporter propagates and skips the matching
 * onApiExit.
 */
package com.bytedance.ttgame.sdk.module.account

import com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import gsdk.impl.account.toutiao.AccountEventReporter

class AppLogTransferService : IAppLogTransfer {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor();

    /**
     * Takes no input and only signals to the reporter that an account switch has begun.
     */
    override fun sendSwitchLoginBegin() {
        // The empty array records that the method takes no parameters, and "void" records its
        // return type. These strings are descriptors only, and no argument values reach the
        // monitor.
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendSwitchLoginBegin",
            arrayOf(),
            "void"
        );
        AccountEventReporter.logSwitchAccBegin();
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendSwitchLoginBegin",
            arrayOf(),
            "void"
        );
    }

    /**
     * The boolean is forwarded unchanged. The monitor is told only its type name, "boolean", never
     * the true or false value.
     */
    override fun sendSwitchLoginCheckResult(result: Boolean) {
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendSwitchLoginCheckResult",
            arrayOf("boolean"),
            "void"
        );
        AccountEventReporter.logSwitchAccCheckRes(result);
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendSwitchLoginCheckResult",
            arrayOf("boolean"),
            "void"
        );
    }

    /**
     * The loginType argument is passed on to the reporter.
     */
    override fun sendLoginFail(
        loginWay: String?,
        errorGCode: String?,
        errorCode: Int,
        errorMessage: String?,
        extraMessage: String?,
        logId: String?,
        loginType: String?
    ) {
        // The seven type names follow the parameter order: "int" for errorCode and
        // java.lang.String for each of the six nullable strings. Null arguments are forwarded to
        // the reporter as they are, with no check here.
        moduleApiMonitor.onApiEnter(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendLoginFail",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "int",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String"
            ),
            "void"
        );
        // The reported login type is the caller's loginType.
        AccountEventReporter.logLoginFailIntCode(loginWay, errorGCode, errorCode, errorMessage, extraMessage, logId, loginType);
        // Keep these arguments identical to the onApiEnter call above, so that the enter and exit
        // records describe the same call.
        moduleApiMonitor.onApiExit(
            "account:impl:toutiao",
            "com.bytedance.ttgame.module.account.toutiao.account.api.IAppLogTransfer",
            "com.bytedance.ttgame.sdk.module.account.AppLogTransferService",
            "sendLoginFail",
            arrayOf(
                "java.lang.String",
                "java.lang.String",
                "int",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String",
                "java.lang.String"
            ),
            "void"
        );
    }
}
