/*
 * Defines the account operations a module implementation exposes through IModuleApi. These cover
 * login by panel, without UI, by token, by succession code, account code, email or phone, plus
 * binding, unbinding, history accounts and cloud-game user lookup. Most operations take a callback
 * for their result instead of returning one, while a few members such as isLogin and getUserInfo
 * return their answer directly. The default methods at the end have empty bodies, so an
 * implementation that does not override them does nothing when they are called.
 */
package com.bytedance.ttgame.sdk.module.account.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.account.toutiao.account.api.ILoginStatusListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ReleaseGuestResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTAccountCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeInfo;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTSuccessionCodeResult;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.AccountInfo;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.LatestUserInfoForCloudGame;

import java.util.List;

/**
 * The account service behind the game-facing account API. Results of the UI and no-UI flows reach
 * the callbacks through LoginStatusEvent.
 */
public interface ITTAccountService extends IModuleApi {

    /**
     * Takes the settings built with TTAccountConfig.Builder; since build returns the builder's own
     * instance, setters called afterward on that builder still change the config passed here.
     */
    void init(TTAccountConfig config);

    /**
     * Panel and no-UI flows deliver a TTUserInfoResult whose gsdkError carries the outcome and
     * whose data holds the user when there is one.
     */
    void openLoginPanel(Context context, ICallback<TTUserInfoResult> callback);

    boolean isLogin();

    TTUserInfo getUserInfo();

    UserInfoData getUserInfoData();

    int openUserCenter(Context context, ICallback<TTUserInfoResult> callback);

    void openSwitchAccountPanel(Context context, ICallback<TTUserInfoResult> callback);

    void registerLoginCallback(ILoginStatusListener iLoginStatusListener);

    void openVisitorBindPanel(Context context, ICallback<TTUserInfoResult> callback);

    void loginWithoutUI(Activity activity, int loginType, ICallback<TTUserInfoResult> callback);

    void createVisitor(Activity activity, ICallback<TTUserInfoResult> iCallback);

    void getHistoryAccounts(ICallback<List<UserInfoData>> callback);

    void deleteHistoryAccount(UserInfoData userInfoData, ICallback<Boolean> iCallback);

    void switchAccountWithoutUI(UserInfoData userInfoData, ICallback<TTUserInfoResult> iCallback);

    boolean isAutoLogin();

    void autoLoginWithoutUI(ICallback<TTUserInfoResult> iCallback);

    void autoLoginWithPoorNetwork(ICallback<TTUserInfoResult> iCallback);

    /**
     * Platform-specific parameters arrive as a JSON string rather than typed arguments;
     * loginWithToken below takes the same platformId plus jsonParams pair.
     */
    void authBindWithoutUI(Context context, int platformId, String jsonParams, ICallback<TTUserInfoResult> iCallback);

    void unBindWithoutUI(Context context, int platformId, ICallback<TTUserInfoResult> iCallback);

    void unBindPhoneWithoutUI(Activity activity, String mobile, String code, ICallback<TTUserInfoResult> iCallback);

    void createSuccessionCode(String extra, ICallback<TTSuccessionCodeResult> iCallback);

    void loginNoUIWithSuccessionCode(Activity activity, TTSuccessionCodeInfo codeInfo, ICallback<TTUserInfoResult> iCallback);

    void forceRebindWithoutUI(Context context, int forceRebindType, int platformId, String password, ICallback<TTUserInfoResult> iCallback);

    void querySuccessionCode(ICallback<TTSuccessionCodeResult> iCallback);

    void changeSuccessionCode(Activity activity, String extra, ICallback<TTSuccessionCodeResult> iCallback);

    void getLatestUserInfoForCloudGame(String appId, ICallback<LatestUserInfoForCloudGame> callback);

    void loginWithToken(Activity activity, int platformId, String jsonParams, ICallback<TTUserInfoResult> iCallback);

    void lastAccountLogin(ICallback<TTUserInfoResult> callback);

    void connectAccount(Activity activity, int platformId, ICallback<TTUserInfoResult> iCallback);

    boolean isFirstLogin();

    void setupFacebookAutoEnabled(boolean isAuto);

    void releaseGuest(ICallback<ReleaseGuestResult> callback);

    /**
     * Account-code calls answer with a TTAccountCodeResult, except accountCodeLogin, which logs in
     * and so answers with a TTUserInfoResult.
     */
    void createAccountCode(String accountPassword, ICallback<TTAccountCodeResult> callback);

    void queryAccountCode(ICallback<TTAccountCodeResult> callback);

    void modifyAccountPassword(Activity activity, String oldAccountPassword, String newAccountPassword, ICallback<TTAccountCodeResult> callback);

    void accountCodeLogin(Activity activity, String accountCode, String accountPassword, ICallback<TTUserInfoResult> callback);

    void afterLogout(Context context);

    void accountLoginWithUserType(Activity activity, int userType, String account, String password, ICallback<TTUserInfoResult> callback);

    /**
     * The code-sending and registration calls report only a GSDKError, with no user attached.
     */
    void getEmailCode(Activity activity, String email, int emailCodeType, ICallback<GSDKError> callback);

    void registerAccountWithUserType(Activity activity, int userType, String email, String emailCode, String password, ICallback<GSDKError> callback);

    void getSMSCode(Activity activity, String mobile, int smsCodeType, ICallback<GSDKError> callback);

    /**
     * The only member here whose callback is an IAccountCallback rather than an ICallback.
     */
    void phoneLogin(Activity activity, String mobile, String smsCode, IAccountCallback<TTUserInfoResult> callback);

    void modifyPasswordWithUserType(int userType, String email, String newPassword, String emailCode, ICallback<GSDKError> callback);

    void getAccountInfo(ICallback<AccountInfo> callback);

    void unbindEmail(Activity activity, String email, String emailCode, ICallback<TTUserInfoResult> iCallback);

    // Forwarded by Proxy__TTAccountService only; TTAccountService has no own version of these.

    default void checkRealNameResult(ICallback<?> callback) {
    }

    /**
     * Empty by default, so an implementation that does not override it leaves local account data
     * untouched.
     */
    default void clearLocalAccount() {
    }

    /**
     * Answers false for every login type unless overridden, so callers see no binding at all from
     * a non-overriding implementation.
     */
    default boolean hasBindLoginType(int loginType) {
        return false;
    }

    default void initOnHomeActivity(Activity activity) {
    }

    /**
     * Like the other defaults that take a callback, the empty body never invokes it, so a caller
     * waiting on the callback gets no answer unless the implementation overrides the method.
     */
    default void isVerify(ICallback<?> callback) {
    }

    default void loginPhoneWithCode(Activity activity, String mobile, String code, ICallback<?> callback) {
    }

    default void loginPhoneWithPassword(Activity activity, String mobile, String password, ICallback<?> callback) {
    }

    default void loginVistor(Activity activity, ICallback<?> callback) {
    }

    default void loginWithAuthCode(Activity activity, int platformId, String authCode, ICallback<?> callback) {
    }

    default void loginWithCloudGameMobileToken(Activity activity, String token, ICallback<?> callback) {
    }

    default void logoutAndSetTokenExpired(ICallback<?> callback) {
    }

    default void openBindMobilePanel(Context context, ICallback<?> callback) {
    }

    default void openUserCenterWithOperateType(Context context, ICallback<?> callback) {
    }

    default void scanQRCodeLogin(Context context, String url, ICallback<?> callback) {
    }

    default void visitorBindPhoneSuccess(Activity activity, ICallback<?> callback) {
    }
}
