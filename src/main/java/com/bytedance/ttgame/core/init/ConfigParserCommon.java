/*
 * parseConfig reads assets/config.json as UTF-8 text into one JSON root. toSdkConfig turns that
 * root's "app" section into an SdkConfig whose rawConfig points back at the root, and the
 * "channel" section becomes a map. updateSDKConfig edits that same root in place and parses it
 * again, so each later override sees the earlier ones. A read or parse failure is only logged and
 * leaves an empty root.
 */
package com.bytedance.ttgame.core.init;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import timber.log.Timber;

/**
 * Reads the SDK config the game ships as assets/config.json: section "app" gives the SdkConfig,
 * section "channel" the channel config. A missing or unreadable file gives an empty config.
 */
public class ConfigParserCommon {
    private static final String CONFIG_FILE = "config.json";

    public static class Config {
        public SdkConfig sdkConfig;
        public Map<String, Object> channelConfig;
    }

    public Config parseConfig(Context context) {
        JSONObject root = new JSONObject();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line).append('\n');
            }
            // Reached only when reading and parsing both succeed; otherwise root stays the empty
            // object, which gives an SdkConfig of defaults and a null channelConfig.
            root = new JSONObject(text.toString());
        } catch (Exception e) {
            Timber.tag("gsdk_init").e("read %s failed: %s", CONFIG_FILE, e);
        }
        Config config = new Config();
        config.sdkConfig = toSdkConfig(root);
        JSONObject channel = root.optJSONObject("channel");
        // Gson fills a raw Map here, so JSON numbers come back as Double; for example, 3 becomes
        // 3.0.
        config.channelConfig = channel == null ? null : new Gson().fromJson(channel.toString(), Map.class);
        return config;
    }

    /** Lays the game's values over section "app" (same keys) and rebuilds config.sdkConfig. */
    public void updateSDKConfig(Config config, Map<String, Object> sdkConfig) {
        JSONObject root = config.sdkConfig.rawConfig;
        try {
            JSONObject app = root.optJSONObject("app");
            if (app == null) {
                app = new JSONObject();
                root.put("app", app);
            }
            for (Map.Entry<String, Object> entry : sdkConfig.entrySet()) {
                // JSONObject.wrap converts maps, collections and arrays to JSON. A key already in
                // "app" is overwritten, so {"debug": true} replaces app.debug.
                app.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
        } catch (Exception e) {
            Timber.tag("gsdk_init").e("update sdk config failed: %s", e);
        }
        config.sdkConfig = toSdkConfig(root);
    }

    private static SdkConfig toSdkConfig(JSONObject root) {
        JSONObject app = root.optJSONObject("app");
        // A missing "app" section parses as "{}", so an SdkConfig is always returned, never null.
        SdkConfig sdkConfig = new Gson().fromJson(app == null ? "{}" : app.toString(), SdkConfig.class);
        sdkConfig.rawConfig = root;
        return sdkConfig;
    }
}
