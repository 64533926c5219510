/*
 * Carries a user's account state for the bridge layer, with user id, conflict id and login time
 * held as strings. Most setters return this, so GMUserInfoMapper can fill an instance in one
 * chained expression. setNickName returns void and so can only end a chain. setConnectInfos takes
 * ExtraBindData items and stores them as the nested GMConnectInfo type, copying each entry's
 * userId into puid.
 */
package com.bytedance.ttgame.module.account.bridge.model;

import com.bytedance.ttgame.rocketapi.account.ExtraBindData;

import java.util.ArrayList;
import java.util.List;

public class GMUserInfo {
    private String nickName;
    private String loginTime;
    private boolean isGuest;
    private int userType;
    private boolean isVerified;
    private String userId;
    private String channel;
    private String channelId;
    /**
     * Holds null when there are no bound accounts and never an empty list, because setConnectInfos
     * stores null for a null or empty argument.
     */
    private List<GMConnectInfo> connectInfos;
    private String conflictUserId;
    private String accountCode;
    private boolean cancelLogoff;

    public GMUserInfo() {
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Unlike the other setters it returns void, so in a chained call it must come last.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public GMUserInfo setLoginTime(String loginTime) {
        this.loginTime = loginTime;
        return this;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public GMUserInfo setGuest(boolean guest) {
        isGuest = guest;
        return this;
    }

    public int getUserType() {
        return userType;
    }

    public GMUserInfo setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public GMUserInfo setVerified(boolean verified) {
        isVerified = verified;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public GMUserInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public GMUserInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public GMUserInfo setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<GMConnectInfo> getConnectInfos() {
        return connectInfos;
    }


    /**
     * Accepts a different element type than the getter returns. Each ExtraBindData becomes a new
     * GMConnectInfo that copies user_type, avatar_url and nickname and puts userId into puid,
     * keeping input order. For example, entries with userId 5 and 7 give a list whose puid values
     * are 5 and 7. Each call replaces any earlier list.
     */
    public GMUserInfo setConnectInfos(List<ExtraBindData> connectInfos) {
        if (connectInfos == null || connectInfos.isEmpty()) {
            this.connectInfos = null;
        } else {
            this.connectInfos = new ArrayList<>();
            for (int i = 0; i < connectInfos.size(); i++) {
                GMConnectInfo gmConnectInfo = new GMConnectInfo();
                gmConnectInfo.user_type = connectInfos.get(i).user_type;
                gmConnectInfo.puid = connectInfos.get(i).userId;
                gmConnectInfo.avatar_url = connectInfos.get(i).avatar_url;
                gmConnectInfo.nickname = connectInfos.get(i).nickname;
                this.connectInfos.add(gmConnectInfo);
            }
        }
        return this;
    }

    public String getConflictUserId() {
        return conflictUserId;
    }

    public GMUserInfo setConflictUserId(String conflictUserId) {
        this.conflictUserId = conflictUserId;
        return this;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public GMUserInfo setAccountCode(String accountCode) {
        this.accountCode = accountCode;
        return this;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }

    public GMUserInfo setCancelLogoff(boolean cancelLogoff) {
        this.cancelLogoff = cancelLogoff;
        return this;
    }

    /**
     * Holds one bound account in public fields. In setConnectInfos, puid receives the source
     * entry's userId.
     */
    public static class GMConnectInfo {
        public int user_type;
        public long puid;
        public String avatar_url;
        public String nickname;
    }
}
