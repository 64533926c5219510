/*
 * Declares the whole set of calls a game makes into the SDK, and Rocket implements it by handing
 * each call to whatever IRocketApi service ModuleManager returns. Because it extends IModuleApi,
 * an implementation can itself be obtained as a module service, and getComponent hands out other
 * IModuleApi types by class. Many operations return nothing and deliver their outcome through a
 * callback parameter. Getters such as getDeviceID, isLogin or getBatteryLevel return a value
 * directly.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.main.internal.log.IGLogUploadCallback;
import com.bytedance.ttgame.rocketapi.account.AccountCodeResult;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAgeGateCallback;
import com.bytedance.ttgame.rocketapi.account.ILoginInfoCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfo;
import com.bytedance.ttgame.rocketapi.account.PeerNetworkUserInfoResult;
import com.bytedance.ttgame.rocketapi.account.ReleaseResult;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeInfo;
import com.bytedance.ttgame.rocketapi.account.SuccessionCodeResult;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.DeepLinkUrlCallback;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.IEmulatorCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.bytedance.ttgame.rocketapi.callback.StateChangedCallback;
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game-facing API: start-up, device info, events, permissions, account, pay and compliance.
 */
public interface IRocketApi extends IModuleApi {

    /**
     * Accepts configuration as an untyped String-to-Object map, while getSDKConfig returns the
     * typed SdkConfig instead.
     */
    void setSDKConfig(Map<String, Object> sdkConfig);

    SdkConfig getSDKConfig();

    /**
     * Takes only a Context and no callback, unlike the init overloads below.
     */
    void initAfterAttachBaseContext(Context context);

    /**
     * The trailing varargs lets a caller list any number of IModuleApi instances, including none,
     * and completion is reported through InitCallback.
     */
    void init(Context context, InitCallback initCallback, IModuleApi... arrays);

    /**
     * Differs from the shorter overload only by the extra String in second position.
     */
    void init(Context mContext, String BDOpenSDKAppId, InitCallback initCallback, IModuleApi... arrays);

    /**
     * Results are delivered to the IPermissionReqListener rather than returned.
     */
    void requestPermission(Activity activity, String[] permissions, IPermissionReqListener iPermissionReqListener);

    /**
     * Parameter order matches Activity.onRequestPermissionsResult with the Activity put first, so
     * that callback can be relayed here unchanged.
     */
    void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns a String-to-String map in one call instead of separate getters.
     */
    Map<String, String> getBasicData(Context context);

    String getAppId(Context context);

    String getDeviceID(Context context);

    String getInstallID(Context context);

    String getSdkOpenId(Context context);

    String getChannelOp(Context context);

    String getPayChannelOp(Context context);

    /**
     * A separate String query from getChannelOp and getPayChannelOp.
     */
    String getChannel(Context mContext);

    String getGSDKVersion();

    void onEvent(String label, JSONObject jsonObject);

    /**
     * Carries three separate JSONObject groups after the event name, and sdkMonitorEvent has
     * exactly the same shape.
     */
    void monitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams);

    void sdkMonitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams);

    /**
     * The outcome arrives only through the IAccountCallback typed with UserInfoResult.
     */
    void login(Activity mActivity, IAccountCallback<UserInfoResult> callback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * The only method here that both returns an int and takes a callback.
     */
    int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback);

    boolean isLogin();

    /**
     * Uses ISwitchCallback, as switchAccountNoUI does, rather than IAccountCallback.
     */
    void switchLogin(Activity mActivity, ISwitchCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context context);

    /**
     * The pay outcome arrives as RocketPayResult through IPayCallback, and
     * registerExtraPayCallback takes the same callback type.
     */
    void pay(Activity mActivity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback);

    void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> iPayCallback);

    <T extends IModuleApi> T getComponent(Class<T> clz);

    /**
     * The delay is a plain int, and the signature states no unit.
     */
    void loginNoUI(Activity activity, int delay, IAccountCallback<UserInfoResult> accountCallback);

    void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback);

    /**
     * The stored entries come back as a List of ExtraData through the callback.
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> accountCallback);

    /**
     * The long id has the same type as the one switchAccountNoUI takes.
     */
    void deleteHistoryAccount(long id, IAccountCallback<Boolean> accountCallback);

    void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> switchCallback);

    /**
     * A direct boolean query, separate from autoLoginNoUI, which performs the login through a
     * callback.
     */
    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> accountCallback);

    /**
     * Its callback is typed with PeerNetworkUserInfoResult, unlike the other login calls.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> accountCallback);

    void authBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback);

    void unBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback);

    /**
     * createSuccessionCode, querySuccessionCode and changeSuccessionCode all report a
     * SuccessionCodeResult, while loginNoUIWithSuccessionCode reports UserInfoResult.
     */
    void createSuccessionCode(String hintCode, IAccountCallback<SuccessionCodeResult> accountCallback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> accountCallback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> accountCallback);

    void changeSuccessionCode(Activity activity, String newSuccessionCode, IAccountCallback<SuccessionCodeResult> accountCallback);

    /**
     * Takes two int ids and a String code, with newId placed before oldId.
     */
    void forceRebindNoUI(Activity activity, int newId, int oldId, String code, IAccountCallback<UserInfoResult> accountCallback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> accountCallback);

    void connectAccount(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback);

    /**
     * The answer comes as a Boolean through IEmulatorCallback rather than as a return value.
     */
    void isEmulator(IEmulatorCallback<Boolean> callback);

    /**
     * Mirrors Activity.onNewIntent with the Activity added.
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * Same parameter order as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    int getCurrentNetState(Context context);

    void setGMPatchVersion(Context context, String patchVersion);

    void onLaunchEvent(Activity activity);

    void setGameInfo(Context context, JSONObject gameInfo);

    boolean isHeadsetPlugged(Context context);

    /**
     * The headset and battery register methods each have an unregister counterpart that takes only
     * the Context, not the callback.
     */
    void headsetRegisterReceiver(Context context, StateChangedCallback callback);

    void headsetUnregisterReceiver(Context context);

    boolean isCharging(Context context);

    void batteryRegisterReceiver(Context context, StateChangedCallback callback);

    void batteryUnregisterReceiver(Context context);

    /**
     * The battery level is returned directly as a double.
     */
    double getBatteryLevel(Context context);

    /**
     * The debug, BOE, sandbox and RN debug setters each have a matching boolean reader below, and
     * of those readers only isDebugEnable takes no Context.
     */
    void setDebug(Context context, boolean isDebug);

    void setBoe(Context context, boolean isBoe, String boeHeader);

    void setSandbox(Context context, boolean isSandBox);

    void setRNDebugEnable(Context context, boolean isDebug);

    boolean isDebugEnable();

    boolean isBOEEnable(Context context);

    boolean isSandboxEnable(Context context);

    boolean isRNDebugEnable(Context context);

    /**
     * A callback-based lookup by long user id, unlike getSdkOpenId, which returns a String
     * directly.
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback sdkOpenIdCallback);

    /**
     * Screen and window brightness each have a get and set pair, all using float.
     */
    float getScreenBrightness(Activity activity);

    void setScreenBrightness(Activity activity, float brightness);

    void setCurrentWindowBrightness(Activity activity, float brightness);

    float getCurrentWindowBrightness(Activity activity);

    /**
     * The callback form, while getLatestUserInfoSync returns a LatestUserInfo directly.
     */
    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    void requestTrackSDKEvent(String eventName, JSONObject params);

    void setupFacebookAutoEnabled(boolean isEnabled);

    void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> accountCallback);

    /**
     * A boolean read paired with modifyAgeGateStatus, whereas judgeAgeGate and ageGate report
     * through callbacks.
     */
    boolean queryAgeGateStatus();

    void modifyAgeGateStatus(boolean isEnable);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    /**
     * Both minor-limit calls identify the role by a String roleId and report through
     * IMinorsCallback.
     */
    void setV2MinorLimit(String roleId, String minorsLimitType, IMinorsCallback minorsCallback);

    void getV2MinorLimit(String roleId, IMinorsCallback minorsCallback);

    void changeLanguage(Context context, String language);

    void queryProducts(List<String> list, IQueryProductsCallback queryProductsCallback);

    void registerExtraPayCallback(IPayCallback<RocketPayResult> callback);

    void compensate(String sdkOrderId, String userId, String roleId);

    LatestUserInfo getLatestUserInfoSync();

    /**
     * From here several calls use the framework ICallback rather than IAccountCallback.
     */
    void releaseGuest(ICallback<ReleaseResult> callback);

    void queryCookieSwitchStatus(ICallback<CookieResult> result);

    void modifyCookieSwitchStatus(boolean isCookieOpen, ICallback<CookieResult> result);

    boolean checkProtocolVersion();

    /**
     * Returns an int, not a boolean, despite the is prefix.
     */
    int isAnomalous(Activity activity);

    /**
     * createAccountCode, queryAccountCode and modifyAccountPassword all report AccountCodeResult
     * through ICallback.
     */
    void createAccountCode(String storagePasswordFlag, ICallback<AccountCodeResult> result);

    void queryAccountCode(ICallback<AccountCodeResult> result);

    void modifyAccountPassword(Activity activity, String oldStoragePasswordFlag, String newStoragePasswordFlag, ICallback<AccountCodeResult> result);

    void accountCodeLogin(Activity activity, String account, String password, IAccountCallback<UserInfoResult> result);

    void setDeepLinkUrlCallback(DeepLinkUrlCallback callback);

    void handleIntent(Intent intent);

    boolean isCloudRunTime();

    void cloudGameLogin(Activity mActivity, IAccountCallback<UserInfoResult> callback);

    /**
     * Takes no arguments, and isUnderTrimSubProcess is a separate no-argument boolean query.
     */
    void enableSubProcessTrim();

    boolean isUnderTrimSubProcess();

    boolean isPCAndroidGameEnv();

    String getComponentVersion(String tag);

    /**
     * Permission states are keyed by Integer type, and changePermissionState takes the same boxed
     * Integer key.
     */
    Map<Integer, Boolean> getAllPermissionsStates(Context context);

    void changePermissionState(Context context, Integer permissionType, boolean permissionState);

    boolean isDRNoneBlockOpEnable();

    /**
     * The long parameter is named mills, and the result goes to GSDKDeviceInfoUpdateCallback.
     */
    void fetchDeviceInfo(long mills, GSDKDeviceInfoUpdateCallback callback);

    /**
     * The SMS code request reports only a GSDKError through ICallback, while the phone login, bind
     * and unbind calls report UserInfoResult.
     */
    void getSMSCode(Activity activity, String phone, int type, ICallback<GSDKError> callback);

    void phoneLogin(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result);

    void phoneBind(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result);

    void unbindPhone(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result);

    /**
     * The time range is given as two longs, start then end, with a String log type.
     */
    void uploadLog(long startTime, long endTime, String logType, IGLogUploadCallback callback);

    void accountLoginWithUserType(Activity activity, int userType, String account, String password, IAccountCallback<UserInfoResult> result);

    /**
     * The email code request and registration report GSDKError through IAccountCallback, while
     * bindEmail and unbindEmail report UserInfoResult.
     */
    void getEmailCode(Activity activity, String email, int type, IAccountCallback<GSDKError> result);

    void registerAccountWithUserType(Activity activity, int userType, String account, String password, String emailCode, IAccountCallback<GSDKError> result);

    void bindEmail(Activity activity, String email, String emailCode, String password, IAccountCallback<UserInfoResult> result);

    /**
     * The only email call here without an Activity parameter.
     */
    void modifyPasswordWithUserType(int userType, String email, String emailCode, String password, IAccountCallback<GSDKError> result);

    void unbindEmail(Activity activity, String email, String emailCode, IAccountCallback<UserInfoResult> result);

    /**
     * Reports AccountInfo through the callback.
     */
    void getAccountInfo(IAccountCallback<AccountInfo> result);
}
