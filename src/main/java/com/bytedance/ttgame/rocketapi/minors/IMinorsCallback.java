package com.bytedance.ttgame.rocketapi.minors;

/**
 * Answer to the minors pay-limit calls. The checkout's pay service takes it without calling it.
 */
public interface IMinorsCallback {
}
