/*
 * Reads the boolean debug switches from the SharedPreferences that DebugFlagManager.prefs returns,
 * one key per switch.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;

/**
 * Reads the switches DebugFlagManager stores.
 */
public class DebugSwitchInfo {

    /**
     * Each reader defaults to false when its key was never stored, so every switch starts off
     * until something writes it.
     */
    public static boolean isBoeFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.BOE, false);
    }

    public static boolean isSandBoxFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.SANDBOX, false);
    }

    public static boolean isRnDebugFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.RN_DEBUG, false);
    }

    public static boolean isDebugFlagOpen(Context context) {
        return DebugFlagManager.prefs(context).getBoolean(DebugFlagManager.DEBUG, false);
    }
}
