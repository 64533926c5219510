/*
 * Shows a tip that offers to bind an account or to enter directly. It keeps one static sDialog
 * across calls and makes a new one only when sDialog is absent, destroyed or of another dialog
 * type. Each show() call inflates the layout again, wires both buttons to the given listener and
 * sets that view as content, so the most recent listener is the one that fires. Both click
 * handlers dismiss sDialog before they notify the listener.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

public class TipsBindAccountDialog extends LifecycleDialog {

    public interface TipsActionListener {
        void onBindClicked();

        void onEnterClicked();
    }

    public static TipsBindAccountDialog show(Activity activity, TipsActionListener listener) {
        // The test runs once without the lock and again inside it. The usual path avoids locking,
        // and two threads that both see a missing dialog cannot both create one.
        if (sDialog == null || sDialog.isDestroyed() || !(sDialog instanceof TipsBindAccountDialog)) {
            synchronized (TipsBindAccountDialog.class) {
                if (sDialog == null || sDialog.isDestroyed() || !(sDialog instanceof TipsBindAccountDialog)) {
                    sDialog = new TipsBindAccountDialog(activity, R.style.lifecycle_dialog);
                }
            }
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_tip, null);
        Button bindButton = null;
        Button enterButton = null;
        if (dialogView != null) {
            bindButton = dialogView.findViewById(R.id.btn_bind);
            enterButton = dialogView.findViewById(R.id.btn_enter);
        }
        // Handlers are attached only when the listener and both buttons exist. Otherwise the new
        // buttons stay without click handlers.
        if (listener != null && bindButton != null && enterButton != null) {
            bindButton.setOnClickListener(button -> onBindClicked(listener, button));
            enterButton.setOnClickListener(button -> onEnterClicked(listener, button));
        }
        if (dialogView != null) {
            sDialog.setContentView(dialogView);
        }
        // The cast relies on the check above, which replaces any sDialog of another type.
        return (TipsBindAccountDialog) sDialog;
    }

    private static void onBindClicked(TipsActionListener listener, View bindButton) {
        sDialog.dismissLifecycleDialog();
        listener.onBindClicked();
    }

    private static void onEnterClicked(TipsActionListener listener, View enterButton) {
        sDialog.dismissLifecycleDialog();
        listener.onEnterClicked();
    }

    public TipsBindAccountDialog(Activity activity) {
        super(activity);
    }

    public TipsBindAccountDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
