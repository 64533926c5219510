package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * Keeps the game info the game sets, for the permission prompts.
 */
public class PermissionUserActionHelper {
    private static JSONObject gameInfo;

    public static void setGameInfo(Context context, JSONObject info) {
        gameInfo = info;
    }
}
