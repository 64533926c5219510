package com.bytedance.ttgame.channelapi;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.library.module_manager.ModuleManager;

public final class SmallUtil {

    private SmallUtil() {
    }

    /**
     * The registered service for the interface, or null when there is none.
     */
    public static <T extends IModuleApi> T getService(Class<T> clazz) {
        return ModuleManager.INSTANCE.getService(clazz);
    }
}
