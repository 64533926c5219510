/*
 * Declares what a channel's account implementation provides: init, login, post-logout handling,
 * the TT account check and main-activity init, each reporting through IChannelCallback. The three
 * default methods leave general actions, their callback and activity results as no-ops.
 */
package com.bytedance.ttgame.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;

/**
 * Channel account contract. Default methods do nothing, so an implementation overrides only what
 * its channel supports.
 */
public interface IChannelAccount {

    void init(Context context, String extra, IChannelCallback<String> callback);

    /**
     * Login reports a code together with a map of named values.
     */
    void login(Activity activity, String extra, IChannelCallback<Map<String, Object>> callback);

    void afterLogout(Context context, IChannelCallback<String> callback);

    boolean isTTSdkAccount();

    void initOnHomeActivity(Activity activity, IChannelCallback<String> callback);

    default void generalAction(JSONObject data) {
    }

    default void registerGeneralCallback(IChannelCallback<JSONObject> callback) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
