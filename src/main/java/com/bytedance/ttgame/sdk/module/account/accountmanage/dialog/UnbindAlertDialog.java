package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;

import com.bytedance.ttgame.module.account.impl.R;

/**
 * Tells the player that the last login method cannot be unbound; its one button closes it.
 */
public class UnbindAlertDialog extends AccountTipDialog {

    public interface OnKnownListener {
        void onKnown();
    }

    public static UnbindAlertDialog newInstance(Activity activity, OnKnownListener listener) {
        UnbindAlertDialog dialog = new UnbindAlertDialog(activity, R.style.lifecycle_dialog);
        dialog.setContent(R.layout.dialog_unbind_alert, null, listener == null ? null : listener::onKnown);
        return dialog;
    }

    public UnbindAlertDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }
}
