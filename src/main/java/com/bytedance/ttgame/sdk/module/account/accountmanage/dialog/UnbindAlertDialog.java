package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

/**
 * Tells the player that the last login method cannot be unbound; its one button closes it.
 */
public class UnbindAlertDialog extends LifecycleDialog {

    public interface OnKnownListener {
        void onKnown();
    }

    public static UnbindAlertDialog newInstance(Activity activity, OnKnownListener listener) {
        UnbindAlertDialog dialog = new UnbindAlertDialog(activity, R.style.lifecycle_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_unbind_alert, null);
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            dialog.dismissLifecycleDialog();
            if (listener != null) {
                listener.onKnown();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public UnbindAlertDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
