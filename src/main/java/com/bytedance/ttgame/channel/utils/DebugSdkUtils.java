package com.bytedance.ttgame.channel.utils;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * Lays the stored debug, BOE and sandbox switches over the config.
 */
public class DebugSdkUtils {

    public static void setEnvironment(SdkConfig sdkConfig, Context context) {
        sdkConfig.mIsDebug |= DebugSwitchInfo.isDebugFlagOpen(context);
        sdkConfig.mIsBoe |= DebugSwitchInfo.isBoeFlagOpen(context);
        sdkConfig.mIsSandBox |= DebugSwitchInfo.isSandBoxFlagOpen(context);
    }
}
