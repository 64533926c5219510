/*
 * A process-wide singleton: init stores the context in the static appContext and keeps the
 * SdkConfig and channel config for the getters. Until init runs, the getters return null, and
 * isDebug and isEnableCronet return false.
 */
package com.bytedance.ttgame.core.coredata;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.ss.android.common.applog.AppLog;

import java.util.Map;

/**
 * Holds the parsed SDK config and the application context for the whole process. AppLog takes it
 * as its session hook.
 */
public class SdkCoreData implements AppLog.ILogSessionHook {
    public static Context appContext;

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private SdkConfig sdkConfig;
    private Map<String, Object> channelConfig;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig sdkConfig, Map<String, Object> channelConfig) {
        // Falls back to the given context when it has no application context, so a non-null
        // context never leaves appContext null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkConfig = sdkConfig;
        this.channelConfig = channelConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Map<String, Object> getChannelConfig() {
        return channelConfig;
    }

    public boolean isDebug() {
        return sdkConfig != null && sdkConfig.mIsDebug;
    }

    public boolean isEnableCronet() {
        return sdkConfig != null && sdkConfig.enableCronet;
    }
}
