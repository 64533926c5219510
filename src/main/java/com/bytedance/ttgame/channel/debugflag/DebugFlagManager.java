/*
 * Writes debug switches into one private SharedPreferences file through an eagerly created
 * singleton that holds no state of its own. Each setter edits its key and calls apply(), which
 * updates memory at once and writes to disk in the background. The BOE setter writes both the flag
 * and the header in one edit. prefs() is static so readers can open the same file without the
 * singleton.
 */
package com.bytedance.ttgame.channel.debugflag;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The debug, BOE, sandbox and RN debug switches, kept in the prefs that init reads them from.
 */
public class DebugFlagManager {
    public static final String PREFS = "shared_prefs_doraemon";
    public static final String DEBUG = "debug_flag_open";
    public static final String BOE = "boe_flag_open";
    public static final String BOE_HEADER = "boe_header";
    public static final String SANDBOX = "sandbox_flag_open";
    public static final String RN_DEBUG = "rn_debug_flag_open";

    /**
     * All state lives in the preferences file, so the single instance needs no locking.
     */
    private static final DebugFlagManager INSTANCE = new DebugFlagManager();

    public static DebugFlagManager get() {
        return INSTANCE;
    }

    public void startDebug(Context context) {
        prefs(context).edit().putBoolean(DEBUG, true).apply();
    }

    public void stopDebug(Context context) {
        prefs(context).edit().putBoolean(DEBUG, false).apply();
    }

    /**
     * A null header removes BOE_HEADER, since putString with null acts as a remove in
     * SharedPreferences.Editor.
     */
    public void setBoeflag(Context context, boolean isBoe, String boeHeader) {
        prefs(context).edit().putBoolean(BOE, isBoe).putString(BOE_HEADER, boeHeader).apply();
    }

    public void startSandBox(Context context) {
        prefs(context).edit().putBoolean(SANDBOX, true).apply();
    }

    public void stopSandBox(Context context) {
        prefs(context).edit().putBoolean(SANDBOX, false).apply();
    }

    public void startRnDebug(Context context) {
        prefs(context).edit().putBoolean(RN_DEBUG, true).apply();
    }

    public void stopRnDebug(Context context) {
        prefs(context).edit().putBoolean(RN_DEBUG, false).apply();
    }

    /**
     * Every read and write opens the file named PREFS in private mode, so all callers share the
     * same values.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
