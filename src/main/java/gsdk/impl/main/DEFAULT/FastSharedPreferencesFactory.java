/*
 * Supplies a FastSharedPreferences backed by the cache service when the main process asks for a
 * named preferences store, and returns null to decline otherwise. A switch read once from the
 * cached godzilla_crash_setting JSON decides this: with switch.switch_thread_fast_settings set to
 * false, every later call returns null.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

import org.json.JSONObject;

import timber.log.Timber;

public class FastSharedPreferencesFactory implements
    com.bytedance.news.common.settings.api.h {

    /**
     * Defaults to true, so a missing cache entry, switch object or key all leave fast preferences
     * on.
     */
    private boolean fastSettingsEnabled = true;
    private volatile JSONObject settingsJson = null;

    @Override
    public SharedPreferences getSharedPreferences(
        final Context context,
        final String name,
        final int mode,
        final boolean isMainProcess
    ) {
        if (!isMainProcess) {
            return null;
        }
        // The cached JSON is read only on the first main-process call; a non-null settingsJson
        // marks it as loaded, so later changes to the cached setting are not seen.
        if (settingsJson == null) {
            JSONObject json = ModuleManager.INSTANCE.getService(ICacheService.class).optJsonObject("godzilla_crash_setting");
            if (json == null) {
                json = new JSONObject();
            }
            if (json.has("switch")) {
                JSONObject switchConfigJson = json.optJSONObject("switch");
                if (switchConfigJson != null && switchConfigJson.has("switch_thread_fast_settings")) {
                    fastSettingsEnabled = switchConfigJson.optBoolean("switch_thread_fast_settings", true);
                }
            }
            settingsJson = json;
        }
        if (fastSettingsEnabled) {
            Timber.tag("FastSharedPreferencesImpl").d("use fast sp for " + name);
            // Builds a new instance on every call, bound to the requested name.
            return new FastSharedPreferences(name, ModuleManager.INSTANCE.getService(ICacheService.class));
        } else {
            Timber.tag("FastSharedPreferencesImpl").d("close fast settings");
            return null;
        }
    }
}
