/*
 * Builds the single-bind change tip on top of AccountTipDialog: newInstance inflates the layout,
 * routes cancel and confirm to the Callback once the dialog is dismissed, and fills the text from
 * a format string.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.bytedance.ttgame.module.account.impl.R;

/**
 * Asks whether the binding moves from one platform to another (single-bind mode).
 */
public class ChangeBindTipDialog extends AccountTipDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static ChangeBindTipDialog newInstance(Activity activity, Callback callback, String fromPlatform, String toPlatform) {
        ChangeBindTipDialog dialog = new ChangeBindTipDialog(activity, R.style.lifecycle_dialog);
        // A null callback leaves both buttons only dismissing the dialog.
        TextView content = dialog.setContent(R.layout.dialog_change_bind_tip,
                callback == null ? null : callback::onCancel, callback == null ? null : callback::onConfirm)
                .findViewById(R.id.tv_content);
        // fromPlatform and toPlatform fill the string's first and second format arguments, in that
        // order.
        content.setText(activity.getString(R.string.gsdk_account_change_bind_tip, fromPlatform, toPlatform));
        return dialog;
    }

    public ChangeBindTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }
}
