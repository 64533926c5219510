/*
 * Bridges the game to the upgrade service. checkUpgrade and checkUpgradeV2 install a result
 * callback and choose the dialog hook before asking the service to check, so both are in place
 * when the service reports; the callback answers once through the caller's GBridgeContext. When
 * the game asks for no UI, download progress is forwarded as upgradeDownloadResult events, whose
 * name is registered by startCustomUpgrade or startCustomUpgradeV2 when the game starts the
 * download itself. cancelCustomUpgrade only forwards to the service and sends nothing back.
 */
package com.bytedance.ttgame.module.upgrade.bridge;

import android.app.Activity;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeContext;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.upgrade.api.ICustomDialogUI;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeCallBack;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.upgrade.api.model.UpgradeCheckResult;

import org.json.JSONObject;

public class UpgradeModule implements BaseModule {

    /**
     * Event name for download progress; it is registered only in the two start methods.
     */
    private static final String UPGRADE_DOWNLOADING = "upgradeDownloadResult";

    private String mTunnel;
    private IApplicationProvider mGameApplication;

    public UpgradeModule(String mTunnel, IApplicationProvider mGameApplication) {
        this.mTunnel = mTunnel;
        this.mGameApplication = mGameApplication;
    }

    /**
     * withUI picks the dialog path; the answer goes to callBack rather than to an event.
     */
    @GBridgeMethod(callName = "checkUpgrade")
    public void checkUpgrade(@GBridgeParam("withUI") boolean withUI,
                              @GBridgeParam GBridgeContext callBack){
        // The activity current at call time is read once and passed to tryForceUpgrade at the end.
        Activity curActivity = mGameApplication.getCurrentActivity();
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        // One reply object per call, captured by the callback, so keys added by the detailed
        // success overload are still present when the plain one sends it.
        final JSONObject jsonObject = new JSONObject();
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jsonObject, "needUpgrade", true);
                callBack.callBackResult(jsonObject);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                BaseModule.add(jsonObject, "channelId", upgradeCheckResult.getChannelId());
                BaseModule.add(jsonObject, "url", upgradeCheckResult.getUrl());
                BaseModule.add(jsonObject, "backUrl", upgradeCheckResult.getBakUrl());
                BaseModule.add(jsonObject, "urlType", upgradeCheckResult.getUrlType());
                BaseModule.add(jsonObject, "text", upgradeCheckResult.getText());
                BaseModule.add(jsonObject, "targetVersion", upgradeCheckResult.getTargetVersion());
                BaseModule.add(jsonObject, "isForceUpgrade", upgradeCheckResult.isForceUpdate());
                BaseModule.add(jsonObject, "minVersion", upgradeCheckResult.getMinVersion());
                BaseModule.add(jsonObject, "maxVersion", upgradeCheckResult.getMaxVersion());
                BaseModule.add(jsonObject, "forceUpdateType", upgradeCheckResult.getForceUpdateType());
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                BaseModule.add(jsonObject, "needUpgrade", false);
                BaseModule.add(jsonObject, "code", error.getCode());
                BaseModule.add(jsonObject, "message", error.getMessage());
                callBack.callBackResult(jsonObject);
            }
        });
        // Without UI, the hook's customDialog does nothing and download progress is sent as events
        // instead. With UI, an earlier call's hook is taken off so that the default dialog shows.
        if (!withUI) {
            upgradeService.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult upgradeCheckResult) {

                }

                @Override
                public void downloadUpdate(long curBytes, long totalBytes, int status) {
                    JSONObject jsonObject1 = new JSONObject();
                    BaseModule.add(jsonObject1, "message", "downloading");
                    BaseModule.add(jsonObject1, "downloadStatus", status);
                    BaseModule.add(jsonObject1, "curBytes", curBytes);
                    BaseModule.add(jsonObject1, "totalBytes", totalBytes);
                    GBridgeManager.sendEvent(mTunnel, UPGRADE_DOWNLOADING, jsonObject1);
                }
            });
        } else {
            upgradeService.setCustomDialog(null);
        }
        // Called last so that the callback and dialog hook set above are in place before the check
        // starts.
        upgradeService.tryForceUpgrade(curActivity);
    }

    /**
     * Same flow and reply keys as checkUpgrade; only the final service call differs, using the V2
     * check.
     */
    @GBridgeMethod(callName = "checkUpgradeV2")
    public void checkUpgradeV2(@GBridgeParam("withUI") boolean withUI,
                                @GBridgeParam GBridgeContext callBack){
        Activity curActivity = mGameApplication.getCurrentActivity();
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        final JSONObject jsonObject = new JSONObject();
        upgradeService.setUpgradeCallBack(new IUpgradeCallBack() {
            @Override
            public void onUpgradeSuccess() {
                BaseModule.add(jsonObject, "needUpgrade", true);
                callBack.callBackResult(jsonObject);
            }

            @Override
            public void onUpgradeSuccess(UpgradeCheckResult upgradeCheckResult) {
                BaseModule.add(jsonObject, "channelId", upgradeCheckResult.getChannelId());
                BaseModule.add(jsonObject, "url", upgradeCheckResult.getUrl());
                BaseModule.add(jsonObject, "backUrl", upgradeCheckResult.getBakUrl());
                BaseModule.add(jsonObject, "urlType", upgradeCheckResult.getUrlType());
                BaseModule.add(jsonObject, "text", upgradeCheckResult.getText());
                BaseModule.add(jsonObject, "targetVersion", upgradeCheckResult.getTargetVersion());
                BaseModule.add(jsonObject, "isForceUpgrade", upgradeCheckResult.isForceUpdate());
                BaseModule.add(jsonObject, "minVersion", upgradeCheckResult.getMinVersion());
                BaseModule.add(jsonObject, "maxVersion", upgradeCheckResult.getMaxVersion());
                BaseModule.add(jsonObject, "forceUpdateType", upgradeCheckResult.getForceUpdateType());
                onUpgradeSuccess();
            }

            @Override
            public void onUpgradeFailed(GSDKError error) {
                BaseModule.add(jsonObject, "needUpgrade", false);
                BaseModule.add(jsonObject, "code", error.getCode());
                BaseModule.add(jsonObject, "message", error.getMessage());
                callBack.callBackResult(jsonObject);
            }
        });
        // The withUI choice matches checkUpgrade and uses the same progress event name, so
        // receivers cannot tell V1 progress from V2 progress by the event.
        if (!withUI) {
            upgradeService.setCustomDialog(new ICustomDialogUI() {
                @Override
                public void customDialog(UpgradeCheckResult upgradeCheckResult) {

                }

                @Override
                public void downloadUpdate(long curBytes, long totalBytes, int status) {
                    JSONObject jsonObject1 = new JSONObject();
                    BaseModule.add(jsonObject1, "message", "downloading");
                    BaseModule.add(jsonObject1, "downloadStatus", status);
                    BaseModule.add(jsonObject1, "curBytes", curBytes);
                    BaseModule.add(jsonObject1, "totalBytes", totalBytes);
                    GBridgeManager.sendEvent(mTunnel, UPGRADE_DOWNLOADING, jsonObject1);

                }
            });
        } else {
            upgradeService.setCustomDialog(null);
        }
        upgradeService.tryForceUpgradeV2(curActivity);
    }

    @GBridgeMethod(callName = "startCustomUpgrade")
    public void startCustomUpgrade(){
        // Registered before the download starts, so progress events sent by the no-UI hook go out
        // under a registered name.
        GBridgeManager.registerEvent(mTunnel, UPGRADE_DOWNLOADING);
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        // Uses the activity current now, not the one read during the check.
        upgradeService.startForceUpgrade(mGameApplication.getCurrentActivity());
    }


    /**
     * Same as startCustomUpgrade but starts the V2 download; it registers the same progress event.
     */
    @GBridgeMethod(callName = "startCustomUpgradeV2")
    public void startCustomUpgradeV2(){
        GBridgeManager.registerEvent(mTunnel, UPGRADE_DOWNLOADING);
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        upgradeService.startForceUpgradeV2(mGameApplication.getCurrentActivity());
    }

    @GBridgeMethod(callName = "cancelCustomUpgrade")
    public void cancelCustomUpgrade() {
        // Forwards to the service only; no reply or event is sent from here.
        IUpgradeService upgradeService = ServiceManager.get().getService(IUpgradeService.class);
        upgradeService.cancelUpgrade();
    }

    /**
     * Returns the tunnel fixed at construction, the one progress events are sent on.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
