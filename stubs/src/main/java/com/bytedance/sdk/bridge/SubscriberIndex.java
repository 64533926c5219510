// Stand-in for the JS bridge library's index contract: a generated index (BridgeIndex_impl) names,
// per JS method name, the class that serves it and that class's methods.
package com.bytedance.sdk.bridge;

import java.util.Map;

public interface SubscriberIndex {
    /** Adds to the map the classes registered so far, registering first the one that serves {@code name}. */
    void getSubscriberInfoMap(Map<Class<?>, SubscriberInfo> subscriberInfoMap, String name);

    void getSubscriberClassMap(Map<String, Class<?>> classNameMap);
}
