package com.bytedance.ttgame.rocketapi.account;

/**
 * One account bound to the user (platform type, platform user id, nickname, avatar).
 */
public class ExtraBindData {

    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;
}
