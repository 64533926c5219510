/*
 * Holds a user summary in public fields. Unlike in ExtraData, userId and conflictUserId are
 * Strings here, and connect_infos lists the bound accounts.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.util.List;

public class GameUserInfo {

    public int userType;
    public boolean isGuest;
    public boolean isVerified;
    public String userId;
    public String channelId;
    public String channel;
    public List<ExtraBindData> connect_infos;
    public String conflictUserId;
    public String accountCode;
    public long loginTime;
}
