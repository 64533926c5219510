package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

/**
 * Asks whether the binding moves from one platform to another (single-bind mode).
 */
public class ChangeBindTipDialog extends LifecycleDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static ChangeBindTipDialog newInstance(Activity activity, Callback callback, String fromPlatform, String toPlatform) {
        ChangeBindTipDialog dialog = new ChangeBindTipDialog(activity, R.style.lifecycle_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_bind_tip, null);
        TextView content = dialogView.findViewById(R.id.tv_content);
        content.setText(activity.getString(R.string.gsdk_account_change_bind_tip, fromPlatform, toPlatform));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            dialog.dismissLifecycleDialog();
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            dialog.dismissLifecycleDialog();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public ChangeBindTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
