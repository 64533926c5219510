/*
 * Gives VerifyDialog implementations a default forceDisable of false, so subclasses only supply
 * init and showVerifyDialog.
 */
package com.ss.android.account.dbtring;

public abstract class BaseVerifyDialog implements VerifyDialog {
    @Override
    public boolean forceDisable() {
        return false;
    }
}
