package gsdk.impl.upgrade.DEFAULT;

/** Outcome of a V2 (platform) check. */
public interface UpgradeV2Callback {
    void onSuccess(UpgradeResponse.UpgradeData result);

    void onNoUpgrade();

    void onError(int errorCode, String errorMsg, int retryCount);
}
