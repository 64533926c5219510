/*
 * Holds the user's account details as a plain bean with one private field and a getter and setter
 * per field, and no logic or checks of its own. UserInfo carries one beside its token, and
 * getHistoryAccount hands back a list of them. Primitive fields read as 0 or false until set,
 * while object fields, identityType included, read as null.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

/**
 * The user's account details as handed to the game.
 */
public class ExtraData {

    private boolean guest;
    private int userType;
    private boolean verified;
    /**
     * Boxed unlike the other numeric fields, so it is null until set rather than 0, and unboxing a
     * null into an int throws.
     */
    private Integer identityType;
    private String channel;
    private boolean guestEntrance;
    /**
     * User id as a long; GameUserInfo keeps its user id as a String, so moving between the two
     * needs a conversion.
     */
    private long userId;
    private long ttUserId;
    private String nickname;
    private String avatarUrl;
    /**
     * Separate from UserInfo's own token field, and nothing here keeps the two equal.
     */
    private String token;
    private boolean bound;
    private long loginTime;
    private boolean hasPwd;
    private String mobile;
    /**
     * bindType and bindStatus are plain ints with no range check, so any value is stored as given.
     */
    private int bindType;
    private int bindStatus;
    private List<ExtraBindData> i18nBindData;
    private String channelId;
    /**
     * Long here but a String in GameUserInfo, and 0 until set.
     */
    private long conflictUserId;
    private String accountCode;
    private boolean cancelLogoff;

    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Integer getIdentityType() {
        return identityType;
    }

    public void setIdentityType(Integer identityType) {
        this.identityType = identityType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isGuestEntrance() {
        return guestEntrance;
    }

    public void setGuestEntrance(boolean guestEntrance) {
        this.guestEntrance = guestEntrance;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTtUserId() {
        return ttUserId;
    }

    public void setTtUserId(long ttUserId) {
        this.ttUserId = ttUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Named getHasPwd rather than isHasPwd although the field is boolean; renaming it would change
     * the public accessor that callers use.
     */
    public boolean getHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     */
    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show here; null is
     * accepted.
     */
    public void setI18nBindData(List<ExtraBindData> i18nBindData) {
        this.i18nBindData = i18nBindData;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }

    public void setCancelLogoff(boolean cancelLogoff) {
        this.cancelLogoff = cancelLogoff;
    }
}
