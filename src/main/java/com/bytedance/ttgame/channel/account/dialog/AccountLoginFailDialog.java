/*
 * Shows a one-button notice with a message after a failed login, and calls the caller back when
 * the button is pressed. The two-argument constructor inflates the layout. showLoginFailDialog
 * then sets the text, wires the button and asks the owning activity to show the dialog on its UI
 * thread.
 */
package com.bytedance.ttgame.channel.account.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.sdk.module.ui.LifecycleDialog;

public class AccountLoginFailDialog extends LifecycleDialog {
    private Button btnKnown;
    private TextView tvContent;

    public AccountLoginFailDialog(Activity context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the text and button views that
     * showLoginFailDialog writes to.
     */
    public AccountLoginFailDialog(Activity context, int themeResId) {
        super(context, themeResId);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_account_login_fail, null);
        if (null == view) {
            return;
        }
        tvContent = view.findViewById(R.id.tv_tip);
        btnKnown = view.findViewById(R.id.btn_ok);

        setContentView(view);
    }

    @Override
    public int getRootResId() {
        return R.id.gsdk_base_dialog_background;
    }

    public void showLoginFailDialog(String content, OnClickListener listener) {
        tvContent.setText(content);
        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed.
        btnKnown.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
            listener.onClicked();
        });
        // A dialog that is already visible is not shown again. Going through runOnUiThread lets
        // callers use this method from any thread, while the activity checks keep it from showing
        // over a finishing screen.
        if (!this.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountLoginFailDialog.this.show();
                }
            });
        }
    }


    public interface OnClickListener {
        void onClicked();
    }
}
