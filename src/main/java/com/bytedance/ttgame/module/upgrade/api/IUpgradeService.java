/*
 * The upgrade module's API. Callers set a result callback and an optional custom dialog UI, then
 * try or start a forced upgrade (V1 or V2) from an activity, or cancel.
 */
package com.bytedance.ttgame.module.upgrade.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IUpgradeService extends IModuleApi {
    void setUpgradeCallBack(IUpgradeCallBack callBack);

    void setCustomDialog(ICustomDialogUI customDialogUI);

    void tryForceUpgrade(Activity ctx);

    void tryForceUpgradeV2(Activity ctx);

    void startForceUpgrade(Activity ctx);

    void startForceUpgradeV2(Activity ctx);

    void cancelUpgrade();
}
