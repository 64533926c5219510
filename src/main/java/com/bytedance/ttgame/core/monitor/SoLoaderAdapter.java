package com.bytedance.ttgame.core.monitor;

import com.bytedance.ttgame.main.internal.ICoreInternalService;

/** Lets the monitor collector load its native libraries through the SDK's library loader. */
public class SoLoaderAdapter {
    private final ICoreInternalService.LibraryLoader loader;

    public SoLoaderAdapter(ICoreInternalService.LibraryLoader loader) {
        this.loader = loader;
    }

    public boolean loadLibrary(String name) {
        try {
            loader.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
