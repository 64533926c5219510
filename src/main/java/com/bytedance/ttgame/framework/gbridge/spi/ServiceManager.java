/*
 * Stateless singleton that looks up public module services in ModuleManager; whatever
 * ModuleManager returns for a class is passed straight back.
 */
package com.bytedance.ttgame.framework.gbridge.spi;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

/** Services for bridge modules, from ModuleManager. */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T extends IModuleApi> T getService(Class<T> clazz) {
        return ModuleManager.INSTANCE.getPublicService(clazz);
    }
}
