/*
 * Two overloads build and show the same upgrade-check dialog, one from UpgradeData and one from
 * UpgradeCheckResponse.Data. Each button press or cancel is reported to clickCallback as an
 * UpgradeDialogAction. When forceUpdate is 1, both relabel the cancel button and make that button
 * finish the Activity. They differ in where the tip text comes from, and in confirm: the
 * UpgradeData version dismisses only when urlType is 1, while the other always dismisses.
 */
package gsdk.impl.upgrade.DEFAULT

import android.app.Activity
import android.content.DialogInterface

import com.bytedance.ttgame.module.upgrade.UpgradeDialog
import com.bytedance.ttgame.module.upgrade.impl.R
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

fun showUpgradeDialog(
    ctx: Activity,
    result: UpgradeData,
    clickCallback: (UpgradeDialogAction, DialogInterface) -> Unit
) {
    val upgradeDialog = UpgradeDialog.create(ctx, "check")
    upgradeDialog.setLayout(R.layout.dialog_upgrade_check)
    // The dialog is dismissible only when forceUpdate is 0, so any other value blocks dismissal,
    // not just 1.
    upgradeDialog.setDismissible(result.forceUpdate == 0)
    upgradeDialog.setText(R.id.tv_tip, result.updateTips)
    if (result.forceUpdate == 1) {
        upgradeDialog.setText(R.id.btn_cancel, ctx.getString(R.string.gsdk_upgrade_exit))
    }
    // The order is callback, then dismiss, then finishing the Activity on a forced update, so
    // declining a forced upgrade closes the host screen.
    upgradeDialog.setClickListener(R.id.btn_cancel, { _, dialog ->
        clickCallback.invoke(UpgradeDialogAction.CANCEL, dialog)
        dialog.dismiss()
        // 取消按钮
        // 强制更新关闭 Activity
        if (result.forceUpdate == 1) {
            ctx.finish()
        }
    })
    upgradeDialog.setClickListener(R.id.btn_confirm, { _, dialog ->
        clickCallback.invoke(UpgradeDialogAction.CONFIRM, dialog)
        // For any urlType other than 1, the dialog stays on screen after confirm.
        if (result.urlType == 1) {
            dialog.dismiss()
        }
    })
    // A cancel raised by the dialog itself is also reported as CANCEL but, unlike the cancel
    // button, does not finish the Activity.
    upgradeDialog.setDialogListener(object : UpgradeDialog.DialogListener {
        override fun onCancel(di: DialogInterface) {
            super.onCancel(di)
            clickCallback.invoke(UpgradeDialogAction.CANCEL, di)
        }
    })
    upgradeDialog.show()
}

fun showUpgradeDialog(
    ctx: Activity,
    result: UpgradeCheckResponse.Data,
    clickCallback: (UpgradeDialogAction, DialogInterface) -> Unit
) {
    val upgradeDialog = UpgradeDialog.create(ctx, "check")
    upgradeDialog.setLayout(R.layout.dialog_upgrade_check)
    upgradeDialog.setDismissible((result.forceUpdate == 0))
    // The tip comes from text here, not from updateTips.
    upgradeDialog.setText(R.id.tv_tip, result.text)
    if (result.forceUpdate == 1) {
        upgradeDialog.setText(R.id.btn_cancel, ctx.getString(R.string.gsdk_upgrade_exit))
    }
    upgradeDialog.setClickListener(R.id.btn_cancel, { _, dialog ->
        clickCallback.invoke(UpgradeDialogAction.CANCEL, dialog)
        dialog.dismiss()
        // 取消按钮
        // 强制更新关闭 Activity
        if (result.forceUpdate == 1) {
            ctx.finish()
        }
    })
    upgradeDialog.setClickListener(R.id.btn_confirm, { _, dialog ->
        clickCallback.invoke(UpgradeDialogAction.CONFIRM, dialog)
        // Unlike the UpgradeData overload, confirm always dismisses here, whatever the URL type.
        dialog.dismiss()
    })
    upgradeDialog.setDialogListener(object : UpgradeDialog.DialogListener {
        override fun onCancel(di: DialogInterface) {
            super.onCancel(di)
            clickCallback.invoke(UpgradeDialogAction.CANCEL, di)
        }
    })
    upgradeDialog.show()
}
