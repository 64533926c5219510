/*
 * Each call opens the repo's preferences file again through prefs, so no handle is kept between
 * calls. Writes use commit, which finishes the write before returning and blocks the calling
 * thread meanwhile.
 */
package com.bytedance.ttgame.module.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bytedance.ttgame.library.luffy.db.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The luffy tables' store: each repo is a preferences file of that name, each value its bytes in
 * Base64.
 */
public class LuffyKeyValueStore implements KeyValueStore {
    private final Context context;

    public LuffyKeyValueStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs(String repo) {
        return context.getSharedPreferences(repo, Context.MODE_PRIVATE);
    }

    @Override
    public void putBytes(String repo, String key, byte[] value) {
        // NO_WRAP keeps the text on one line, and getBytes and getAll decode with the same flag; a
        // 3-byte value becomes 4 characters.
        prefs(repo).edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    @Override
    public byte[] getBytes(String repo, String key, byte[] defValue) {
        String value = prefs(repo).getString(key, null);
        // A missing key gives defValue back unchanged; a present key is always decoded.
        return value == null ? defValue : Base64.decode(value, Base64.NO_WRAP);
    }

    @Override
    public boolean contains(String repo, String key) {
        return prefs(repo).contains(key);
    }

    @Override
    public void remove(String repo, String key) {
        // Removing a key that isn't there leaves the file unchanged.
        prefs(repo).edit().remove(key).commit();
    }

    @Override
    public Map<String, Object> getAll(String repo) {
        Map<String, Object> all = new HashMap<>();
        // String.valueOf turns each stored value into text before decoding, so the map holds byte
        // arrays typed as Object.
        for (Map.Entry<String, ?> entry : prefs(repo).getAll().entrySet()) {
            all.put(entry.getKey(), Base64.decode(String.valueOf(entry.getValue()), Base64.NO_WRAP));
        }
        return all;
    }
}
