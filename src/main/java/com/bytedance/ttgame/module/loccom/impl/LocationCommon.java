package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.sdk.module.location.model.Location;

/**
 * The location module's start hooks. This build has no location source, so no location is
 * stored and nothing is reported.
 */
public class LocationCommon {
    public static void init(SdkConfig config) {
    }

    public static void registLocationContext(Context ctx) {
    }

    public static void reportCountryCache(Context ctx) {
    }

    public static void reportLocation(Application application) {
    }

    public static Location getLocationInfoFromSp(Context ctx) {
        return null;
    }
}
