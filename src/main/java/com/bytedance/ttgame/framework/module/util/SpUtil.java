/*
 * Reads and writes string, boolean and int values in private SharedPreferences. Every method
 * except the four-argument setter uses "tt_game". Writes use apply(), so a value is readable at
 * once but reaches disk asynchronously.
 */
package com.bytedance.ttgame.framework.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small stored values, in the preferences file "tt_game" unless a file is named.
 */
public class SpUtil {
    private static final String FILE = "tt_game";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferences(String key, Context context) {
        // A missing key reads as "".
        return getSharedPreferences(key, context, "");
    }

    public static String getSharedPreferences(String key, Context context, String defValue) {
        // If a key was stored with another type, these getters throw ClassCastException.
        return prefs(context, FILE).getString(key, defValue);
    }

    public static boolean getSharedPreferences(String key, Context context, boolean defValue) {
        return prefs(context, FILE).getBoolean(key, defValue);
    }

    public static int getSharedPreferences(String key, Context context, int defValue) {
        return prefs(context, FILE).getInt(key, defValue);
    }

    public static void setSharedPreferences(String key, String value, Context context) {
        prefs(context, FILE).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(String key, boolean value, Context context) {
        prefs(context, FILE).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferences(String key, int value, Context context) {
        prefs(context, FILE).edit().putInt(key, value).apply();
    }

    public static void setSharedPreferences(String file, String key, boolean value, Context context) {
        // Only booleans can be written to a named file, and no getter here reads from one.
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
