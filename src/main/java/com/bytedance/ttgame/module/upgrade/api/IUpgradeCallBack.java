/*
 * Reports upgrade outcomes: success, with or without an UpgradeCheckResult, or a GSDKError.
 */
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface IUpgradeCallBack {
    void onUpgradeSuccess();

    void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult);

    void onUpgradeFailed(GSDKError error);
}
