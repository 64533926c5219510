package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

/**
 * The account management screen's tip dialogs: a layout with a confirm button (and a cancel button where the
 * layout has one); either button dismisses the dialog, then runs its action. Touches outside and back do not close it.
 */
abstract class AccountTipDialog extends LifecycleDialog {

    AccountTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    /** Inflates the layout as the content and wires its buttons; a null action only dismisses. Returns the content. */
    View setContent(int layoutResId, Runnable onCancel, Runnable onConfirm) {
        View dialogView = LayoutInflater.from(mActivity).inflate(layoutResId, null);
        View cancel = dialogView.findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(view -> dismissThen(onCancel));
        }
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(view -> dismissThen(onConfirm));
        setContentView(dialogView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return dialogView;
    }

    private void dismissThen(Runnable action) {
        dismissLifecycleDialog();
        if (action != null) {
            action.run();
        }
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
