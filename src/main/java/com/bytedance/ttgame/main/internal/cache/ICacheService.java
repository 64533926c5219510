/*
 * Modules read typed remote-config values through the opt methods, each with a fallback argument,
 * and keep typed local values by repository and key. addRemoteUpdateListener ties an
 * IRemoteConfigListener to one key.
 */
package com.bytedance.ttgame.main.internal.cache;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

/**
 * Key-value cache: the remote config (opt*, contains(key)) and local repositories
 * (get/put with a repository name).
 */
public interface ICacheService extends IModuleApi {

    void init(Context context);

    void update();

    JSONObject optJsonObject(String key);

    boolean optBoolean(String key, boolean defaultValue);

    int optInt(String key, int defaultValue);

    boolean contains(String key);

    /**
     * The two contains overloads differ in scope: with one argument the key is looked up in the
     * remote config, with two in the named repository.
     */
    boolean contains(String repo, String key);

    /**
     * Each typed get has a put that takes the same repository and key.
     */
    int getInt(String repo, String key, int defaultValue);

    void putInt(String repo, String key, int value);

    long getLong(String repo, String key, long defaultValue);

    void putLong(String repo, String key, long value);

    boolean getBoolean(String repo, String key, boolean defaultValue);

    void putBoolean(String repo, String key, boolean value);

    String getString(String repo, String key, String defaultValue);

    void putString(String repo, String key, String value);

    void addRemoteUpdateListener(String key, IRemoteConfigListener listener);
}
