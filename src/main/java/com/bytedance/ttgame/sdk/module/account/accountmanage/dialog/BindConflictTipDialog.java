package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.bytedance.ttgame.module.account.impl.R;

import gsdk.impl.account.toutiao.AccountActionListener;

/**
 * Shows the server's message that the platform account is bound to another user: confirm (the listener's
 * onSuccess) binds it here anyway, cancel is onFailure.
 */
public class BindConflictTipDialog extends AccountTipDialog {

    public static BindConflictTipDialog newInstance(Activity activity, AccountActionListener listener, String message) {
        BindConflictTipDialog dialog = new BindConflictTipDialog(activity, R.style.lifecycle_dialog);
        TextView content = dialog.setContent(R.layout.dialog_bind_conflict_tip,
                listener == null ? null : listener::onFailure, listener == null ? null : listener::onSuccess)
                .findViewById(R.id.tv_content);
        content.setText(message);
        return dialog;
    }

    public BindConflictTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }
}
