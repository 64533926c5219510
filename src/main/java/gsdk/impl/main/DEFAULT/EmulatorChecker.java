/*
 * Asks the GSDK server whether the device is an emulator, caches a successful answer in shared
 * preferences, and falls back to that cached answer when a later request fails. checkEmulator
 * enqueues the request. Its response handler either stores the fresh verdict and calls onSuccess,
 * or passes an error code and message to fallbackToCachedResult. The fallback reports success with
 * the cached value if one was stored, and onFailed otherwise. Each outcome is sent as monitor
 * events and as a debug log to two monitoring sinks, with a duration only for fresh results.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.monitor.MonitorManager;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.emulator.EmulatorApi;
import com.bytedance.ttgame.main.internal.emulator.EmulatorResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存模拟器判断结果.
 */
public class EmulatorChecker {
    private final IRetrofit retrofit;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile EmulatorChecker instance;

    public static EmulatorChecker getInstance() {
        if (instance == null) {
            synchronized (EmulatorChecker.class) {
                if (instance == null) {
                    instance = new EmulatorChecker();
                }
            }
        }
        return instance;
    }

    private EmulatorChecker() {
        // Built once for the singleton; every checkEmulator call creates its API proxy from this
        // one client.
        retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
    }

    public void checkEmulator(ICallback<EmulatorResult> callback) {
        // Captured before enqueueing, so the reported duration covers the whole round trip until a
        // fresh verdict arrives.
        final long startTime = System.currentTimeMillis();

        EmulatorApi emulatorApi = retrofit.create(EmulatorApi.class);
        Call<EmulatorResponse> call = emulatorApi.whetherDeviceIsSimulator(true);
        call.enqueue(new Callback<EmulatorResponse>() {
            @Override
            public void onResponse(Call<EmulatorResponse> call, SsResponse<EmulatorResponse> response) {
                // On an HTTP-level failure the status code is passed on, and errorBody's toString
                // is used as the message when a body exists. A code of 0 is replaced by -1 so the
                // failure never carries the success code 0.
                if (response == null || !response.isSuccessful()) {
                    if (response != null) {
                        String errorMsg = "fail";
                        if (response.errorBody() != null) {
                            errorMsg = response.errorBody().toString();
                        }
                        int errorCode = response.code();
                        if (errorCode == 0) {
                            errorCode = -1;
                        }
                        fallbackToCachedResult(errorCode, errorMsg, callback);
                    }
                    return;
                }
                EmulatorResponse emulatorResponse = response.body();

                String msg;
                int code;
                // Only a body with code 0 and a data payload counts as a fresh verdict. It is
                // written to preferences before the callback runs, so a later failed request can
                // reuse it.
                if (emulatorResponse != null && emulatorResponse.code == 0 && emulatorResponse.data != null) {
                    boolean isEmulator = emulatorResponse.data.isEmulator;
                    SpUtil.setSharedPreferences(EMULATOR_STATUS_KEY, String.valueOf(isEmulator),
                            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
                    if (callback != null) {
                        // Even the success result carries a GSDKError built with -232101 and the
                        // server's own code and message.
                        GSDKError errorMsgo = new GSDKError(-232101, emulatorResponse.message, emulatorResponse.code, emulatorResponse.message);
                        EmulatorResult emulatorError = new EmulatorResult(errorMsgo, isEmulator);
                        callback.onSuccess(emulatorError);
                        //上报模拟器检测结果日志
                        long costTime = System.currentTimeMillis() - startTime;
                        reportEmulatorResult(costTime, isEmulator);
                        return;
                    }
                }
                // When a body exists, its code and message replace the HTTP code and "fail". For
                // example, body code 5 with message m leads to fallbackToCachedResult(5, m,
                // callback).
                msg = "fail";
                code = response.code();
                if (emulatorResponse != null) {
                    code = emulatorResponse.code;
                    msg = emulatorResponse.message;
                }
                fallbackToCachedResult(code, msg, callback);

            }

            @Override
            public void onFailure(Call<EmulatorResponse> call, Throwable t) {
                // Transport failures use the fixed code -3000, with the throwable's message or an
                // empty string.
                String errorMsg = t != null ? t.getMessage() : "";
                fallbackToCachedResult(-3000, errorMsg, callback);
            }
        });
    }

    /**
     * The cache holds "true" or "false" as written by checkEmulator. The default "unknown" means
     * no check has stored a verdict, and only then does the caller get onFailed with isEmulator
     * false. callback is used without a null check, so it must be non-null here.
     */
    private void fallbackToCachedResult(int errorCode, String errorMsg,
                                        ICallback<EmulatorResult> callback) {
        //请求失败时回退到缓存的判断结果
        String emulatorStatus = SpUtil.getSharedPreferences(EMULATOR_STATUS_KEY,
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), "unknown");
        if ("unknown".equals(emulatorStatus)) {
            GSDKError errorMsgo = new GSDKError(-232101, errorMsg, errorCode, errorMsg);
            callback.onFailed(new EmulatorResult(errorMsgo, false));
            reportError(errorCode, errorMsg, "unknown");
        } else {
            // Any stored value other than "unknown" is parsed, so "true" gives true. The error is
            // still reported, with the cached verdict attached.
            boolean cachedIsEmulator = Boolean.parseBoolean(emulatorStatus);
            callback.onSuccess(new EmulatorResult(new GSDKError(0, "成功"), cachedIsEmulator));
            reportError(errorCode, errorMsg, String.valueOf(cachedIsEmulator));
        }
    }

    //缓存模拟器判断结果的key
    final static String EMULATOR_STATUS_KEY = "is_emulator";
    //上报每次的检测结果
    final static String EMULATOR_DETECT_RESULT = "device_is_emulator_all";
    //检测错误数据
    final static String EMULATOR_DETECT_ERROR = "device_is_emulator_error";

    public void reportEmulatorResult(long costTime,
                                     boolean isEmulator) {
        // The success path sends status 0 and error code 0 under the all-results event, with the
        // elapsed milliseconds as the metric.
        sendMonitorEvent(EMULATOR_DETECT_RESULT, buildStatusJson(0, 0), buildDurationJson(costTime), buildDeviceJson(String.valueOf(isEmulator)));
        sendDebugLog(buildDeviceJson(String.valueOf(isEmulator)));
    }

    public void reportError(int errorCode, String errorMsg, String cachedIsEmulator) {
        JSONObject extra = buildDeviceJson(cachedIsEmulator);
        try {
            extra.put("error_code", errorCode);
            extra.put("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failures go to both the all-results event and the error-only event, each with status 1,
        // the error code, and no metric.
        sendMonitorEvent(EMULATOR_DETECT_RESULT, buildStatusJson(1, errorCode), null, extra);
        sendMonitorEvent(EMULATOR_DETECT_ERROR, buildStatusJson(1, errorCode), null, extra);
        sendDebugLog(extra);
    }

    private void sendMonitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        JSONObject mExtra = new JSONObject();
        try {
            // Each event's extra object is nested under an "extra" key before being sent to both
            // monitor sinks.
            mExtra.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.bytedance.framwork.core.monitor.d.monitorEvent(name, category, metric, mExtra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorEvent(name, category, metric, mExtra);
    }

    private JSONObject buildStatusJson(int paramStatus, int paramCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", paramStatus);
            jsonObject.put("error_code", paramCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private static JSONObject buildDurationJson(long duration) {
        JSONObject jsonObject = new JSONObject();
        // A negative duration is dropped, leaving an empty metric object.
        if (duration >= 0) {
            try {
                jsonObject.put("duration", duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    private JSONObject buildDeviceJson(String cachedIsEmulator) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
            jsonObject.put("is_emulator", cachedIsEmulator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void sendDebugLog(JSONObject extra) {
        MonitorManager.INSTANCE.monitorCommonLog("game_debug_monitor", extra);
        ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).monitorCommonLog("game_debug_monitor", extra);
    }
}
