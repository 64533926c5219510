/*
 * Record of one bound account held in public fields. toString prints all four fields, with the
 * numeric userId shown in quotes.
 */
package com.bytedance.ttgame.module.account.toutiao.account.api;

public class TTBindInfo {

    public int user_type;
    public long userId;
    public String nickname;
    public String avatar_url;

    @Override
    public String toString() {
        return "TTBindInfo{" +
                "user_type=" + user_type +
                ", userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                '}';
    }
}
