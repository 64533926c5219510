// Stand-in for the JS bridge library's `SubscriberInfo`: the bridge methods of one class, by JS name.
package com.bytedance.sdk.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriberInfo {
    private final Map<String, SubscriberMethod> methods = new ConcurrentHashMap<>();

    public void putMethodInfo(String name, SubscriberMethod method) {
        methods.put(name, method);
    }

    public SubscriberMethod getMethodInfo(String name) {
        return methods.get(name);
    }
}
