// Stand-in part of the account SDK: the HTTP client its passport calls share. Requests go to the passport server
// named by the host's AccountContext (com.ss.android.account.f.init) with OkHttp, with the device id; answers
// {"message": "success"|"error", "data": {...}} are read into the SDK's response objects, and the callback runs on
// the main thread.
package com.bytedance.sdk.account.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.call.b;
import com.ss.android.account.AccountContext;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Passport {
    /** What a request gives: the answer's data (null when the request failed) and the filled-in base fields. */
    public interface Answer {
        void on(JSONObject data, b status);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Passport() {
    }

    public static void call(boolean post, String path, Map<String, String> params, Answer answer) {
        new Thread(() -> {
            b status = new b(false);
            JSONObject data = null;
            try {
                AccountContext context = com.ss.android.account.f.getContext();
                String base = context == null ? null : context.getHost();
                if (base == null) {
                    throw new IllegalStateException("account SDK not initialised");
                }
                HttpUrl.Builder url = HttpUrl.get(base).newBuilder(path.startsWith("/") ? path.substring(1) : path);
                Request.Builder request = new Request.Builder();
                FormBody.Builder form = new FormBody.Builder();
                String deviceId = com.ss.android.common.applog.TeaAgent.getServerDeviceId();
                if (deviceId != null) {
                    if (post) form.add("device_id", deviceId);
                    else url.addQueryParameter("device_id", deviceId);
                }
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() == null) continue;
                        if (post) form.add(e.getKey(), e.getValue());
                        else url.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
                request.url(url.build());
                if (post) request.post(form.build());
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    status.logId = response.header("x-tt-logid");
                    if (!response.isSuccessful()) {
                        status.error = response.code();
                        status.errorMsg = "http error " + response.code();
                    } else {
                        JSONObject body = new JSONObject(response.body().string());
                        data = body.optJSONObject("data");
                        if (data == null) data = new JSONObject();
                        status.success = "success".equals(body.optString("message"));
                        if (!status.success) {
                            status.error = data.optInt("error_code");
                            status.errorMsg = data.optString("description");
                            status.mDetailErrorCode = data.optInt("detail_error_code");
                            status.mDetailErrorMsg = data.optString("detail_description", status.errorMsg);
                        }
                    }
                }
            } catch (Exception e) {
                status.success = false;
                status.error = -1;
                status.errorMsg = String.valueOf(e.getMessage());
                data = null;
            }
            JSONObject result = data;
            MAIN.post(() -> answer.on(result, status));
        }, "passport").start();
    }

    /** Copies the base fields of a request's outcome into the response the callback gets. */
    public static <T extends b> T fill(T target, b status) {
        target.success = status.success;
        target.error = status.error;
        target.errorMsg = status.errorMsg;
        target.mDetailErrorCode = status.mDetailErrorCode;
        target.mDetailErrorMsg = status.mDetailErrorMsg;
        target.logId = status.logId;
        return target;
    }

    /** The passport user in an answer's data, or null when it has none. */
    public static com.ss.android.account.c user(JSONObject data) {
        return data != null && data.has("user_id") ? new com.ss.android.account.c(data) : null;
    }
}
