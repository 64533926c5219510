/*
 * Routes every IRocketApi call from the game to the service that ModuleManager registers under
 * IRocketApi, through one eagerly created instance. Each method first calls api(), which fetches
 * the service on first use and keeps it in a field. It then passes its arguments on in the same
 * order and returns the service's result as is. No method adds checks, threading or state of its
 * own, so any rule about call order, such as running init first, is whatever the service enforces.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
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
 * The game's entry to the SDK: each call goes to the registered IRocketApi service. The methods are
 * declared here, as callers look some of them up on this class by reflection.
 */
public final class Rocket implements IRocketApi {
    /**
     * Built during class initialisation, before any getInstance call, so every caller shares this
     * one object and its cached service.
     */
    private static final Rocket INSTANCE = new Rocket();
    /**
     * Null until api() first gets a non-null service, and never reset afterwards, so a lookup
     * result, once cached, is used for the rest of the process.
     */
    private IRocketApi api;

    /**
     * Private so that INSTANCE stays the only Rocket, and game code reaches it through
     * getInstance.
     */
    private Rocket() {
    }

    /**
     * Returns the same object on every call, and does not itself trigger the service lookup, which
     * waits for the first forwarded method.
     */
    public static Rocket getInstance() {
        return INSTANCE;
    }

    /**
     * Every public method goes through here instead of reading the field, so the lookup runs on
     * the first forwarded call rather than when INSTANCE is built. If getService yields null, the
     * field stays null, the next call looks again, and the method invoked on the null result
     * throws NullPointerException.
     */
    private IRocketApi api() {
        // This null check is what makes the lookup run only until a service has been found, rather
        // than on every call.
        if (api == null) {
            api = ModuleManager.INSTANCE.getService(IRocketApi.class);
        }
        return api;
    }

    /**
     * Passes the map reference itself, and Rocket neither copies nor inspects it.
     */
    @Override
    public void setSDKConfig(Map<String, Object> sdkConfig) {
        api().setSDKConfig(sdkConfig);
    }

    /**
     * Returns the service's SdkConfig object unchanged, with no default substituted when it is
     * null.
     */
    @Override
    public SdkConfig getSDKConfig() {
        return api().getSDKConfig();
    }

    /**
     * Rocket keeps no record of whether this or init has already run, so repeated calls all reach
     * the service.
     */
    @Override
    public void initAfterAttachBaseContext(Context context) {
        api().initAfterAttachBaseContext(context);
    }

    /**
     * The varargs array is handed on as one array, not re-spread, so an empty or null array
     * reaches the service exactly as the caller built it.
     */
    @Override
    public void init(Context context, InitCallback initCallback, IModuleApi... arrays) {
        api().init(context, initCallback, arrays);
    }

    /**
     * The same forwarding as the shorter overload, with the extra String kept in second position,
     * and the two overloads reach different service methods.
     */
    @Override
    public void init(Context mContext, String BDOpenSDKAppId, InitCallback initCallback, IModuleApi... arrays) {
        api().init(mContext, BDOpenSDKAppId, initCallback, arrays);
    }

    /**
     * The listener is passed through unwrapped, so results arrive however the service invokes it.
     */
    @Override
    public void requestPermission(Activity activity, String[] permissions, IPermissionReqListener iPermissionReqListener) {
        api().requestPermission(activity, permissions, iPermissionReqListener);
    }

    /**
     * Because the parameters match Activity.onRequestPermissionsResult, an Activity can relay that
     * callback here unchanged.
     */
    @Override
    public void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        api().dispatchPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Returns the service's map object directly, so a null or mutable map reaches the caller as
     * is.
     */
    @Override
    public Map<String, String> getBasicData(Context context) {
        return api().getBasicData(context);
    }

    /**
     * Nothing is cached in Rocket, so each call asks the service again and any null comes back
     * unchanged.
     */
    @Override
    public String getAppId(Context context) {
        return api().getAppId(context);
    }

    /**
     * Like the other getters, this is not memoised here, so every call costs one service call.
     */
    @Override
    public String getDeviceID(Context context) {
        return api().getDeviceID(context);
    }

    @Override
    public String getInstallID(Context context) {
        return api().getInstallID(context);
    }

    /**
     * The Context-based counterpart of querySdkOpenIdWithUserId, which reports through a callback
     * instead of returning.
     */
    @Override
    public String getSdkOpenId(Context context) {
        return api().getSdkOpenId(context);
    }

    @Override
    public String getChannelOp(Context context) {
        return api().getChannelOp(context);
    }

    /**
     * Kept separate from getChannelOp, and the two forward the same Context to distinct service
     * methods.
     */
    @Override
    public String getPayChannelOp(Context context) {
        return api().getPayChannelOp(context);
    }

    @Override
    public String getChannel(Context mContext) {
        return api().getChannel(mContext);
    }

    /**
     * Takes no Context, unlike the string getters above, and returns the service's value directly.
     */
    @Override
    public String getGSDKVersion() {
        return api().getGSDKVersion();
    }

    /**
     * The JSONObject reference is handed on, and Rocket neither copies nor validates it.
     */
    @Override
    public void onEvent(String label, JSONObject jsonObject) {
        api().onEvent(label, jsonObject);
    }

    /**
     * All three JSONObject groups go through in the order they were received.
     */
    @Override
    public void monitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams) {
        api().monitorEvent(eventName, params, categoryParams, metricsParams);
    }

    /**
     * Has the same four-argument shape as monitorEvent but forwards to the service's separate
     * sdkMonitorEvent.
     */
    @Override
    public void sdkMonitorEvent(String eventName, JSONObject params, JSONObject categoryParams, JSONObject metricsParams) {
        api().sdkMonitorEvent(eventName, params, categoryParams, metricsParams);
    }

    /**
     * Has no return value, so the login outcome comes only through the callback the service is
     * given.
     */
    @Override
    public void login(Activity mActivity, IAccountCallback<UserInfoResult> callback) {
        api().login(mActivity, callback);
    }

    /**
     * Takes a Context rather than an Activity, unlike login.
     */
    @Override
    public void logout(Context context, IAccountCallback<UserInfoResult> callback) {
        api().logout(context, callback);
    }

    /**
     * Returns the service's int while also handing it the callback, so the caller gets both.
     */
    @Override
    public int bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        return api().bindUser(activity, callback);
    }

    /**
     * Read from the service on each call, because Rocket holds no login flag of its own.
     */
    @Override
    public boolean isLogin() {
        return api().isLogin();
    }

    @Override
    public void switchLogin(Activity mActivity, ISwitchCallback<UserInfoResult> callback) {
        api().switchLogin(mActivity, callback);
    }

    @Override
    public void initOnHomeActivity(Context context) {
        api().initOnHomeActivity(context);
    }

    /**
     * The pay info and callback pass straight through, and Rocket adds no validation of the order.
     */
    @Override
    public void pay(Activity mActivity, RocketPayInfo rocketPayInfo, IPayCallback<RocketPayResult> callback) {
        api().pay(mActivity, rocketPayInfo, callback);
    }

    @Override
    public void queryGoods(Context context, QueryGoodsParams queryGoodsParams, IPayCallback<RocketGoods> iPayCallback) {
        api().queryGoods(context, queryGoodsParams, iPayCallback);
    }

    /**
     * The type parameter carries through, so the caller gets T without a cast, and what comes back
     * for an unknown class is up to the service.
     */
    @Override
    public <T extends IModuleApi> T getComponent(Class<T> clz) {
        return api().getComponent(clz);
    }

    /**
     * The delay int is forwarded as is, with no range check here.
     */
    @Override
    public void loginNoUI(Activity activity, int delay, IAccountCallback<UserInfoResult> accountCallback) {
        api().loginNoUI(activity, delay, accountCallback);
    }

    @Override
    public void createVisitor(Activity activity, IAccountCallback<UserInfoResult> callback) {
        api().createVisitor(activity, callback);
    }

    /**
     * The ExtraData list comes back through the callback, not as a return value.
     */
    @Override
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> accountCallback) {
        api().getHistoryAccount(accountCallback);
    }

    /**
     * The long id is passed as given, and the Boolean delivered to the callback is set by the
     * service.
     */
    @Override
    public void deleteHistoryAccount(long id, IAccountCallback<Boolean> accountCallback) {
        api().deleteHistoryAccount(id, accountCallback);
    }

    @Override
    public void switchAccountNoUI(long id, ISwitchCallback<UserInfoResult> switchCallback) {
        api().switchAccountNoUI(id, switchCallback);
    }

    /**
     * A direct boolean, and Rocket does not consult it before autoLoginNoUI, so any such check is
     * left to the caller or the service.
     */
    @Override
    public boolean isCanAutoLoginNoUI() {
        return api().isCanAutoLoginNoUI();
    }

    @Override
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> accountCallback) {
        api().autoLoginNoUI(accountCallback);
    }

    /**
     * The result type is PeerNetworkUserInfoResult rather than UserInfoResult.
     */
    @Override
    public void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> accountCallback) {
        api().autoLoginWithPoorNetwork(activity, accountCallback);
    }

    /**
     * The account_type int is passed unchecked.
     */
    @Override
    public void authBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        api().authBindNoUI(activity, account_type, accountCallback);
    }

    /**
     * Mirrors authBindNoUI with the same parameters.
     */
    @Override
    public void unBindNoUI(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        api().unBindNoUI(activity, account_type, accountCallback);
    }

    @Override
    public void createSuccessionCode(String hintCode, IAccountCallback<SuccessionCodeResult> accountCallback) {
        api().createSuccessionCode(hintCode, accountCallback);
    }

    @Override
    public void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> accountCallback) {
        api().loginNoUIWithSuccessionCode(activity, successionCodeInfo, accountCallback);
    }

    @Override
    public void querySuccessionCode(IAccountCallback<SuccessionCodeResult> accountCallback) {
        api().querySuccessionCode(accountCallback);
    }

    @Override
    public void changeSuccessionCode(Activity activity, String newSuccessionCode, IAccountCallback<SuccessionCodeResult> accountCallback) {
        api().changeSuccessionCode(activity, newSuccessionCode, accountCallback);
    }

    /**
     * newId and oldId are passed in that order, so arguments swapped at the call site are not
     * caught here.
     */
    @Override
    public void forceRebindNoUI(Activity activity, int newId, int oldId, String code, IAccountCallback<UserInfoResult> accountCallback) {
        api().forceRebindNoUI(activity, newId, oldId, code, accountCallback);
    }

    @Override
    public void lastAccountLogin(IAccountCallback<UserInfoResult> accountCallback) {
        api().lastAccountLogin(accountCallback);
    }

    @Override
    public void connectAccount(Activity activity, int account_type, IAccountCallback<UserInfoResult> accountCallback) {
        api().connectAccount(activity, account_type, accountCallback);
    }

    /**
     * The answer comes back through the callback as a Boolean, not as a return value.
     */
    @Override
    public void isEmulator(IEmulatorCallback<Boolean> callback) {
        api().isEmulator(callback);
    }

    /**
     * Matches Activity.onNewIntent with the Activity added, so it can be called from that hook.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        api().onNewIntent(activity, intent);
    }

    /**
     * The same parameter order as Activity.onActivityResult, so the values can be relayed
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        api().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns the service's int directly, without mapping it.
     */
    @Override
    public int getCurrentNetState(Context context) {
        return api().getCurrentNetState(context);
    }

    @Override
    public void setGMPatchVersion(Context context, String patchVersion) {
        api().setGMPatchVersion(context, patchVersion);
    }

    @Override
    public void onLaunchEvent(Activity activity) {
        api().onLaunchEvent(activity);
    }

    /**
     * The JSONObject reference is passed on as is.
     */
    @Override
    public void setGameInfo(Context context, JSONObject gameInfo) {
        api().setGameInfo(context, gameInfo);
    }

    @Override
    public boolean isHeadsetPlugged(Context context) {
        return api().isHeadsetPlugged(context);
    }

    /**
     * Rocket keeps no registration record, so a duplicate register, or an unregister without a
     * register, reaches the service as is.
     */
    @Override
    public void headsetRegisterReceiver(Context context, StateChangedCallback callback) {
        api().headsetRegisterReceiver(context, callback);
    }

    /**
     * Takes only the Context, not the callback given at registration.
     */
    @Override
    public void headsetUnregisterReceiver(Context context) {
        api().headsetUnregisterReceiver(context);
    }

    @Override
    public boolean isCharging(Context context) {
        return api().isCharging(context);
    }

    /**
     * The same register shape as headsetRegisterReceiver, with batteryUnregisterReceiver as its
     * counterpart.
     */
    @Override
    public void batteryRegisterReceiver(Context context, StateChangedCallback callback) {
        api().batteryRegisterReceiver(context, callback);
    }

    @Override
    public void batteryUnregisterReceiver(Context context) {
        api().batteryUnregisterReceiver(context);
    }

    /**
     * Returns the service's double directly, with no scaling here.
     */
    @Override
    public double getBatteryLevel(Context context) {
        return api().getBatteryLevel(context);
    }

    /**
     * The flag goes to the service, and isDebugEnable reads it back through the service rather
     * than from Rocket.
     */
    @Override
    public void setDebug(Context context, boolean isDebug) {
        api().setDebug(context, isDebug);
    }

    /**
     * The flag and the header String are both passed as given.
     */
    @Override
    public void setBoe(Context context, boolean isBoe, String boeHeader) {
        api().setBoe(context, isBoe, boeHeader);
    }

    @Override
    public void setSandbox(Context context, boolean isSandBox) {
        api().setSandbox(context, isSandBox);
    }

    @Override
    public void setRNDebugEnable(Context context, boolean isDebug) {
        api().setRNDebugEnable(context, isDebug);
    }

    /**
     * Takes no Context, unlike isBOEEnable and the other flag readers.
     */
    @Override
    public boolean isDebugEnable() {
        return api().isDebugEnable();
    }

    @Override
    public boolean isBOEEnable(Context context) {
        return api().isBOEEnable(context);
    }

    @Override
    public boolean isSandboxEnable(Context context) {
        return api().isSandboxEnable(context);
    }

    @Override
    public boolean isRNDebugEnable(Context context) {
        return api().isRNDebugEnable(context);
    }

    /**
     * Callback-based, while getSdkOpenId returns its value directly instead.
     */
    @Override
    public void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback sdkOpenIdCallback) {
        api().querySdkOpenIdWithUserId(userId, sdkOpenIdCallback);
    }

    /**
     * The float is returned unchanged, with no clamping here.
     */
    @Override
    public float getScreenBrightness(Activity activity) {
        return api().getScreenBrightness(activity);
    }

    /**
     * The brightness passes through without a range check.
     */
    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        api().setScreenBrightness(activity, brightness);
    }

    /**
     * The window-level counterpart of setScreenBrightness, also unchecked here.
     */
    @Override
    public void setCurrentWindowBrightness(Activity activity, float brightness) {
        api().setCurrentWindowBrightness(activity, brightness);
    }

    @Override
    public float getCurrentWindowBrightness(Activity activity) {
        return api().getCurrentWindowBrightness(activity);
    }

    /**
     * The callback form, while getLatestUserInfoSync returns a LatestUserInfo directly.
     */
    @Override
    public void getLatestUserInfo(Activity activity, ILoginInfoCallback callback) {
        api().getLatestUserInfo(activity, callback);
    }

    @Override
    public void requestTrackSDKEvent(String eventName, JSONObject params) {
        api().requestTrackSDKEvent(eventName, params);
    }

    @Override
    public void setupFacebookAutoEnabled(boolean isEnabled) {
        api().setupFacebookAutoEnabled(isEnabled);
    }

    @Override
    public void verifyActivationCodeWithoutUI(String activationCode, IAccountCallback<UserInfoResult> accountCallback) {
        api().verifyActivationCodeWithoutUI(activationCode, accountCallback);
    }

    /**
     * A direct boolean read, and modifyAgeGateStatus sets the state through the service.
     */
    @Override
    public boolean queryAgeGateStatus() {
        return api().queryAgeGateStatus();
    }

    @Override
    public void modifyAgeGateStatus(boolean isEnable) {
        api().modifyAgeGateStatus(isEnable);
    }

    /**
     * Reports an AgeGateResult through the callback rather than returning it.
     */
    @Override
    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        api().judgeAgeGate(callback);
    }

    @Override
    public void ageGate(Activity activity, IAgeGateCallback callback) {
        api().ageGate(activity, callback);
    }

    /**
     * Both strings are passed as given, in the same order.
     */
    @Override
    public void setV2MinorLimit(String roleId, String minorsLimitType, IMinorsCallback minorsCallback) {
        api().setV2MinorLimit(roleId, minorsLimitType, minorsCallback);
    }

    @Override
    public void getV2MinorLimit(String roleId, IMinorsCallback minorsCallback) {
        api().getV2MinorLimit(roleId, minorsCallback);
    }

    @Override
    public void changeLanguage(Context context, String language) {
        api().changeLanguage(context, language);
    }

    /**
     * The list is handed on as is, so a null or empty list reaches the service.
     */
    @Override
    public void queryProducts(List<String> list, IQueryProductsCallback queryProductsCallback) {
        api().queryProducts(list, queryProductsCallback);
    }

    /**
     * Rocket keeps no callback list of its own, so any registration lives in the service.
     */
    @Override
    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        api().registerExtraPayCallback(callback);
    }

    /**
     * The three id strings are passed in order: order id, user id, role id.
     */
    @Override
    public void compensate(String sdkOrderId, String userId, String roleId) {
        api().compensate(sdkOrderId, userId, roleId);
    }

    /**
     * The synchronous form of getLatestUserInfo, which returns the object directly.
     */
    @Override
    public LatestUserInfo getLatestUserInfoSync() {
        return api().getLatestUserInfoSync();
    }

    @Override
    public void releaseGuest(ICallback<ReleaseResult> callback) {
        api().releaseGuest(callback);
    }

    @Override
    public void queryCookieSwitchStatus(ICallback<CookieResult> result) {
        api().queryCookieSwitchStatus(result);
    }

    @Override
    public void modifyCookieSwitchStatus(boolean isCookieOpen, ICallback<CookieResult> result) {
        api().modifyCookieSwitchStatus(isCookieOpen, result);
    }

    @Override
    public boolean checkProtocolVersion() {
        return api().checkProtocolVersion();
    }

    /**
     * Returns an int, not a boolean, despite the is prefix.
     */
    @Override
    public int isAnomalous(Activity activity) {
        return api().isAnomalous(activity);
    }

    @Override
    public void createAccountCode(String storagePasswordFlag, ICallback<AccountCodeResult> result) {
        api().createAccountCode(storagePasswordFlag, result);
    }

    @Override
    public void queryAccountCode(ICallback<AccountCodeResult> result) {
        api().queryAccountCode(result);
    }

    @Override
    public void modifyAccountPassword(Activity activity, String oldStoragePasswordFlag, String newStoragePasswordFlag, ICallback<AccountCodeResult> result) {
        api().modifyAccountPassword(activity, oldStoragePasswordFlag, newStoragePasswordFlag, result);
    }

    @Override
    public void accountCodeLogin(Activity activity, String account, String password, IAccountCallback<UserInfoResult> result) {
        api().accountCodeLogin(activity, account, password, result);
    }

    /**
     * Rocket stores no copy of the callback, so the service is the only holder.
     */
    @Override
    public void setDeepLinkUrlCallback(DeepLinkUrlCallback callback) {
        api().setDeepLinkUrlCallback(callback);
    }

    @Override
    public void handleIntent(Intent intent) {
        api().handleIntent(intent);
    }

    @Override
    public boolean isCloudRunTime() {
        return api().isCloudRunTime();
    }

    @Override
    public void cloudGameLogin(Activity mActivity, IAccountCallback<UserInfoResult> callback) {
        api().cloudGameLogin(mActivity, callback);
    }

    /**
     * Takes no argument, and Rocket records nothing, so isUnderTrimSubProcess has to ask the
     * service.
     */
    @Override
    public void enableSubProcessTrim() {
        api().enableSubProcessTrim();
    }

    @Override
    public boolean isUnderTrimSubProcess() {
        return api().isUnderTrimSubProcess();
    }

    @Override
    public boolean isPCAndroidGameEnv() {
        return api().isPCAndroidGameEnv();
    }

    /**
     * The tag is passed as given, and a null result is returned as is.
     */
    @Override
    public String getComponentVersion(String tag) {
        return api().getComponentVersion(tag);
    }

    /**
     * The map is returned directly, without copying in Rocket.
     */
    @Override
    public Map<Integer, Boolean> getAllPermissionsStates(Context context) {
        return api().getAllPermissionsStates(context);
    }

    /**
     * permissionType is a boxed Integer, so a null can reach the service.
     */
    @Override
    public void changePermissionState(Context context, Integer permissionType, boolean permissionState) {
        api().changePermissionState(context, permissionType, permissionState);
    }

    @Override
    public boolean isDRNoneBlockOpEnable() {
        return api().isDRNoneBlockOpEnable();
    }

    /**
     * The mills value is forwarded without conversion.
     */
    @Override
    public void fetchDeviceInfo(long mills, GSDKDeviceInfoUpdateCallback callback) {
        api().fetchDeviceInfo(mills, callback);
    }

    /**
     * The callback is typed with GSDKError rather than a user result.
     */
    @Override
    public void getSMSCode(Activity activity, String phone, int type, ICallback<GSDKError> callback) {
        api().getSMSCode(activity, phone, type, callback);
    }

    @Override
    public void phoneLogin(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        api().phoneLogin(activity, phone, smsCode, result);
    }

    @Override
    public void phoneBind(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        api().phoneBind(activity, phone, smsCode, result);
    }

    @Override
    public void unbindPhone(Activity activity, String phone, String smsCode, IAccountCallback<UserInfoResult> result) {
        api().unbindPhone(activity, phone, smsCode, result);
    }

    /**
     * The start and end times are passed in order, with no check here that start precedes end.
     */
    @Override
    public void uploadLog(long startTime, long endTime, String logType, IGLogUploadCallback callback) {
        api().uploadLog(startTime, endTime, logType, callback);
    }

    @Override
    public void accountLoginWithUserType(Activity activity, int userType, String account, String password, IAccountCallback<UserInfoResult> result) {
        api().accountLoginWithUserType(activity, userType, account, password, result);
    }

    @Override
    public void getEmailCode(Activity activity, String email, int type, IAccountCallback<GSDKError> result) {
        api().getEmailCode(activity, email, type, result);
    }

    /**
     * The five values are passed in declaration order, so account, password and emailCode must not
     * be swapped by the caller.
     */
    @Override
    public void registerAccountWithUserType(Activity activity, int userType, String account, String password, String emailCode, IAccountCallback<GSDKError> result) {
        api().registerAccountWithUserType(activity, userType, account, password, emailCode, result);
    }

    @Override
    public void bindEmail(Activity activity, String email, String emailCode, String password, IAccountCallback<UserInfoResult> result) {
        api().bindEmail(activity, email, emailCode, password, result);
    }

    /**
     * The only email call without an Activity parameter, so none is forwarded.
     */
    @Override
    public void modifyPasswordWithUserType(int userType, String email, String emailCode, String password, IAccountCallback<GSDKError> result) {
        api().modifyPasswordWithUserType(userType, email, emailCode, password, result);
    }

    @Override
    public void unbindEmail(Activity activity, String email, String emailCode, IAccountCallback<UserInfoResult> result) {
        api().unbindEmail(activity, email, emailCode, result);
    }

    /**
     * The last forwarder, following the same pattern as all the others: api() then a single
     * delegated call.
     */
    @Override
    public void getAccountInfo(IAccountCallback<AccountInfo> result) {
        api().getAccountInfo(result);
    }
}
