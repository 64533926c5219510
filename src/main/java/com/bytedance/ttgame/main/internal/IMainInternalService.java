package com.bytedance.ttgame.main.internal;

import android.content.Context;
import android.webkit.WebViewClient;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.just.agentweb.IAgentWebSettings;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The main module's internal service: app context, device ids, executors and event logs.
 */
public interface IMainInternalService extends IModuleApi {

    Context getAppContext();

    SdkConfig getSdkConfig();

    Map<String, Object> getChannelConfig();

    String getDeviceId();

    String getInstallId();

    /**
     * @param type 0 io, 1 background, 2 serial, 3 main, 4 idle.
     */
    ExecutorService getExecutor(int type);

    void sendLog(String event, JSONObject params);

    void monitorCommonLog(String tag, JSONObject log);

    boolean isDebug();

    void setDebug(boolean debug);

    void appLogUpdateCustomHeaders();

    String getCurrentLanguage();

    Context changeContextLocale(Context context);

    void sendItfStatistics(String name, Map<String, Object> params);

    WebViewClient newSslWebViewClient();

    /** The settings of the SDK's embedded pages (the protocol pages). */
    IAgentWebSettings generateWebSettings();

    enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }
}
