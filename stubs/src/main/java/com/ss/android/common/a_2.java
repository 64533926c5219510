// Stand-in for the AppLog library's app-info interface `com.ss.android.common.a_2` (what the app
// tells AppLog about itself); members as AppInfoAdapter implements them.
package com.ss.android.common;

import android.content.Context;

public interface a_2 {
    Context getContext();

    int getAid();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();

    String getAppName();

    String getChannel();

    String getTweakedChannel();

    int getUpdateVersionCode();

    String getVersion();

    String getFeedbackAppKey();

    int getVersionCode();

    int getManifestVersionCode();

    String getManifestVersion();

    String getStringAppName();

    String getDeviceId();
}
