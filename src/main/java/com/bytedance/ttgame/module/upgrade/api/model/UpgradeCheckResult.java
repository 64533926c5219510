/*
 * Adds nothing to BaseUpgradeCheckResult. Its one constructor passes all eleven arguments to super
 * unchanged and in the same order, so a new field means changing both signatures.
 */
package com.bytedance.ttgame.module.upgrade.api.model;

/** The upgrade check's result as the game receives it. */
public class UpgradeCheckResult extends BaseUpgradeCheckResult {
    public UpgradeCheckResult(String channelId, String url, String bakUrl,
                              int urlType, String text, boolean forceUpdate, int forceUpdateType,
                              String targetVersion, String minVersion, String maxVersion, boolean openAntiHijack) {
        super(channelId, url, bakUrl, urlType, text, forceUpdate, forceUpdateType, targetVersion, minVersion, maxVersion, openAntiHijack);
    }
}
