/*
 * Sends the player to a store page to upgrade, with a browser page as a fallback. startUpgrade
 * always builds a Google Play details URL from the activity's own package name, while
 * startUpgradeV2 uses the URL carried in the upgrade data. jumpToStore turns any exception into
 * false, so a thrown error and a refused launch look the same to the caller. Each jump is reported
 * and logged through UpgradeReporter and UpgradeLogger before it is attempted.
 */
package com.bytedance.ttgame.module.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import gsdk.impl.upgrade.DEFAULT.StoreLauncher
import gsdk.impl.upgrade.DEFAULT.UpgradeLogger
import gsdk.impl.upgrade.DEFAULT.UpgradeReporter
import gsdk.impl.upgrade.DEFAULT.UpgradeResponse

class UpgradeService : BaseUpgradeService() {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    override fun changeLanguage(ctx: Activity) {
        val mainInterService =
            ModuleManager.getService(IMainInternalService::class.java)
        // When no IMainInternalService is registered the safe call skips the locale change without
        // error.
        mainInterService?.changeContextLocale(ctx)
    }

    override fun startUpgrade(ctx: Activity, data: UpgradeCheckResponse.Data, ui: ICustomDialogUI?) {
        jumpToStore(ctx, "$GOOGLE_APP_DETAIL_PREFIX${ctx.packageName}")
    }

    override fun startUpgradeV2(
        ctx: Activity,
        data: UpgradeResponse.UpgradeData,
        ui: ICustomDialogUI?
    ) {

        // The backup URL is used only after the store launch fails. If openStore returns false and
        // backupUrl is non-empty, the browser opens; a null or empty backupUrl ends the flow.
        if(!jumpToStore(ctx,data.url) && !TextUtils.isEmpty(data.backupUrl)){
            jumpToH5(ctx,data.backupUrl)
        }
    }

    private fun jumpToStore(activity: Activity,targetUrl:String):Boolean{
        return try{
            // The jump is reported and logged as successful before openStore runs, so these
            // records appear even when the launch then fails.
            UpgradeReporter.instance.reportStoreJump()
            UpgradeLogger.logJumpToGooglePlay(true)
            // The Boolean from openStore is the result; the catch below turns an exception into
            // false.
            StoreLauncher.openStore(activity, targetUrl)
        }catch (e:Exception){
            UpgradeLogger.logJumpToGooglePlay(false, e.toString())
            false
        }
    }

    private fun jumpToH5(activity: Activity,targetUrl: String){
        UpgradeReporter.instance.reportH5Jump(false)
        try{
            UpgradeLogger.logJumpToBrowser(true)
            // The H5 jump is marked done before startActivity, so it is reported even when
            // starting the intent throws; the exception is only logged.
            UpgradeReporter.instance.reportH5Done()
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
        }catch (e:Exception){
            UpgradeLogger.logJumpToBrowser(false,e.toString())
        }
    }

    companion object{
        private const val GOOGLE_APP_DETAIL_PREFIX = "https://play.google.com/store/apps/details?id="
        private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    }
}
