package gsdk.impl.core.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;

import com.bytedance.ttgame.core.coredata.SdkCoreData;
import com.bytedance.ttgame.core.net.TTService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttnet.ITTNetDepend;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the network library asks of the SDK: the context, a small store ("ttnet_provider"), the
 * servers (the SDK's server setting), plain GETs over OkHttp, and events to AppLog and the monitor.
 */
public class TTNetDependImpl implements ITTNetDepend {
    private static final String PROVIDER = "ttnet_provider";
    private final OkHttpClient client = new OkHttpClient();

    private SharedPreferences provider(Context context) {
        return context.getSharedPreferences(PROVIDER, Context.MODE_PRIVATE);
    }

    private static String serverHost() {
        return Uri.parse(ChannelConstants.GSDK_SERVER_URL).getHost();
    }

    @Override
    public Context getContext() {
        return TTService.getTTContext();
    }

    /** No location is known to the SDK. */
    @Override
    public Address getLocationAdress(Context context) {
        return null;
    }

    @Override
    public String getProviderString(Context context, String key, String defaultValue) {
        return provider(context).getString(key, defaultValue);
    }

    @Override
    public int getProviderInt(Context context, String key, int defaultValue) {
        return provider(context).getInt(key, defaultValue);
    }

    @Override
    public void saveMapToProvider(Context context, Map<String, ?> map) {
        SharedPreferences.Editor editor = provider(context).edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) entry.getValue());
            } else {
                editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        editor.apply();
    }

    @Override
    public String getApiIHostPrefix() {
        return "";
    }

    @Override
    public String getHostSuffix() {
        return serverHost();
    }

    @Override
    public String getCdnHostSuffix() {
        return serverHost();
    }

    @Override
    public String[] getConfigServers() {
        return new String[] {serverHost()};
    }

    /** The game's app id, 0 when it is not a number. */
    @Override
    public int getAppId() {
        try {
            return Integer.parseInt(SdkCoreData.getInstance().getSdkConfig().appId);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean isPrivateApiAccessEnabled() {
        return false;
    }

    @Override
    public Map<String, String> getHostReverseMap() {
        return new HashMap<>();
    }

    @Override
    public int checkHttpRequestException(Throwable th, String[] strArr) {
        return 0;
    }

    /** GETs the URL; the body as text, cut to maxLength characters when maxLength is positive. */
    @Override
    public String executeGet(int maxLength, String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            String body = response.body() != null ? response.body().string() : null;
            return body != null && maxLength > 0 && body.length() > maxLength ? body.substring(0, maxLength) : body;
        }
    }

    @Override
    public boolean isCronetPluginInstalled() {
        return false;
    }

    @Override
    public void mobOnEvent(Context context, String category, String label, JSONObject params) {
        AppLogNewUtils.onEventV3(label, params);
    }

    @Override
    public void monitorLogSend(String logType, JSONObject log) {
        ISdkMonitorLogService monitor = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class);
        if (monitor != null) {
            monitor.monitorCommonLog(logType, log);
        }
    }

    @Override
    public void onColdStartFinish() {
    }

    @Override
    public void onNetConfigUpdate(JSONObject config, boolean isSet) {
        AppLog.onNetConfigUpdate(config, isSet);
    }

    @Override
    public void onAppConfigUpdated(Context context, JSONObject config) {
    }

    @Override
    public void onShareCookieConfigUpdated(String str) {
    }

    @Override
    public String getShareCookieMainDomain() {
        return null;
    }

    @Override
    public ArrayList<String> getCookieFlushPathList() {
        return new ArrayList<>();
    }
}
