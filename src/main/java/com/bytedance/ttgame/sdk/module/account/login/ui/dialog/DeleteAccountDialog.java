/*
 * Builds a confirmation dialog with cancel and delete buttons that neither the back key nor an
 * outside touch can close. show() inflates the layout and wires each button so that it dismisses
 * the dialog first and then calls the matching listener method. show() returns the configured
 * dialog and never displays it itself.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

public class DeleteAccountDialog extends LifecycleDialog {

    public interface DeleteClickListener {
        void onCancelClicked();

        void onDeleteClicked();
    }

    public static DeleteAccountDialog show(Activity activity, DeleteClickListener listener) {
        DeleteAccountDialog dialog = new DeleteAccountDialog(activity, R.style.lifecycle_dialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_account, null);
        // If inflation yields null, the bare dialog comes back without content, click handlers or
        // the non-cancelable settings.
        if (dialogView == null) {
            return dialog;
        }
        Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
        Button deleteButton = dialogView.findViewById(R.id.btn_delete);
        // With a null listener the buttons get no handlers. Because the dialog is also
        // non-cancelable, nothing in this class will close it.
        if (listener != null) {
            cancelButton.setOnClickListener(view -> onCancelClicked(dialog, listener, view));
            deleteButton.setOnClickListener(view -> onDeleteClicked(dialog, listener, view));
        }
        dialog.setContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static void onCancelClicked(DeleteAccountDialog dialog, DeleteClickListener listener, View cancelButton) {
        // Dismissing before the callback means the listener always runs with the dialog already
        // closed.
        dialog.dismissLifecycleDialog();
        listener.onCancelClicked();
    }


    private static void onDeleteClicked(DeleteAccountDialog dialog, DeleteClickListener listener, View deleteButton) {
        dialog.dismissLifecycleDialog();
        listener.onDeleteClicked();
    }

    public DeleteAccountDialog(Activity activity) {
        super(activity);
    }

    public DeleteAccountDialog(Activity activity, int styleResId) {
        super(activity, styleResId);
    }

    @Override
    public int getRootResId() {
        return 0;
    }
}
