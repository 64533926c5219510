/*
 * Defines a verification dialog: it is set up with a Context, can opt out through forceDisable,
 * and reports the result of showVerifyDialog through VerifyCallback.
 */
package com.ss.android.account.dbtring;

import android.content.Context;

public interface VerifyDialog {

    interface VerifyCallback {

        void onSuccess();

        void onFail();

    }

    boolean init(Context context);

    boolean forceDisable();

    void showVerifyDialog(int method, String target, VerifyCallback callback);

}
