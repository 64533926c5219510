/*
 * Plain mutable holder for the fields a login verification request sends. Each field has a getter
 * and a setter and nothing is validated. Unset fields keep Java's defaults: null strings, 0 for
 * the user id and type, and false for quote.
 */
package com.bytedance.ttgame.channel.account.pojo;

/**
 * What a login verification sends to the SDK server: the channel, the channel's login data, the user.
 */
public class VerifyLoginParams {
    private String channelId;
    private String data;
    private boolean quote;
    private long userId;
    private int userType;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isQuote() {
        return quote;
    }

    public void setQuote(boolean quote) {
        this.quote = quote;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
