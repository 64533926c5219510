/*
 * Converts either of two account models, ExtraData or GameUserInfo, into a new GMUserInfo, and
 * returns null when given null. Each overload fills the result in one expression through
 * GMUserInfo's chained setters, which return the same instance. String.valueOf turns source values
 * into the string fields that GMUserInfo stores.
 */
package com.bytedance.ttgame.module.account.bridge.mapper;

import com.bytedance.ttgame.module.account.bridge.model.GMUserInfo;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.GameUserInfo;

public class GMUserInfoMapper {
    /**
     * The private constructor blocks instantiation, so callers use the static transform methods.
     */
    private GMUserInfoMapper() {
    }

    public static GMUserInfo transform(ExtraData extraData) {
        if (extraData == null) {
            return null;
        }
        GMUserInfo userInfo = new GMUserInfo();
        // setNickName returns void, so it has to stay last in this chain. The list from
        // getI18nBindData is converted element by element inside setConnectInfos.
        userInfo.setGuest(extraData.isGuest())
            .setUserType(extraData.getUserType())
            .setVerified(extraData.isVerified())
            .setUserId(String.valueOf(extraData.getUserId()))
            .setChannel(extraData.getChannel())
            .setChannelId(extraData.getChannelId())
            .setConnectInfos(extraData.getI18nBindData())
            .setConflictUserId(String.valueOf(extraData.getConflictUserId()))
            .setAccountCode(extraData.getAccountCode())
            .setCancelLogoff(extraData.isCancelLogoff())
            .setLoginTime(String.valueOf(extraData.getLoginTime()))
            .setNickName(extraData.getNickname());
        return userInfo;
    }

    public static GMUserInfo transform(GameUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }

        GMUserInfo gmUserInfo = new GMUserInfo();
        // Reads GameUserInfo's public fields directly. userId and conflictUserId are passed as
        // they are, and only loginTime goes through String.valueOf.
        gmUserInfo.setGuest(userInfo.isGuest)
            .setUserType(userInfo.userType)
            .setVerified(userInfo.isVerified)
            .setUserId(userInfo.userId)
            .setChannel(userInfo.channel)
            .setChannelId(userInfo.channelId)
            .setConnectInfos(userInfo.connect_infos)
            .setConflictUserId(userInfo.conflictUserId)
            .setAccountCode(userInfo.accountCode)
            .setLoginTime(String.valueOf(userInfo.loginTime));
        return gmUserInfo;
    }

}
