package com.bytedance.ttgame.main.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The core module's internal service; the same getters as IMainInternalService plus the
 * native library loader and the Pango link channel.
 */
public interface ICoreInternalService extends IModuleApi {

    Context getAppContext();

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getDeviceId();

    /**
     * @param type 0 io, 1 background, 2 serial, 3 main, 4 idle.
     */
    ExecutorService getExecutor(int type);

    void sendLog(String event, JSONObject params);

    boolean isDebug();

    String getPangoLinkChannel(Context context);

    LibraryLoader getLibraryLoader();

    /**
     * Loads a native library by its short name, e.g. "Encryptor".
     */
    interface LibraryLoader {
        void loadLibrary(String name);
    }
}
