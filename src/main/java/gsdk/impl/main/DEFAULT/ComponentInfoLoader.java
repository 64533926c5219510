/*
 * Looks up component versions by native name from a map that is filled lazily on the first query.
 * ensureLoaded picks the source once. If the asset gsdk.json opens, the platform is "unity" and
 * the components array under "dsl" is read. Otherwise the platform is "android" and the
 * componentSpec line of g/gsdk_basic_info.txt is parsed. Double-checked locking on the volatile
 * loaded flag runs the load once, even under concurrent first calls.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.module.common.ComponentInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class ComponentInfoLoader {
    private Context context;
    private String platform = "";

    /**
     * ConcurrentHashMap accepts no null keys or values, so every native name put here must be
     * non-null.
     */
    private final ConcurrentHashMap<String, ComponentInfo> componentInfos = new ConcurrentHashMap<>(32);

    private volatile boolean loaded = false;

    public ComponentInfoLoader(@NonNull Context context) {
        // Keeping the application context means the loader holds no Activity or other short-lived
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * 获取指定组件的版本号
     *
     * @param componentNativeName 组件native 值
     * @return 版本号
     */
    @NonNull
    public String getComponentVersion(@NonNull String componentNativeName) {
        // 延迟加载
        ensureLoaded();
        // A name absent from the map, including after an empty or failed load, logs a warning and
        // returns "".
        ComponentInfo componentInfo = componentInfos.get(componentNativeName);
        if(componentInfo != null){
            return componentInfo.getVersion();
        } else {
            Timber.tag("ComponentInfo").w("get component(%s) version, but doesn't cache.", componentNativeName);
            return "";
        }
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (this) {
            // 针对瞬间并发调用此方法
            if (loaded) {
                return;
            }

            InputStream inputStream = null;
            AssetManager assetManager = context.getAssets();
            try {
                // The stream is opened here only to probe whether the asset exists and is closed
                // at once in finally. Closing does not null the reference, so a non-null
                // inputStream below still means the open succeeded.
                inputStream = assetManager.open("gsdk.json");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
            }
            // unity sdk
            if (inputStream != null) {
                platform = "unity";
                loadFromJsonConfig();
            } else {
                // android sdk
                loadFromBasicInfo();
                platform = "android";
            }
            // The flag is set even when loading found nothing, so the load is not retried and
            // lookups then return "".
            loaded = true;
        }
    }

    private void loadFromJsonConfig() {
        JsonObject json = null;
        AssetManager assetManager = context.getAssets();
        Gson gson = new Gson();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("gsdk.json");
            // Malformed JSON makes Gson throw an unchecked exception that the IOException catch
            // does not handle. It leaves ensureLoaded with loaded still false.
            json = gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), JsonObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }
        if (json == null || !json.has("dsl")) {
            Timber.tag("ComponentInfo").w("init component info for platform unity, but json = null or dsl = null.");
            return;
        }
        JsonObject dsl = json.getAsJsonObject("dsl");
        if (!dsl.has("components")) {
            Timber.tag("ComponentInfo").w("init component info for platform unity, but dsl.components = null.");
            return;
        }

        Type listType = new TypeToken<List<ComponentInfo>>() {
        }.getType();
        List<ComponentInfo> infoList = gson.fromJson(dsl.getAsJsonArray("components"), listType);
        // When two entries share a native name, the later one overwrites the earlier one.
        for (ComponentInfo info : infoList) {
            componentInfos.put(info.getNativeName(), info);
        }
    }

    private void loadFromBasicInfo() {
        JsonObject json = null;
        AssetManager assetManager = context.getAssets();
        Gson gson = new Gson();
        BufferedReader br = null;
        try {
            InputStream inputStream = assetManager.open("g/gsdk_basic_info.txt");
            br = new BufferedReader(new InputStreamReader(inputStream));
            String readLine;
            // Reading stops at the first line starting with "componentSpec="; later lines are
            // ignored.
            while ((readLine = br.readLine()) != null) {
                if (readLine.startsWith("componentSpec=")) {
                    //此行数据内容为json字符串格式，因此只解析，=后的内容
                    readLine = readLine.substring(readLine.indexOf("=") + 1);
                    json = gson.fromJson(readLine, JsonObject.class);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }
        if (json == null) {
            Timber.tag("ComponentInfo").w("init component info for platform android, but json = null.");
            return;
        }

        Set<Map.Entry<String, JsonElement>> jsonEntrySet = json.entrySet();
        for (Map.Entry<String, JsonElement> entry : jsonEntrySet) {
            String nativeName = entry.getKey();

            JsonObject compJson = null;
            // A value that is not an object, or an object without "version", still gets an entry,
            // with an empty version.
            if (entry.getValue().isJsonObject()) {
                compJson = (JsonObject) entry.getValue();
            }

            String version = "";
            if (compJson != null && compJson.has("version")) {
                version = compJson.get("version").getAsString();
            }

            ComponentInfo info = new ComponentInfo("", nativeName, version);
            componentInfos.put(nativeName, info);
        }
    }


    /**
     * A null argument is accepted, and an error while closing is printed and swallowed rather than
     * thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
