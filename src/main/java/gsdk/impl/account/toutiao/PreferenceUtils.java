/*
 * Static helper for SharedPreferences files kept in MODE_PRIVATE. setAppContext must be called
 * before any read or write. After that, instances are cached by file name. putValue chooses the
 * editor method from the value's runtime type. getValue chooses the getter from the default's
 * class and falls back to the default when a read throws.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreferenceUtils {

    /**
     * A precondition for every read and write; getPreferences throws until it is set.
     */
    private static Context appContext;

    /**
     * Holds one instance per file name, so each file is fetched from the Context once.
     */
    private final static Map<String, SharedPreferences> preferencesCache = new HashMap<>();

    /**
     * 初始化上下文
     *
     * @param context context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    private PreferenceUtils() {
    }

    /**
     * 根据 name 获取对应 {@link SharedPreferences} 实例
     *
     * @param name SharedPreferences name
     * @return SharedPreferences
     */
    private static SharedPreferences getPreferences(String name) {

        if (appContext == null) {
            // Thrown even though the name is the missing argument; callers see
            // IllegalArgumentException until setAppContext has run.
            throw new IllegalArgumentException("context can not be null");
        }

        SharedPreferences preferences = preferencesCache.get(name);
        if (preferences == null) {
            preferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesCache.put(name, preferences);
        }
        return preferences;

    }

    /**
     * 写入 SharedPreferences
     *
     * @param name  SharedPreferences name
     * @param key   key
     * @param value value
     * @param <T>   value type
     */
    public static <T> void putValue(String name, String key, T value) {
        SharedPreferences preferences = getPreferences(name);
        SharedPreferences.Editor editor = preferences.edit();

        // A null key still applies an empty edit. An unsupported value type, such as Double, or a
        // null value also writes nothing.
        if (key != null) {
            if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Set) {
                // Unchecked cast; the set is stored as if all its elements were Strings.
                editor.putStringSet(key, (Set<String>) value);
            } else if (value instanceof String) {
                editor.putString(key, String.valueOf(value));
            }
        }

        // apply writes to memory at once and persists asynchronously, and reports no failure to
        // the caller.
        editor.apply();
    }

    /**
     * 从 SharedPreferences 读取数据
     *
     * @param name  SharedPreferences name
     * @param key   key
     * @param value default value
     * @param <T>   T
     * @return value
     */
    public static <T> T getValue(String name, String key, T value) {
        SharedPreferences preferences = PreferenceUtils.getPreferences(name);

        try {
            T result;
            // The default picks the type. A null default makes getClass throw a
            // NullPointerException, which is caught below, so null is returned.
            Class c = value.getClass();
            if (c == String.class) {
                result = (T) (preferences.getString(key, (String) value));
            } else if (c == Integer.class) {
                result = (T) Integer.valueOf(preferences.getInt(key, (Integer) value));
            } else if (c == Float.class) {
                result = (T) Float.valueOf(preferences.getFloat(key, (Float) value));
            } else if (c == Long.class) {
                result = (T) Long.valueOf(preferences.getLong(key, (Long) value));
            } else if (c == Boolean.class) {
                result = (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) value));
            } else if (Set.class.isAssignableFrom(c)) {
                result = (T) preferences.getStringSet(key, (Set<String>) value);
            } else {
                // AssertionError is an Error, not an Exception, so it escapes the catch below.
                // Example: a Double default throws to the caller.
                throw new AssertionError();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}
