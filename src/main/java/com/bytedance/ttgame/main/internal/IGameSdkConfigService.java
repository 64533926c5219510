/*
 * Declares the getters and setters through which modules share the SDK version strings and the
 * state of the current login and user. Most of this state comes as a get and set pair.
 */
package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * SDK versions and the state of the current login and user.
 */
public interface IGameSdkConfigService extends IModuleApi {

    void init(Context context);

    /**
     * getSdkVersion, getGlobalSdkVersion, getAdid, getAppsFlyerUID and getsUniqueIdLast have no
     * setter in this interface.
     */
    String getSdkVersion();

    String getGlobalSdkVersion();

    String getGMPatchVersion();

    void setGMPatchVersion(String patchVersion);

    void setBoeHeader(String boeHeader);

    String getLoginId();

    /**
     * Starts a new login id.
     */
    void setLoginId();

    int getUiFlag();

    void setUiFlag(int uiFlag);

    String getLoginWay();

    void setLoginWay(String loginWay);

    String getLoginType();

    void setLoginType(String loginType);

    boolean isLogining();

    void setIsLogining(boolean isLogining);

    String getUniqueId();

    /**
     * @return whether the stored unique id changed.
     */
    boolean setUniqueId(String uniqueId);

    String getsUniqueIdLast();

    String getAccessToken();

    void setAccessToken(String accessToken);

    String getAdid();

    String getAppsFlyerUID();

    String getUserCreateTime();

    void setUserCreateTime(String createTime);

    String getTtToken();

    void setTtToken(String ttToken);

    /**
     * Unlike the other ids here, the user id is a long.
     */
    long getsUserId();

    void setsUserId(long userId);

    /**
     * setsIsVerify, setAgeType, setAwemeName, setIsCreateVisitor and setFirstLoginShowTime have no
     * getter in this interface.
     */
    void setsIsVerify(boolean isVerify);

    void setAgeType(int ageType);

    void setAwemeName(String awemeName);

    void setIsCreateVisitor(boolean isCreateVisitor);

    void setFirstLoginShowTime(long time);

    String getSourceToActivation();

    void setSourceToActivation(String source);

    void resetUserInfo();
}
