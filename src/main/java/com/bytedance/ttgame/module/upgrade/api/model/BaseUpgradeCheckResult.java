/*
 * Carries the outcome of an upgrade check as eleven values set once by the constructor and read
 * back through getters.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

public class BaseUpgradeCheckResult {

    private String channelId;

    private String url;

    private String bakUrl;

    private int urlType;

    private String text;

    /**
     * Kept separately from forceUpdateType; the two are not checked against each other.
     */
    private boolean forceUpdate;

    /**
     * From here on the fields are public and not final, so outside code can change them after
     * construction, and the matching getters then return the changed values.
     */
    public int forceUpdateType;

    public String targetVersion;

    public String minVersion;

    public String maxVersion;

    public boolean mOpenAntiHijack;

    /**
     * Arguments are stored by position, and forceUpdateTye fills forceUpdateType. Swapping two
     * adjacent String or boolean arguments compiles without error but stores values in the wrong
     * fields.
     */
    public BaseUpgradeCheckResult(String channelId, String url, String bakUrl,
                                  int urlType, String text, boolean forceUpdate, int forceUpdateTye,
                                  String targetVersion, String minVersion, String maxVersion, boolean mOpenAntiHijack) {
        this.channelId = channelId;
        this.url = url;
        this.bakUrl = bakUrl;
        this.urlType = urlType;
        this.text = text;
        this.forceUpdate = forceUpdate;
        this.forceUpdateType = forceUpdateTye;
        this.targetVersion = targetVersion;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.mOpenAntiHijack = mOpenAntiHijack;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUrl() {
        return url;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getText() {
        return text;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public int getForceUpdateType() {
        return forceUpdateType;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }

    public boolean isOpenAntiHijack() {
        return mOpenAntiHijack;
    }
}
