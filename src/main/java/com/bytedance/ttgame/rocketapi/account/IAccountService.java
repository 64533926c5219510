/*
 * Declares the account module's operations as an IModuleApi, covering login and logout, binding
 * and unbinding, switching and history, succession codes, age gate, cookie switch, account codes,
 * and the email and phone flows. Many methods return nothing and report through a callback whose
 * value type most often carries a GSDKError, while a few, such as isLogin, getSdkOpenId and
 * getLatestUserInfoSync, answer directly. Related calls share identifiers: history entries are
 * picked by their long userId, and succession codes travel as SuccessionCodeInfo.
 */
package com.bytedance.ttgame.rocketapi.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The account service behind the game-facing API.
 */
public interface IAccountService extends IModuleApi {

    void init(Context app);

    /**
     * Takes the device id once it is known, on top of init's Context-only setup.
     */
    void initAfterDidReady(Context app, String did);

    String getSdkOpenId(Context app);

    void login(Activity context, IAccountCallback<UserInfoResult> callback);

    void login(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    void logout(Context context, IAccountCallback<UserInfoResult> callback);

    /**
     * Unlike login, returns an int as well as calling back with a UserInfoResult.
     */
    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback);

    int bindUser(Activity context, IAccountCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    boolean isLogin();

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback);

    void switchLogin(Activity context, ISwitchCallback<UserInfoResult> callback, IPanelCallback panelCallback);

    void loginNoUI(Activity activity, int type, IAccountCallback<UserInfoResult> callback);

    void createVisitor(Activity context, IAccountCallback<UserInfoResult> callback);

    /**
     * Entries come as ExtraData, and deleteHistoryAccount and switchAccountNoUI pick one by its
     * long userId.
     */
    void getHistoryAccount(IAccountCallback<List<ExtraData>> callback);

    void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback);

    void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback);

    /**
     * Answers synchronously, unlike autoLoginNoUI below, which reports through its callback.
     */
    boolean isCanAutoLoginNoUI();

    void autoLoginNoUI(IAccountCallback<UserInfoResult> callback);

    /**
     * Reports a PeerNetworkUserInfoResult, which adds sdkOpenId beside the UserInfo that
     * UserInfoResult carries.
     */
    void autoLoginWithPoorNetwork(Activity activity, IAccountCallback<PeerNetworkUserInfoResult> callback);

    void authBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void lastAccountLogin(IAccountCallback<UserInfoResult> callback);

    void connectAccount(Activity activity, int authType, IAccountCallback<UserInfoResult> callback);

    void unBindNoUI(Activity context, int type, IAccountCallback<UserInfoResult> callback);

    void createSuccessionCode(String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void loginNoUIWithSuccessionCode(Activity activity, SuccessionCodeInfo successionCodeInfo, IAccountCallback<UserInfoResult> callback);

    void querySuccessionCode(IAccountCallback<SuccessionCodeResult> callback);

    void changeSuccessionCode(Activity activity, String successionCode, IAccountCallback<SuccessionCodeResult> callback);

    void forceRebindNoUI(Activity context, int type, int force, String password, IAccountCallback<UserInfoResult> callback);

    void initOnHomeActivity(Context activity);

    void setupFacebookAutoEnabled(boolean autoEnabled);

    void verifyActivationCodeWithoutUI(String code, IAccountCallback<UserInfoResult> callback);

    /**
     * Reports through QuerySdkOpenIdCallback, whose failure gets a bare GSDKError instead of a
     * result object.
     */
    void querySdkOpenIdWithUserId(long userId, QuerySdkOpenIdCallback callback);

    void getLatestUserInfo(Activity activity, ILoginInfoCallback callback);

    /**
     * Age gate comes in four forms: this boolean read, modifyAgeGateStatus to set it, judgeAgeGate
     * reporting an AgeGateResult, and ageGate reporting only isAdult.
     */
    boolean queryAgeGateStatus();

    void getLatestUserInfoForCloudGame(String targetDeviceId, IAccountCallback<LatestUserInfoForCloudGame> callback);

    /**
     * Takes a login type and a caller-supplied token string, and reports with UserInfoResult like
     * the other login calls.
     */
    void loginWithToken(Activity activity, int loginType, String token, IAccountCallback<UserInfoResult> callback);

    boolean isCloudRuntime();

    void modifyAgeGateStatus(boolean status);

    void judgeAgeGate(IAccountCallback<AgeGateResult> callback);

    void ageGate(Activity activity, IAgeGateCallback callback);

    BsdkUserInfoContext fetchBsdkUserInfoContext();

    LatestUserInfo getLatestUserInfoSync();

    /**
     * Uses the framework ICallback rather than IAccountCallback, as do queryCookieSwitchStatus,
     * modifyCookieSwitchStatus, createAccountCode, queryAccountCode, modifyAccountPassword,
     * registerGeneralCallback and getSMSCode.
     */
    void releaseGuest(ICallback<ReleaseResult> iCallback);

    void queryCookieSwitchStatus(ICallback<CookieResult> result);

    void modifyCookieSwitchStatus(boolean status, ICallback<CookieResult> result);

    void createAccountCode(String accountPassword, ICallback<AccountCodeResult> callback);

    void cloudGameLogin(Activity activity, IAccountCallback<UserInfoResult> callback);

    void queryAccountCode(ICallback<AccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword, ICallback<AccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String account, String accountPassword, IAccountCallback<UserInfoResult> callback);

    void accountLoginWithUserType(Activity activity, int userType, String account, String accountPassword, IAccountCallback<UserInfoResult> callback);

    /**
     * Like registerAccountWithUserType and modifyPasswordWithUserType, reports a bare GSDKError
     * for both outcomes rather than a result object.
     */
    void getEmailCode(Activity activity, String email, int emailType, IAccountCallback<GSDKError> iCallback);

    void registerAccountWithUserType(Activity activity, int userType, String account, String accountPassword, String emailCode, IAccountCallback<GSDKError> callback);

    /**
     * Takes a free-form JSONObject, and the interface fixes none of its keys.
     */
    void generalAction(JSONObject action);

    void registerGeneralCallback(ICallback<JSONObject> callback);

    /**
     * Takes the standard Activity result arguments, so the host Activity can pass its results
     * through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isBsdkAccount();

    boolean isBsdkPay();

    void bindEmail(Activity activity, String email, String code, String password, IAccountCallback<UserInfoResult> callback);

    void modifyPasswordWithUserType(int userType, String account, String oldPassword, String newPassword, IAccountCallback<GSDKError> callback);

    void unbindEmail(Activity activity, String email, String code, IAccountCallback<UserInfoResult> callback);

    /**
     * Reports AccountInfo, whose one-argument constructor sets only the error.
     */
    void getAccountInfo(IAccountCallback<AccountInfo> callback);

    void getSMSCode(Activity activity, String mobile, int type, ICallback<GSDKError> iCallback);

    void phoneLogin(Activity activity, String mobile, String code, IAccountCallback<UserInfoResult> callback);

    void phoneBind(Activity activity, String mobile, String code, IAccountCallback<UserInfoResult> iCallback);

    void unbindPhone(Activity activity, String mobile, String code, IAccountCallback<UserInfoResult> callback);
}
