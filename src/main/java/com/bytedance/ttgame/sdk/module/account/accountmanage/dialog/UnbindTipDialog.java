package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

import gsdk.impl.account.toutiao.AccountActionListener;

/**
 * Asks whether to unbind: confirm is the listener's onSuccess, cancel its onFailure.
 */
public class UnbindTipDialog extends LifecycleDialog {

    public static UnbindTipDialog newInstance(Activity activity, AccountActionListener listener) {
        UnbindTipDialog dialog = new UnbindTipDialog(activity, R.style.lifecycle_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_tip, null);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dialog.dismissLifecycleDialog();
            if (listener != null) {
                listener.onFailure();
            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            dialog.dismissLifecycleDialog();
            if (listener != null) {
                listener.onSuccess();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public UnbindTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
