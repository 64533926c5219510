package com.bytedance.ttgame.rocketapi.account.internal;

/**
 * EventBus event posted after a login succeeds.
 */
public class LoginEvent {
}
