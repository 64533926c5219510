package com.bytedance.ttgame.sdk.module.account.api;

/**
 * Posted on EventBus when an account flow ends. The event type names the flow (1 panel, 2 switch,
 * 3 bind, 6 no-UI login, 7 no-UI bind, 8 connect, 10 unbind, 11 force rebind, 80 data migration).
 */
public class LoginStatusEvent {

    private final TTUserInfoResult userInfo;
    private final int eventType;

    public LoginStatusEvent(TTUserInfoResult userInfo, int eventType) {
        this.userInfo = userInfo;
        this.eventType = eventType;
    }

    public TTUserInfoResult getUserInfo() {
        return userInfo;
    }

    public int getEventType() {
        return eventType;
    }
}
