/*
 * Builds the unbind prompt (dialog_unbind_tip layout, lifecycle_dialog style) and wires its two
 * actions to an AccountActionListener; only newInstance sets that content, the plain constructor
 * does not.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.dialog;

import android.app.Activity;

import com.bytedance.ttgame.module.account.impl.R;

import gsdk.impl.account.toutiao.AccountActionListener;

/**
 * Asks whether to unbind: confirm is the listener's onSuccess, cancel its onFailure.
 */
public class UnbindTipDialog extends AccountTipDialog {

    public static UnbindTipDialog newInstance(Activity activity, AccountActionListener listener) {
        UnbindTipDialog dialog = new UnbindTipDialog(activity, R.style.lifecycle_dialog);
        // A null listener gives null for both handlers, since a method reference on a null
        // listener would throw here.
        dialog.setContent(R.layout.dialog_unbind_tip,
                listener == null ? null : listener::onFailure, listener == null ? null : listener::onSuccess);
        return dialog;
    }

    public UnbindTipDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }
}
