package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

import gsdk.impl.account.toutiao.AccountActionListener;

/**
 * Shows the server's message that the platform account is bound to another user: confirm (the listener's
 * onSuccess) binds it here anyway, cancel is onFailure.
 */
public class BindConflictTipDialog extends LifecycleDialog {

    public static BindConflictTipDialog newInstance(Activity activity, AccountActionListener listener, String message) {
        BindConflictTipDialog dialog = new BindConflictTipDialog(activity, R.style.lifecycle_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_conflict_tip, null);
        TextView content = dialogView.findViewById(R.id.tv_content);
        content.setText(message);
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

    public BindConflictTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
