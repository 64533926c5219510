package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.UUID;

/**
 * The SDK's versions and the state of the login and the user. The user's values are kept in the
 * preferences file "gsdk_config"; the login in progress (login id, UI flag, logining) lives in memory.
 */
public class GameSdkConfigService implements IGameSdkConfigService {
    static final String SDK_VERSION = "3.16.1.0";
    private static final String PREFS = "gsdk_config";

    private Context context;
    private String loginId;
    private int uiFlag = -1;
    private boolean logining;
    private String uniqueId;
    private String boeHeader;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private Context context() {
        if (context == null) {
            context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        }
        return context;
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs().getString(key, null);
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getGlobalSdkVersion() {
        return SDK_VERSION;
    }

    /** The same preference that Channel.setGMPatchVersion and init read. */
    @Override
    public String getGMPatchVersion() {
        return SpUtil.getSharedPreferences("gm_patch_version", context());
    }

    @Override
    public void setGMPatchVersion(String patchVersion) {
        SpUtil.setSharedPreferences("gm_patch_version", patchVersion, context());
    }

    @Override
    public void setBoeHeader(String boeHeader) {
        this.boeHeader = boeHeader;
    }

    @Override
    public String getLoginId() {
        return loginId;
    }

    @Override
    public void setLoginId() {
        loginId = UUID.randomUUID().toString();
    }

    @Override
    public int getUiFlag() {
        return uiFlag;
    }

    @Override
    public void setUiFlag(int uiFlag) {
        this.uiFlag = uiFlag;
    }

    @Override
    public String getLoginWay() {
        return get("login_way");
    }

    @Override
    public void setLoginWay(String loginWay) {
        put("login_way", loginWay);
    }

    @Override
    public String getLoginType() {
        return get("login_type");
    }

    @Override
    public void setLoginType(String loginType) {
        put("login_type", loginType);
    }

    @Override
    public boolean isLogining() {
        return logining;
    }

    @Override
    public void setIsLogining(boolean isLogining) {
        logining = isLogining;
    }

    @Override
    public String getUniqueId() {
        return uniqueId != null ? uniqueId : "";
    }

    @Override
    public boolean setUniqueId(String uniqueId) {
        boolean changed = !TextUtils.equals(uniqueId, getsUniqueIdLast());
        this.uniqueId = uniqueId;
        put("unique_id_last", uniqueId);
        return changed;
    }

    @Override
    public String getsUniqueIdLast() {
        return get("unique_id_last");
    }

    @Override
    public String getAccessToken() {
        return get("access_token");
    }

    @Override
    public void setAccessToken(String accessToken) {
        put("access_token", accessToken);
    }

    @Override
    public String getAdid() {
        return ApplogUtils.getAdjustDid();
    }

    @Override
    public String getAppsFlyerUID() {
        return ApplogUtils.getAppsFlyerUID(context());
    }

    @Override
    public String getUserCreateTime() {
        return get("user_create_time");
    }

    @Override
    public void setUserCreateTime(String createTime) {
        put("user_create_time", createTime);
    }

    @Override
    public String getTtToken() {
        return get("tt_token");
    }

    @Override
    public void setTtToken(String ttToken) {
        put("tt_token", ttToken);
    }

    @Override
    public long getsUserId() {
        return prefs().getLong("user_id", 0L);
    }

    @Override
    public void setsUserId(long userId) {
        prefs().edit().putLong("user_id", userId).apply();
    }

    @Override
    public void setsIsVerify(boolean isVerify) {
        prefs().edit().putBoolean("is_verify", isVerify).apply();
    }

    @Override
    public void setAgeType(int ageType) {
        prefs().edit().putInt("age_type", ageType).apply();
    }

    @Override
    public void setAwemeName(String awemeName) {
        put("aweme_name", awemeName);
    }

    @Override
    public void setIsCreateVisitor(boolean isCreateVisitor) {
        prefs().edit().putBoolean("is_create_visitor", isCreateVisitor).apply();
    }

    @Override
    public void setFirstLoginShowTime(long time) {
        prefs().edit().putLong("first_login_show_time", time).apply();
    }

    @Override
    public String getSourceToActivation() {
        return get("source_to_activation");
    }

    @Override
    public void setSourceToActivation(String source) {
        put("source_to_activation", source);
    }

    /** Forgets the logged-in user: id, tokens and the user's values. */
    @Override
    public void resetUserInfo() {
        uniqueId = null;
        prefs().edit().remove("access_token").remove("tt_token").remove("user_id").remove("user_create_time")
                .remove("login_way").remove("login_type").remove("is_verify").remove("age_type")
                .remove("aweme_name").apply();
    }
}
