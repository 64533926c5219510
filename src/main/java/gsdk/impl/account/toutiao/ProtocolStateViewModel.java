/*
 * Holds in memory whether the protocol box is checked, so views sharing this ViewModel see one
 * state.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.ViewModel;

/**
 * 记录协议勾选状态ViewModel
 */
public class ProtocolStateViewModel extends ViewModel {

    private boolean agreed;

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
