package gsdk.impl.upgrade.DEFAULT;

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;

/** Outcome of a V1 (force update) check, as UpgradeFetcher hands it on. */
public interface UpgradeV1Callback {
    void onSuccess(UpgradeCheckResponse.Data result);

    void onNoUpgrade();

    void onError(int errorCode, String errorMsg, int retryCount);
}
