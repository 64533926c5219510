/*
 * Lets the game show its own upgrade UI and download progress.
 */
package com.bytedance.ttgame.module.upgrade.api;

import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

public interface ICustomDialogUI {
    void customDialog(UpgradeCheckResult upgradeCheckResult);

    void downloadUpdate(long curBytes, long totalBytes, int status);
}
