package gsdk.impl.upgrade.DEFAULT;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/** UpgradeChecker's answer to one V1 request; onRetry comes before the request is sent again. */
public interface ForceUpgradeCallback {
    void onUpdate(UpgradeCheckResponse.Data data);

    void onNoUpdate();

    void onError(int code, String message);

    void onRetry(int code, String message, int retryCount);
}
