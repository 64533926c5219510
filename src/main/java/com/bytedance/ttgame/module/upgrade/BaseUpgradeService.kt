/*
 * Runs the app upgrade check through one of two flows and then drives the upgrade dialog and the
 * start of the upgrade. tryForceUpgrade uses UpgradeFetcher and stores a UpgradeCheckResponse.Data
 * in checkResponse. tryForceUpgradeV2 uses UpgradeChecker2 and stores UpgradeResponse.UpgradeData
 * in checkResponseV2. On success a flow sets its use flag, reports an UpgradeCheckResult to
 * mCallBack, then hands that result to the custom dialog UI or shows the default dialog. The
 * no-upgrade and error paths call the notForceUpgrade hook and report GSDKError -380002 or
 * -380003. Subclasses supply the actual upgrade start, and startForceUpgrade and the cancel paths
 * read the stored responses, so they depend on an earlier successful check.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock

import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import com.bytedance.ttgame.rocketapi.IRocketApi

import gsdk.impl.upgrade.DEFAULT.UpgradeAppInfo
import gsdk.impl.upgrade.DEFAULT.UpgradeChecker
import gsdk.impl.upgrade.DEFAULT.UpgradeChecker2
import gsdk.impl.upgrade.DEFAULT.UpgradeDialogAction
import gsdk.impl.upgrade.DEFAULT.showUpgradeDialog
import gsdk.impl.upgrade.DEFAULT.UpgradeFetcher
import gsdk.impl.upgrade.DEFAULT.UpgradeLogger
import gsdk.impl.upgrade.DEFAULT.UpgradeReporter
import gsdk.impl.upgrade.DEFAULT.UpgradeResponse
import gsdk.impl.upgrade.DEFAULT.UpgradeV1Callback
import gsdk.impl.upgrade.DEFAULT.UpgradeV2Callback
import gsdk.impl.upgrade.DEFAULT.TTUserInfoManager

import timber.log.Timber

abstract class BaseUpgradeService: IUpgradeService {
    /**
     * Receives onUpgradeSuccess and onUpgradeFailed from both flows; every call goes through ?.,
     * so a null callback silently drops results, and onRelease sets it back to null.
     */
    protected var mCallBack : IUpgradeCallBack ?= null
    /**
     * Written only by the V1 flow from sdkConfig.channelOp, and copied into
     * checkResponse.channelId just before startUpgrade runs.
     */
    private var channel: String? = null
    /**
     * Set to true by the matching successful check and never reset in this class; if both flows
     * have succeeded, cancelUpgrade runs both cancel paths.
     */
    protected var useUpgradeV1: Boolean = false
    protected var useUpgradeV2: Boolean = false

    /**
     * Assigned on V2 check success or in the startForceUpgradeV2 fallback check; reading it
     * earlier throws UninitializedPropertyAccessException, so startForceUpgradeV2 guards with
     * isInitialized and cancelUpgradeV2 is reached only when useUpgradeV2 is set.
     */
    protected lateinit var checkResponseV2: UpgradeResponse.UpgradeData
    /**
     * Assigned only on V1 check success; startForceUpgrade and the V1 dialog read it without an
     * isInitialized check.
     */
    protected lateinit var checkResponse: UpgradeCheckResponse.Data
    /**
     * When non-null it replaces the default dialog on check success, and it is forwarded to
     * startUpgrade on the V1 confirm and force paths.
     */
    protected var mICustomDialogUI: ICustomDialogUI? = null


    /**
     * Called from the default dialog confirm and from the startForceUpgrade entry points; the V2
     * dialog confirm passes null for ui.
     */
    abstract fun startUpgrade(ctx: Activity, data: UpgradeCheckResponse.Data, ui: ICustomDialogUI? = null)
    abstract fun startUpgradeV2(ctx: Activity, data: UpgradeResponse.UpgradeData, ui: ICustomDialogUI? = null)

    override fun setUpgradeCallBack(mCallBack: IUpgradeCallBack?) {
        Timber.i("UpgradeService, setUpgradeCallBack, callback = $mCallBack")
        this.mCallBack = mCallBack
    }

    override fun setCustomDialog(mICustomDialogUI: ICustomDialogUI?) {
        this.mICustomDialogUI = mICustomDialogUI
    }

    override fun tryForceUpgrade(ctx: Activity) {
        Timber.i("UpgradeService, start tryForceUpgrade")
        startGsdkUpgrade(ctx)

    }

    override fun tryForceUpgradeV2(ctx: Activity) {
        Timber.i("UpgradeService, start tryForceUpgradeV2")
        startGsdkUpgradeV2(ctx)
    }

    /**
     * Calls the changeLanguage hook before anything else, so an override can change the language
     * before the check starts.
     */
    private fun startGsdkUpgradeV2(ctx: Activity) {

        changeLanguage(ctx)

        // The !! throws a NullPointerException if the main internal service is not registered with
        // ModuleManager.
        val api =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig = (api as IMainInternalService).sdkConfig

        val upgradeChecker: UpgradeChecker2 = UpgradeChecker2()
        upgradeChecker.setCallback(object : UpgradeV2Callback{
            override fun onSuccess(result: UpgradeResponse.UpgradeData) {
                result.apply {
                    this@BaseUpgradeService.checkResponseV2 = this
                    useUpgradeV2 = true
                    // The V2 result takes the channel from sdkConfig rather than the response,
                    // fixes forceUpdateType at 1 and antiHijacking at false, and maps forceUpdate
                    // == 1 to true.
                    val gsdkUpgradeCheckResult = UpgradeCheckResult(
                        sdkConfig.channelOp,
                        this.url,
                        this.backupUrl,
                        this.urlType,
                        this.updateTips,
                        this.forceUpdate == 1,
                        1,
                        this.packageInfo.targetVersion,
                        this.minVersion,
                        this.maxVersion,
                        false,
                    )
                    Timber.i("UpgradeService, tryForceUpgradeV2 success")
                    mCallBack?.onUpgradeSuccess(gsdkUpgradeCheckResult)
                    // The callback has already been told of the result at this point; only one UI
                    // path runs, either the custom dialog or the default one.
                    if (mICustomDialogUI != null) {
                        mICustomDialogUI?.customDialog(gsdkUpgradeCheckResult)
                    } else {
                        showDefaultDialogV2(ctx, this)
                    }
                }
            }

            // No upgrade available: the hook runs first, then the caller gets -380002.
            override fun onNoUpgrade() {
                notForceUpgrade(ctx.application)
                Timber.i("UpgradeService, tryForceUpgradeV2 not need upgrade")
                mCallBack?.onUpgradeFailed(
                    GSDKError(
                        -380002,
                        "not need upgrade"
                    )
                )
            }

            override fun onError(errorCode: Int, errorMsg: String?, retryCount: Int) {
                notForceUpgrade(ctx.application)
                val rocketApi =
                    ModuleManager.getService(IRocketApi::class.java)!!
                val netState = (rocketApi as IRocketApi).getCurrentNetState(ctx)
                // Both branches send the same -380003 error with the server code and message; a
                // netState of -1 or 0 changes only the log line, which then prints -2 as the error
                // code.
                if (netState != -1 && netState != 0) {
                    mCallBack?.onUpgradeFailed(
                        GSDKError(
                            -380003,
                            "upgrade request error",
                            errorCode,
                            errorMsg
                        )
                    )
                    Timber.e("UpgradeService, tryForceUpgradeV2 error, errorCode: $errorCode, errorMsg: $errorMsg")
                } else {
                    mCallBack?.onUpgradeFailed(
                        GSDKError(
                            -380003,
                            "upgrade request error",
                            errorCode,
                            errorMsg
                        )
                    )
                    Timber.e("UpgradeService, tryForceUpgradeV2 error, errorCode: -2, errorMsg: $errorMsg")
                }
            }

        })
        // The callback is registered above before this call, so any result from checkUpgrade has a
        // receiver; the version config and version name are each passed twice, followed by two
        // empty strings.
        upgradeChecker.checkUpgrade(
            sdkConfig.channelOp,
            sdkConfig.appId,
            UpgradeAppInfo.versionConfig(ctx),
            UpgradeAppInfo.versionConfig(ctx),
            UpgradeAppInfo.versionName(ctx),
            UpgradeAppInfo.versionName(ctx),
            "",
            ""
        )

    }

    private fun startGsdkUpgrade(ctx: Activity) {

        changeLanguage(ctx)

        val api =
            ModuleManager.getService(IMainInternalService::class.java)!!
        val sdkConfig = (api as IMainInternalService).sdkConfig
        // Saved here so that a later confirm can stamp it onto checkResponse.channelId.
        channel = sdkConfig.channelOp

        val versionName = UpgradeAppInfo.versionName(ctx)

        val upgradeFetcher = UpgradeFetcher()

        upgradeFetcher.setCallback(object : UpgradeV1Callback{
            override fun onSuccess(result: UpgradeCheckResponse.Data) {
                result.apply {
                    checkResponse = this
                    useUpgradeV1 = true
                    // The V1 result uses the response's own channelId, forceUpdateType and
                    // version, with antiHijacking == 1 mapped to a boolean.
                    val gsdkUpgradeCheckResult = UpgradeCheckResult(
                        this.channelId,
                        this.url,
                        this.bakUrl,
                        this.urlType,
                        this.text,
                        this.forceUpdate == 1,
                        this.forceUpdateType,
                        this.version,
                        this.minVersion,
                        this.maxVersion,
                        this.antiHijacking == 1,
                    )
                    Timber.i("UpgradeService, tryForceUpgrade success")
                    mCallBack?.onUpgradeSuccess(gsdkUpgradeCheckResult)
                    if (mICustomDialogUI != null) {
                        mICustomDialogUI?.customDialog(gsdkUpgradeCheckResult)
                    } else {
                        showDefaultDialog(ctx, this)
                    }

                }
            }

            override fun onNoUpgrade() {
                notForceUpgrade(ctx.application)
                Timber.i("UpgradeService, tryForceUpgrade not need upgrade")
                mCallBack?.onUpgradeFailed(
                    GSDKError(
                        -380002,
                        "not need upgrade"
                    )
                )
            }

            override fun onError(errorCode: Int, errorMsg: String, retryCount: Int) {
                notForceUpgrade(ctx.application)
                Timber.e("UpgradeService, tryForceUpgrade error, errorCode: $errorCode, errorMsg: $errorMsg")
                mCallBack?.onUpgradeFailed(
                    GSDKError(
                        -380003,
                        "upgrade request error",
                        errorCode,
                        errorMsg
                    )
                )
            }

        })
        // Starts the V1 request; its result arrives through the callback set above.
        upgradeFetcher.fetch(sdkConfig.channelOp, sdkConfig.appId, versionName)

    }

    /**
     * Empty default hooks: changeLanguage runs before either check, and notForceUpgrade runs on
     * each no-upgrade or error outcome.
     */
    open fun changeLanguage(ctx: Activity) {

    }

    open fun notForceUpgrade(context: Context) {

    }

    protected fun showDefaultDialogV2(ctx: Activity, result: UpgradeResponse.UpgradeData) {
        // Skips the dialog for a finishing Activity; a preloaded result skips the dialog too and
        // starts the upgrade at once.
        if (ctx.isFinishing) {
            return
        }
        if (!result.isPreload) {

            showUpgradeDialog(
                ctx,
                result,
            ) { clickType, dialog ->
                when (clickType) {
                    UpgradeDialogAction.CONFIRM -> {
                        startUpgradeV2(ctx, result, null)
                        // Reads the field rather than result; on the success path both refer to
                        // the same object, since checkResponseV2 is assigned before this dialog is
                        // shown.
                        if (checkResponseV2.forceUpdate != 1) {
                            UpgradeReporter.reportDialog(false)
                        }
                    }
                    UpgradeDialogAction.CANCEL -> {
                        cancelUpgrade()
                    }
                    else -> {}
                }
            }
        } else {
            startUpgradeV2(ctx, result, null)
        }
    }

    /**
     * V1 版本默认UI
     */
    protected fun showDefaultDialog(ctx: Activity, result: UpgradeCheckResponse.Data) {
        // Unlike V2, there is no preload branch here: the dialog is always shown unless the
        // Activity is finishing.
        if (ctx.isFinishing) {
            return
        }
        showUpgradeDialog(
            ctx,
            result,
        ) { clickType: UpgradeDialogAction, dialog: DialogInterface? ->
            when (clickType) {
                UpgradeDialogAction.CONFIRM -> {
                    UpgradeLogger.logConfirmClick()
                    // Overwrites the server channelId with the channel saved in startGsdkUpgrade
                    // before the upgrade starts.
                    checkResponse.channelId = channel
                    startUpgrade(ctx, result, mICustomDialogUI)
                    // A non-forced confirm is reported as reportDialog(false), and a non-forced
                    // cancel as reportDialog(true); nothing is reported when forceUpdate is 1.
                    if (checkResponse.forceUpdate != 1) {
                        UpgradeReporter.reportDialog(false)
                    }
                }
                UpgradeDialogAction.CANCEL -> {
                    cancelUpgrade()
                }
                else -> {}
            }
        }
    }

    /**
     * Replays the V1 dialog confirm without a dialog; checkResponse must already hold a V1 result,
     * or the lateinit access throws.
     */
    override fun startForceUpgrade(ctx: Activity) {
        UpgradeLogger.logConfirmClick()
        checkResponse.channelId = channel
        Timber.i("UpgradeService, startForceUpgrade")
        startUpgrade(ctx, checkResponse, mICustomDialogUI)
        if (checkResponse.forceUpdate != 1) {
            UpgradeReporter.reportDialog(false)
        }
    }

    override fun startForceUpgradeV2(ctx: Activity) {
        UpgradeLogger.logConfirmClick()
        Timber.i("UpgradeService, startForceUpgradeV2")
        // Cached V2 data starts the upgrade at once; otherwise a fresh platform check runs through
        // the UpgradeChecker singleton, and the upgrade starts only from its onSuccess.
        if(::checkResponseV2.isInitialized) {
            startUpgradeV2(ctx, checkResponseV2, mICustomDialogUI)
        } else {
            val api =
                ModuleManager.getService(IMainInternalService::class.java)!!
            val sdkConfig = (api as IMainInternalService).sdkConfig
            //检查版本更新platform
            var curTime : Long = SystemClock.uptimeMillis();
            val ttUserInfo: TTUserInfoManager = TTUserInfoManager()
            UpgradeChecker.getInstance().checkPlatformUpdate(
                sdkConfig.channelOp,
                sdkConfig.appId,
                UpgradeAppInfo.versionConfig(ctx),
                UpgradeAppInfo.versionConfig(ctx),
                UpgradeAppInfo.versionName(ctx),
                UpgradeAppInfo.versionName(ctx),
                "",
                "",
                object : UpgradeV2Callback{
                    override fun onSuccess(result: UpgradeResponse.UpgradeData) {
                        result.let {
                            // The response is cached before starting, so later calls take the
                            // isInitialized branch and skip a new check.
                            checkResponseV2 = it
                            startUpgradeV2(ctx, checkResponseV2, mICustomDialogUI)
                        }
                    }
                    override fun onNoUpgrade() {
                        UpgradeLogger.logNoUpgradeNeeded()
                        ttUserInfo.setResult(1)
                        // Elapsed uptime in ms, truncated to Int; for example, a start at 10,000
                        // and an answer at 10,350 give a cost of 350.
                        ttUserInfo.setCostTime((SystemClock.uptimeMillis() - curTime).toInt())
                        ttUserInfo.setNetState(0)
                        UpgradeReporter.reportDialog(ttUserInfo)
                    }

                    // Failure is reported with result 0, the server code and message, the retry
                    // count and netState 0.
                    override fun onError(errorCode: Int, errorMsg: String, retryCount: Int) {
                        UpgradeLogger.logCheckFailed(errorCode, errorMsg)
                        ttUserInfo.setResult(0)
                        ttUserInfo.setCostTime((SystemClock.uptimeMillis() - curTime).toInt())
                        ttUserInfo.setErrorCode(errorCode)
                        ttUserInfo.setErrorMsg(errorMsg)
                        ttUserInfo.setRetryCount(retryCount)
                        ttUserInfo.setNetState(0)
                        UpgradeReporter.reportDialog(ttUserInfo)
                    }

                })
        }
        // Evaluated right after the branch above; if the field is assigned only inside a callback
        // that has not yet run, isInitialized is false and nothing is reported here.
        if (::checkResponseV2.isInitialized && checkResponseV2.forceUpdate != 1) {
            UpgradeReporter.reportDialog(false)
        }
    }


    /**
     * 取消升级
     */
    override fun cancelUpgrade() {
        // The flags are checked independently, so cancelling can report for V1, V2, both, or
        // neither.
        if(useUpgradeV1) {
            cancelUpgradeV1()
        }
        if(useUpgradeV2) {
            cancelUpgradeV2()
        }
    }



    /**
     * 取消升级，V1
     */
    private fun cancelUpgradeV1() {
        Timber.i("UpgradeService, cancelUpgrade")
        UpgradeLogger.logCancelClick()
        // A cancel of a forced update is logged but not reported.
        if (checkResponse.forceUpdate != 1) {
            UpgradeReporter.reportDialog(true)
        }
    }

    private fun cancelUpgradeV2() {
        Timber.i("UpgradeService, cancelUpgradeV2")
        UpgradeLogger.logCancelClick()
        // Safe to read only because cancelUpgrade calls this after useUpgradeV2 is set, which
        // happens alongside the assignment of checkResponseV2.
        if (checkResponseV2.forceUpdate != 1) {
            UpgradeReporter.reportDialog(true)
        }
    }


    /**
     * Clears only the callback; the stored responses, the flags and the custom dialog UI remain.
     */
    fun onRelease() {
        mCallBack = null
    }


}
