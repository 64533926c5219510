// Stand-in for the JS bridge library's web view side: a page calls
// window.GSDKBridge.call(JSON.stringify({func, params, callbackId})); the call is dispatched on the
// main thread to the bridge method that the generated index (BridgeIndex_impl) names for func, a
// "protected" one only when the host finds the page safe; the answer goes back to the page through
// window.GSDKBridge_answer({callbackId, code, msg, data}).
package com.bytedance.sdk.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.bridge.model.BridgeContext;
import com.bytedance.sdk.bridge.model.BridgeResult;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public static final String JS_NAME = "GSDKBridge";
    private static final String TAG = "JsBridge";
    private static final Map<WebView, Map<Class<?>, Object>> SUBSCRIBERS = new WeakHashMap<>();
    private static SubscriberIndex index;

    /** What the app decides for the bridge. */
    public interface Host {
        /** Whether the calling page may use "protected" methods. */
        boolean isSafe(BridgeContext context);

        /** A method that no index serves (the app's own commands); null when the app has none of that name. */
        BridgeResult call(BridgeContext context, String method, JSONObject params);
    }

    private JsBridge() {
    }

    public static void attach(WebView webView, Host host) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Port(webView, host), JS_NAME);
    }

    /** The object the page sees as window.GSDKBridge. */
    public static final class Port {
        private final WebView webView;
        private final Host host;
        private final Handler main = new Handler(Looper.getMainLooper());

        Port(WebView webView, Host host) {
            this.webView = webView;
            this.host = host;
        }

        @JavascriptInterface
        public void call(String message) {
            main.post(() -> dispatch(webView, host, message));
        }
    }

    static void dispatch(WebView webView, Host host, String message) {
        String func;
        String callbackId;
        JSONObject params;
        try {
            JSONObject call = new JSONObject(message);
            func = call.getString("func");
            callbackId = call.optString("callbackId");
            params = call.optJSONObject("params") != null ? call.optJSONObject("params") : new JSONObject();
        } catch (JSONException e) {
            Log.w(TAG, "bad call " + message);
            return;
        }
        BridgeContext context = new BridgeContext(webView, func, callbackId);
        SubscriberMethod method = find(func);
        BridgeResult result;
        if (method == null) {
            result = host.call(context, func, params);
            if (result == null) {
                result = new BridgeResult(BridgeResult.NO_METHOD, "no method " + func, null);
            }
        } else if ("protected".equals(method.privilege) && !host.isSafe(context)) {
            result = new BridgeResult(BridgeResult.NO_PRIVILEGE, "no privilege for " + func, null);
        } else {
            result = invoke(webView, method, context, params);
        }
        if (result != null) {
            context.callback(result);
        }
    }

    private static BridgeResult invoke(WebView webView, SubscriberMethod method, BridgeContext context, JSONObject params) {
        Object[] args = new Object[method.params.length];
        for (int i = 0; i < args.length; i++) {
            MethodParam param = method.params[i];
            if (param.type == MethodParam.CONTEXT) {
                args[i] = context;
            } else if (MethodParam.ALL_PARAMS.equals(param.key)) {
                args[i] = params;
            } else if (params.has(param.key)) {
                args[i] = value(params, param);
            } else if (param.required) {
                return BridgeResult.fail("missing " + param.key);
            } else {
                args[i] = param.defaultValue;
            }
        }
        try {
            Object answer = method.method.invoke(subscriber(webView, method.method.getDeclaringClass()), args);
            return answer instanceof BridgeResult ? (BridgeResult) answer : null;
        } catch (InvocationTargetException e) {
            Log.w(TAG, method.name + " failed", e.getCause());
            return BridgeResult.fail(String.valueOf(e.getCause()));
        } catch (ReflectiveOperationException e) {
            return BridgeResult.fail(e.toString());
        }
    }

    private static Object value(JSONObject params, MethodParam param) {
        Class<?> type = param.valueClass;
        if (type == String.class) {
            return params.optString(param.key);
        } else if (type == int.class || type == Integer.class) {
            return params.optInt(param.key);
        } else if (type == long.class || type == Long.class) {
            return params.optLong(param.key);
        } else if (type == boolean.class || type == Boolean.class) {
            return params.optBoolean(param.key);
        } else if (type == double.class || type == Double.class) {
            return params.optDouble(param.key);
        } else if (type == JSONArray.class) {
            return params.optJSONArray(param.key);
        } else if (type == JSONObject.class) {
            return params.optJSONObject(param.key);
        }
        return params.opt(param.key);
    }

    private static SubscriberMethod find(String func) {
        SubscriberIndex found = index();
        if (found == null) {
            return null;
        }
        Map<Class<?>, SubscriberInfo> infos = new HashMap<>();
        found.getSubscriberInfoMap(infos, func);
        for (SubscriberInfo info : infos.values()) {
            SubscriberMethod method = info.getMethodInfo(func);
            if (method != null) {
                return method;
            }
        }
        return null;
    }

    private static synchronized SubscriberIndex index() {
        if (index == null) {
            try {
                index = (SubscriberIndex) Class.forName("com.bytedance.sdk.bridge.BridgeIndex_impl").newInstance();
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "no bridge index: " + e);
            }
        }
        return index;
    }

    /** One instance of each bridge class per web view. */
    private static synchronized Object subscriber(WebView webView, Class<?> type) throws ReflectiveOperationException {
        Map<Class<?>, Object> instances = SUBSCRIBERS.get(webView);
        if (instances == null) {
            instances = new HashMap<>();
            SUBSCRIBERS.put(webView, instances);
        }
        Object instance = instances.get(type);
        if (instance == null) {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
            instances.put(type, instance);
        }
        return instance;
    }

    public static void answer(WebView webView, String callbackId, BridgeResult result) {
        String script = "window.GSDKBridge_answer && window.GSDKBridge_answer(" + result.toJson(callbackId) + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(() -> webView.evaluateJavascript(script, null));
        }
    }
}
