package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.main.internal.cache.ICacheService;

/**
 * The settings library's preferences (FastSharedPreferencesFactory): the same cache-backed
 * preferences as CacheSharedPreferences.
 */
public class FastSharedPreferences extends CacheSharedPreferences {
    public FastSharedPreferences(String name, ICacheService cache) {
        super(name, cache);
    }
}
