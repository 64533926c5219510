/*
 * Routes calls between a game and bridge modules through four static concurrent maps shared by all
 * tunnels. registerModule records each @GBridgeMethod under "<tunnel>/<callName>". call parses the
 * JSON message, builds arguments from the @GBridgeParam names and invokes the method by
 * reflection. Results and events go back through send to the tunnel's receiver, which drops
 * messages for tunnels not yet opened.
 */
package com.bytedance.ttgame.framework.gbridge;

import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.IBridgeTunnel;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Joins a game and the bridge modules by tunnel. The game opens a tunnel with its receiver,
 * registers modules on it and calls a method by name:
 * {"callName": "...", "callbackId": 1, "params": {...}}. A method's GBridgeContext answers
 * {"callName", "callbackId", "data"}; events go out as {"event", "data"}.
 */
public final class GBridgeManager {
    private static final String TAG = "GBridge";
    /**
     * Opening a tunnel again replaces its receiver.
     */
    private static final Map<String, IBridgeTunnel> tunnels = new ConcurrentHashMap<>();
    // keyed by "<tunnel>/<callName>"
    private static final Map<String, Method> methods = new ConcurrentHashMap<>();
    /**
     * Written together with methods under the same key, so each method is invoked on the module it
     * was found on.
     */
    private static final Map<String, BaseModule> modules = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> events = new ConcurrentHashMap<>();

    private GBridgeManager() {
    }

    public static void openTunnel(String tunnel, IBridgeTunnel receiver) {
        tunnels.put(tunnel, receiver);
    }

    public static void registerModule(BaseModule module) {
        // getMethods sees public methods only, inherited ones included; a later module with the
        // same callName on the same tunnel replaces the earlier one.
        for (Method method : module.getClass().getMethods()) {
            GBridgeMethod annotation = method.getAnnotation(GBridgeMethod.class);
            if (annotation != null) {
                methods.put(module.getBridgeTunnel() + "/" + annotation.callName(), method);
                modules.put(module.getBridgeTunnel() + "/" + annotation.callName(), module);
            }
        }
    }

    public static void registerEvent(String tunnel, String event) {
        // computeIfAbsent with a concurrent key set lets threads register events on one tunnel at
        // once without losing any.
        events.computeIfAbsent(tunnel, t -> ConcurrentHashMap.newKeySet()).add(event);
    }

    /** Sends an event registered on the tunnel; others are dropped. */
    public static void sendEvent(String tunnel, String event, JSONObject data) {
        Set<String> registered = events.get(tunnel);
        if (registered == null || !registered.contains(event)) {
            SdkLog.e(TAG, "event not registered: " + event);
            return;
        }
        JSONObject message = new JSONObject();
        BaseModule.add(message, "event", event);
        BaseModule.add(message, "data", data);
        send(tunnel, message);
    }

    /** Calls the method named by the message's callName on the module registered for it. */
    public static void call(String tunnel, String json) throws JSONException {
        JSONObject message = new JSONObject(json);
        // A message without callName throws JSONException to the caller; params may be absent.
        String callName = message.getString("callName");
        JSONObject params = message.optJSONObject("params");
        // A missing callbackId is null, and org.json's put drops null values, so the answer then
        // carries no callbackId.
        GBridgeContext context = new GBridgeContext(tunnel, callName, message.opt("callbackId"));
        Method method = methods.get(tunnel + "/" + callName);
        // An unknown call still gets an answer, an error with code -1.
        if (method == null) {
            JSONObject error = new JSONObject();
            BaseModule.add(error, "code", -1);
            BaseModule.add(error, "message", "no method " + callName);
            context.callBackResult(error);
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            GBridgeParam param = null;
            for (Object annotation : method.getParameterAnnotations()[i]) {
                if (annotation instanceof GBridgeParam) {
                    param = (GBridgeParam) annotation;
                }
            }
            // A parameter without @GBridgeParam, or a call without params, gets null.
            Object value = param == null || params == null ? null : params.opt(param.value());
            if (types[i] == GBridgeContext.class) {
                args[i] = context;
            } else if (types[i] == boolean.class) {
                // Non-Boolean values are parsed as text, so "true" gives true, but 1 or a missing
                // value gives false.
                args[i] = value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
            } else if (types[i] == String.class) {
                // Other values become text: 5 becomes "5".
                args[i] = value == null ? null : value.toString();
            } else {
                // Gets the raw org.json value, such as Integer or JSONObject, so the declared type
                // must accept it or invoke throws IllegalArgumentException.
                args[i] = value;
            }
        }
        try {
            method.invoke(modules.get(tunnel + "/" + callName), args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The method's own exception is unwrapped and rethrown as the cause.
            throw new IllegalStateException(e.getCause());
        }
    }

    static void send(String tunnel, JSONObject message) {
        IBridgeTunnel receiver = tunnels.get(tunnel);
        if (receiver == null) {
            SdkLog.e(TAG, "no tunnel " + tunnel);
            return;
        }
        receiver.onMessage(message.toString());
    }
}
