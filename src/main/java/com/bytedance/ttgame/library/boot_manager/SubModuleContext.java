package com.bytedance.ttgame.library.boot_manager;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/** What a boot task gets from the start: the application context and the SDK config. */
public class SubModuleContext {
    public final Context context;
    public final SdkConfig sdkConfig;

    SubModuleContext(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }
}
