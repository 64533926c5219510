package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.main.internal.cache.IRemoteConfigListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Key-value cache on SharedPreferences: each repository is a preferences file of that name, and the
 * remote config (the settings, one JSON text per key) is the file "gsdk_settings". update() re-reads
 * the remote config and tells the listeners of each key whose value changed.
 */
public class CacheService implements ICacheService {
    private static final String REMOTE = "gsdk_settings";

    private Context context;
    private final Map<String, String> remote = new HashMap<>();
    private final Map<String, List<IRemoteConfigListener>> listeners = new HashMap<>();

    @Override
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        remote.clear();
        remote.putAll(readRemote());
    }

    private SharedPreferences prefs(String repo) {
        if (context == null) {
            context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        }
        return context.getSharedPreferences(repo, Context.MODE_PRIVATE);
    }

    private Map<String, String> readRemote() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(REMOTE).getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return values;
    }

    @Override
    public void update() {
        List<IRemoteConfigListener> changed = new ArrayList<>();
        synchronized (this) {
            Map<String, String> values = readRemote();
            for (Map.Entry<String, List<IRemoteConfigListener>> entry : listeners.entrySet()) {
                if (!Objects.equals(values.get(entry.getKey()), remote.get(entry.getKey()))) {
                    changed.addAll(entry.getValue());
                }
            }
            remote.clear();
            remote.putAll(values);
        }
        for (IRemoteConfigListener listener : changed) {
            listener.onUpdate();
        }
    }

    private synchronized String remoteValue(String key) {
        if (context == null) {
            remote.putAll(readRemote());
        }
        return remote.get(key);
    }

    /** null when the key is absent or not a JSON object. */
    @Override
    public JSONObject optJsonObject(String key) {
        String value = remoteValue(key);
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean optBoolean(String key, boolean defaultValue) {
        String value = remoteValue(key);
        return "true".equals(value) || !"false".equals(value) && defaultValue;
    }

    @Override
    public int optInt(String key, int defaultValue) {
        String value = remoteValue(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean contains(String key) {
        return remoteValue(key) != null;
    }

    @Override
    public boolean contains(String repo, String key) {
        return prefs(repo).contains(key);
    }

    @Override
    public int getInt(String repo, String key, int defaultValue) {
        return prefs(repo).getInt(key, defaultValue);
    }

    @Override
    public void putInt(String repo, String key, int value) {
        prefs(repo).edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String repo, String key, long defaultValue) {
        return prefs(repo).getLong(key, defaultValue);
    }

    @Override
    public void putLong(String repo, String key, long value) {
        prefs(repo).edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(String repo, String key, boolean defaultValue) {
        return prefs(repo).getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String repo, String key, boolean value) {
        prefs(repo).edit().putBoolean(key, value).apply();
    }

    @Override
    public String getString(String repo, String key, String defaultValue) {
        return prefs(repo).getString(key, defaultValue);
    }

    @Override
    public void putString(String repo, String key, String value) {
        prefs(repo).edit().putString(key, value).apply();
    }

    @Override
    public synchronized void addRemoteUpdateListener(String key, IRemoteConfigListener listener) {
        List<IRemoteConfigListener> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }
}
