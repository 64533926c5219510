package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/** The server region from the SDK config: 20 is the US (east), 10 Singapore. */
public class I18nUtils {
    private static final int REGION_AMERICA = 20;
    private static int serverRegion;

    public static void init(Context context, SdkConfig sdkConfig) {
        serverRegion = sdkConfig.serverRegion;
    }

    public static boolean isAmerica() {
        return serverRegion == REGION_AMERICA;
    }
}
