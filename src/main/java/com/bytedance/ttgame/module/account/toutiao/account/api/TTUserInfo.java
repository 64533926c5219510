/*
 * Holds the account state of a logged-in user as mutable fields. Most fields sit behind getter and
 * setter pairs, and several are also public. Bound third-party accounts are stored as TTBindInfo
 * items. setConnectInfos builds them from ConnectInfoData records, and parseConnectInfos turns a
 * TTBindInfo list back into ConnectInfoData, so the two forms can be converted both ways.
 * Instances are what ITTAccountInternalApi's setTTUserInfo and getTTUserInfo store and return.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.module.database.api.ConnectInfoData;

import java.util.ArrayList;
import java.util.List;

public class TTUserInfo {
    private long userId;

    private long passportUid;

    private String nickname;

    private String avatarUrl;

    private String token;

    /**
     * This userType value marks a guest. Nothing in this class compares userType against it.
     */
    public static final int USER_TYPE_GUEST = 1;
    private boolean isVerified;

    private int userType;

    private boolean isPay;

    private boolean isBound;

    private String email;

    private String taptapName;

    /**
     * awemeName through accountCode are public, so callers can write them directly without a
     * setter. awemeName, toutiaoName, mobile, hasPwd, canBindVisitor and loginWay also have
     * accessors. accountCode has neither a getter nor a setter, and awemeSecPlatformUid, declared
     * further down, has a getter but no setter.
     */
    public String awemeName;

    public String toutiaoName;

    public String mobile;

    public boolean hasPwd;

    public boolean canBindVisitor;

    public int loginWay;

    public String accountCode;

    private String huoshanName;

    private int age;

    private String anti_addiction_tips;

    /**
     * The explicit false matches the Java default. Because the field is private, setCancelLogoff
     * is the only way it changes.
     */
    private boolean cancelLogoff = false;

    public String awemeSecPlatformUid;

    private String xiguaName;

    /**
     * These loginTime accessors come before the field's declaration, which Java allows because
     * member order inside a class does not matter.
     */
    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    private long loginTime;

    private String sdkOpenId;

    /**
     * Holds null rather than an empty list when there are no bound accounts, because
     * setConnectInfos stores null for a null or empty argument. Readers of getConnect_infos must
     * allow for null.
     */
    private List<TTBindInfo> connect_infos;

    private long conflictUserId;
    private int bindType;
    private int bindStatus;

    public boolean isHasPwd() {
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public boolean isBound() {
        return isBound;
    }

    public void setBound(boolean bound) {
        isBound = bound;
    }

    public String getSdkOpenId() {
        return sdkOpenId;
    }

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAwemeName() {
        return awemeName;
    }

    public void setAwemeName(String awemeName) {
        this.awemeName = awemeName;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public void setToutiaoName(String toutiaoName) {
        this.toutiaoName = toutiaoName;
    }

    public String getHuoshanName() {
        return huoshanName;
    }

    public void setHuoshanName(String huoShanName) {
        this.huoshanName = huoShanName;
    }

    public String getXiguaName() {
        return xiguaName;
    }

    public void setXiguaName(String xiGuaName) {
        this.xiguaName = xiGuaName;
    }

    public String getTaptapName() {
        return taptapName;
    }

    public void setTaptapName(String taptapName) {
        this.taptapName = taptapName;
    }

    public boolean isCanBindVisitor () {
        return canBindVisitor;
    }

    public void setCanBindVisitor(boolean canBindVisitor) {
        this.canBindVisitor = canBindVisitor;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAnti_addiction_tips() {
        return anti_addiction_tips;
    }

    public void setAnti_addiction_tips(String anti_addiction_tips) {
        this.anti_addiction_tips = anti_addiction_tips;
    }

    public String getAwemeSecPlatformUid() {
        return awemeSecPlatformUid;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object. The
     * getter name matches the field rather than the setter setConnectInfos.
     */
    public List<TTBindInfo> getConnect_infos() {
        return connect_infos;
    }

    /**
     * Rebuilds connect_infos from ConnectInfoData. It copies user_type, nickname and avatar_url
     * and puts puid into userId, keeping input order. For example, records with puid 10 and 20
     * give two TTBindInfo with userId 10 and 20. A null or empty argument sets the field to null.
     * The new list is filled in a local variable and assigned only after the loop, so if the loop
     * throws, the field keeps its earlier list.
     */
    public void setConnectInfos(List<ConnectInfoData> connectInfos) {
        if (connectInfos == null || connectInfos.isEmpty()) {
            this.connect_infos = null;
        } else {
            List<TTBindInfo> list = new ArrayList<>();
            for (int i = 0; i < connectInfos.size(); i++) {
                TTBindInfo gsdkConnectInfo = new TTBindInfo();
                gsdkConnectInfo.user_type = connectInfos.get(i).user_type;
                gsdkConnectInfo.userId = connectInfos.get(i).puid;
                gsdkConnectInfo.nickname = connectInfos.get(i).nickname;
                gsdkConnectInfo.avatar_url = connectInfos.get(i).avatar_url;
                list.add(gsdkConnectInfo);
            }
            this.connect_infos = list;
        }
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

    public long getConflictUserId() {
        return conflictUserId;
    }

    public void setConflictUserId(long conflictUserId) {
        this.conflictUserId = conflictUserId;
    }

    public long getPassportUid() {
        return passportUid;
    }

    public void setPassportUid(long passportUid) {
        this.passportUid = passportUid;
    }

    public boolean isCancelLogoff() {
        return cancelLogoff;
    }

    public void setCancelLogoff(boolean cancelLogoff) {
        this.cancelLogoff = cancelLogoff;
    }

    /**
     * Does the reverse of setConnectInfos, turning each TTBindInfo back into a ConnectInfoData
     * with userId moved into puid. It reads only its argument and changes none of this object's
     * fields. A null or empty argument returns null. Null elements are skipped, so [null, a]
     * yields a one-element list and [null] yields an empty list, not null.
     */
    public List<ConnectInfoData> parseConnectInfos(List<TTBindInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return null;
        } else {
            List<ConnectInfoData> list = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                ConnectInfoData gsdkConnectInfo = new ConnectInfoData();
                TTBindInfo ttBindInfo = infos.get(i);
                if (ttBindInfo != null) {
                    gsdkConnectInfo.user_type = ttBindInfo.user_type;
                    gsdkConnectInfo.puid = ttBindInfo.userId;
                    gsdkConnectInfo.nickname = ttBindInfo.nickname;
                    gsdkConnectInfo.avatar_url = ttBindInfo.avatar_url;
                    list.add(gsdkConnectInfo);
                }
            }
            return list;
        }
    }

    /**
     * Builds the debug text labelled UserInfoData. sdkOpenId appears under the key userUniqueId
     * and huoshanName under hsName. connect_infos is printed through each TTBindInfo's toString.
     * passportUid, taptapName, mobile, hasPwd, awemeSecPlatformUid, conflictUserId, bindType and
     * bindStatus are not printed.
     */
    @Override
    public String toString() {
        return "UserInfoData{" +
                "userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", token='" + token + '\'' +
                ", isVerified=" + isVerified +
                ", userType=" + userType +
                ", isPay=" + isPay +
                ", isBound=" + isBound +
                ", loginTime=" + loginTime +
                ", userUniqueId='" + sdkOpenId + '\'' +
                ", loginTime=" + loginTime +
                ", email='" + email + '\'' +
                ", toutiaoName='" + toutiaoName + '\'' +
                ", awemeName='" + awemeName + '\'' +
                ", canBindVisitor='" + canBindVisitor + '\'' +
                ", loginWay=" + loginWay + '\'' +
                ", age='" + age + '\'' +
                ", anti_addiction_tips='" + anti_addiction_tips + '\'' +
                ", connect_infos='" + connect_infos + '\'' +
                ", accountCode='" + accountCode + '\'' +
                ", hsName='" + huoshanName + '\'' +
                ", cancelLogoff='" + cancelLogoff + '\'' +
                ", xiguaName='" + xiguaName + '\'' +
                '}';
    }

}
