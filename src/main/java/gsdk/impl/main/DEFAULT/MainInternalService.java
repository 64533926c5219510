/*
 * Answers the SDK's internal queries by passing each one on: config and channel data to
 * SdkCoreData, ids to TeaAgent, executors to SchedulerService, events to AppLogNewUtils and
 * monitor logs to the ISdkMonitorLogService found through ModuleManager. Besides these, it builds
 * web view clients and settings, a locale-bound context and the interface statistics event, which
 * goes out through sendLog. Its only state is the debug override, which takes precedence over
 * SdkCoreData's flag once it is set.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.agentweb.IAgentWebSettings;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.applog.ApplogUtils;
import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * The main and core modules' internal service: the config from SdkCoreData, the ids from AppLog,
 * the shared executors and the event log. Registered for both interfaces, it stays one object.
 */
public class MainInternalService implements IMainInternalService, ICoreInternalService {

    /**
     * Null until setDebug is called; from then on isDebug answers with it and no longer reads
     * SdkCoreData.
     */
    private Boolean debug;

    @Override
    public Context getAppContext() {
        // Falls back to ModuleManager's context while SdkCoreData has none.
        return SdkCoreData.appContext != null ? SdkCoreData.appContext : ModuleManager.INSTANCE.getAppContext();
    }

    @Override
    public SdkConfig getSdkConfig() {
        return SdkCoreData.getInstance().getSdkConfig();
    }

    @Override
    public Map<String, Object> getChannelConfig() {
        return SdkCoreData.getInstance().getChannelConfig();
    }

    @Override
    public String getDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    @Override
    public String getInstallId() {
        return TeaAgent.getInstallId();
    }

    @Override
    public ExecutorService getExecutor(int type) {
        return SchedulerService.getInstance().getExecutor(type);
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params);
    }

    @Override
    public void monitorCommonLog(String tag, JSONObject log) {
        // When no monitor service is registered, the log is dropped.
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(tag, log);
        }
    }

    @Override
    public boolean isDebug() {
        return debug != null ? debug : SdkCoreData.getInstance().isDebug();
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void appLogUpdateCustomHeaders() {
        ApplogUtils.updateCustomHeaders();
    }

    /** The language of the device's default locale, e.g. "en". */
    @Override
    public String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The context with the current language's locale (the default locale). */
    @Override
    public Context changeContextLocale(Context context) {
        // Copies the configuration so the given context's resources stay unchanged; the new
        // context differs only in its locale.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        return context.createConfigurationContext(config);
    }

    /** Sends the call of a game-facing interface as the event "gsdk_itf_statistics". */
    @Override
    public void sendItfStatistics(String name, Map<String, Object> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("itf_name", name);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Parameters go at the top level beside itf_name, so a params key "itf_name"
                    // overwrites the name.
                    event.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // A JSONException, e.g. from a NaN double value, drops the whole event rather than
            // sending part of it.
            return;
        }
        sendLog("gsdk_itf_statistics", event);
    }

    /** A WebViewClient that refuses pages whose certificate fails. */
    @Override
    public WebViewClient newSslWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error.
                handler.cancel();
            }
        };
    }

    /** Pages run their scripts and keep DOM storage; no file access. */
    @Override
    public IAgentWebSettings generateWebSettings() {
        return webView -> {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
        };
    }

    @Override
    public String getPangoLinkChannel(Context context) {
        return com.bytedance.reader_apk.d.getChannel(context);
    }

    @Override
    public LibraryLoader getLibraryLoader() {
        // Loads each library by its plain name through System.loadLibrary, e.g. "foo" for
        // libfoo.so.
        return System::loadLibrary;
    }
}
