// Stand-in for the ad-download library's ToolUtils: no patch downloads here.
package com.ss.android.download.api.utils;

import com.ss.android.socialbase.downloader.setting.DownloadSetting;

public class ToolUtils {
    public static boolean shouldDownloadWithPatchApply(DownloadSetting setting, String mimeType) {
        return false;
    }
}
