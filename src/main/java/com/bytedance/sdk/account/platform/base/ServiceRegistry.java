/*
 * Process-wide static lookup of PlatformService instances keyed by class, held in a
 * ConcurrentHashMap. registerService ignores null services and replaces any earlier entry for the
 * same class. getService casts the stored entry to the requested type and returns null when
 * nothing is registered. init stores the context, then runs the initializers.
 */
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import com.bytedance.sdk.account.platform.api.PlatformService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {
    private static Map<Class, PlatformService> services = new ConcurrentHashMap<>();
    private static Context appContext;

    public static <T extends PlatformService> void registerService(Class<T> type, PlatformService service) {
        if (service != null) {
            services.put(type, service);
        }
    }

    public static <T extends PlatformService, W extends ServiceFactory<T>> T createService(Context context,
                                                                                            W factory) {
        // The created service is not added to the map; registerService must be called before
        // getService can find it.
        return factory.createService(context);
    }

    public static <T extends PlatformService> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    public static <T extends ServiceInitializer> void init(Context context, T... initializers) {
        appContext = context;

        if (initializers != null) {
            for (T init : initializers) {
                init.init(context);
            }
        }
    }
}
