/*
 * Keeps one CloudClient per options key for the whole process, creating it on the first request
 * and returning the same instance afterwards. Every access to the shared map goes through one
 * lock, and attachContext passes a context to each client registered so far.
 */
package com.bytedance.ug.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CloudRegistry {
    private static final Object lock = new Object();
    private static final Map<String, CloudClient> instances = new HashMap<>();

    public static CloudUploader getCloudInstance(CloudOptions options) {
        if (options != null) {
            synchronized (lock) {
                // Only the key decides reuse: a second call with the same key but a different
                // channel or debug flag gets the first client back unchanged.
                if (!instances.containsKey(options.key)) {
                    CloudClient client = new CloudClient(options);
                    instances.put(options.key, client);
                    return client;
                }
                return instances.get(options.key);
            }
        }
        throw new IllegalArgumentException("options is null");
    }

    /**
     * Returns null for a null key or for a key never registered through getCloudInstance; this
     * lookup never creates a client.
     */
    public static CloudUploader getOrNull(String key) {
        if (key == null) {
            return null;
        }
        synchronized (lock) {
            if (instances.containsKey(key)) {
                return instances.get(key);
            }
            return null;
        }
    }

    /**
     * Clients created after this call do not receive the context.
     */
    static void attachContext(Context context) {
        synchronized (lock) {
            for (Map.Entry<String, CloudClient> entry : instances.entrySet()) {
                entry.getValue().attachContext(context);
            }
        }
    }
}
