/*
 * Holds one upgrade check's figures as plain fields with getters and setters. UpgradeFetcher fills
 * them and UpgradeReporter turns them into event parameters. The int fields default to 0, so an
 * unset status reads as failed and an unset needUpgrade as no update.
 */
package gsdk.impl.upgrade.DEFAULT;

/**
 * One upgrade check as it is reported: status 1 when the check completed, 0 when it failed;
 * needUpgrade 1 when an update was found; costTime in ms.
 */
public class UpgradeEventRecord {
    /**
     * The game's version name that the check was sent with.
     */
    private String version;
    /**
     * The download address from an update answer; UpgradeFetcher sets it only when an update is
     * found.
     */
    private String url;
    /**
     * The offered package's version; minVersion and maxVersion below hold the range from the same
     * answer.
     */
    private String packageVersion;
    private String minVersion;
    private String maxVersion;
    private String errorMsg;
    private int status;
    private int needUpgrade;
    /**
     * Milliseconds from the check's start to its answer, narrowed to int.
     */
    private int costTime;
    private int errorCode;
    /**
     * The retryCount of the last onRetry before an error; it stays 0 when the first attempt failed
     * with no retry.
     */
    private int retryCount;
    /**
     * Only the platform-check event, reportDialog(TTUserInfoManager), sends this field.
     */
    private int netState;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(String maxVersion) {
        this.maxVersion = maxVersion;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(int needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getNetState() {
        return netState;
    }

    public void setNetState(int netState) {
        this.netState = netState;
    }

    /** The check's result: the same as its status. */
    public void setResult(int result) {
        // This writes the same field as setStatus, so whichever of the two runs later wins.
        this.status = result;
    }
}
