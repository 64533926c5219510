package com.bytedance.ttgame.framework.module.util;

/** The SDK's countdown on the main looper, under the name the modules use. */
public abstract class CountDownTimer extends gsdk.impl.main.DEFAULT.IntervalTimer {
    public CountDownTimer(long millisInFuture, long interval) {
        super(millisInFuture, interval);
    }
}
