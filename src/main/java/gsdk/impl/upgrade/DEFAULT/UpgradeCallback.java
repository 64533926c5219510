package gsdk.impl.upgrade.DEFAULT;

/** UpgradeChecker's answer to one V2 request; onRetry comes before the request is sent again. */
public interface UpgradeCallback {
    void onUpdate(UpgradeResponse.UpgradeData data);

    void onNoUpdate();

    void onError(int code, String message);

    void onRetry(int code, String message, int retryCount);
}
