package com.bytedance.ttgame.sdk.module.utils;

import android.os.SystemClock;

/** Drops a second tap that comes within MIN_INTERVAL ms of the one before. */
public class AntiShakeUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
