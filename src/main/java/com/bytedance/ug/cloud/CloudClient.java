package com.bytedance.ug.cloud;

import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The uploader of one key: each action becomes a CloudEvent, goes through the interceptors in the order
 * they were added, then to AppLog as an event named after the action, with its error, message, the
 * uploader's key and channel and the extra info. An interceptor that throws refuses the event: it is
 * logged and not sent.
 */
class CloudClient implements CloudUploader {
    private final CloudOptions options;
    private final List<EventInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final EventListener listener;
    private final String prefix;
    private Context context;

    CloudClient(CloudOptions options) {
        this.options = options;
        this.prefix = "[UGCloud " + options.key + "]";
        this.listener = new AppLogEventListener(options.key, options.channel);
        if (options.debug) {
            interceptors.add(new LogInterceptor(options.key));
        }
        if (options.errorType == CloudOptions.ERROR_TYPE_CRASH) {
            interceptors.add(new CrashOnErrorInterceptor());
        }
        attachContext(options.context);
    }

    /** The toast of ERROR_TYPE_TOAST needs a context: it is added once one is known. */
    synchronized void attachContext(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        this.context = context;
        if (options.errorType == CloudOptions.ERROR_TYPE_TOAST) {
            interceptors.add(new ToastInterceptor(context, options.key));
        }
    }

    @Override
    public void uploadAction(String actionId, int error, String msg, Bundle extraInfo) {
        JSONObject extra = new JSONObject();
        if (extraInfo != null) {
            for (String key : extraInfo.keySet()) {
                try {
                    extra.put(key, JSONObject.wrap(extraInfo.get(key)));
                } catch (JSONException e) {
                    CloudLogger.error(prefix, "extra " + key + ": " + e);
                }
            }
        }
        uploadAction(actionId, error, msg, extra);
    }

    @Override
    public void uploadAction(String actionId, int error, String msg, JSONObject extraInfo) {
        CloudEvent event = new CloudEvent(actionId, error, msg, extraInfo);
        for (EventInterceptor interceptor : interceptors) {
            try {
                interceptor.afterEvent(event);
            } catch (RuntimeException e) {
                CloudLogger.error(prefix, actionId + " refused: " + e.getMessage());
                return;
            }
        }
        JSONObject params = new JSONObject();
        try {
            for (Iterator<String> keys = event.extraInfo.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, event.extraInfo.get(key));
            }
            params.put("error", event.error);
            params.put("msg", event.msg);
            params.put("key", options.key);
            params.put("channel", options.channel);
        } catch (JSONException e) {
            CloudLogger.error(prefix, "params: " + e);
        }
        listener.onEvent(actionId, params);
    }

    @Override
    public CloudUploader addInterceptor(EventInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }
}
