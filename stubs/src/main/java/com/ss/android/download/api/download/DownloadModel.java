// Stand-in for the ad-download library's DownloadModel: the declarations SimpleDownloadModel implements.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface DownloadModel {
    int getModelType();
    long getId();
    long getExtraValue();
    String getDownloadUrl();
    List<String> getBackupUrls();
    String getNotificationJumpUrl();
    String getName();
    String getMimeType();
    Map<String, String> getHeaders();
    List<String> getClickTrackUrl();
    boolean isShowToast();
    boolean isShowNotification();
    boolean isNeedWifi();
    boolean isInExternalPublicDir();
    boolean isVisibleInDownloadsUi();
    String getFilePath();
    String getFileName();
    void forceWifi();
    JSONObject getDownloadSettings();
    void forceHideToast();
    void forceHideNotification();
    String getAppIcon();
    boolean needIndependentProcess();
    int getVersionCode();
    String getVersionName();
    String getStartToast();
    String getPackageName();
    long getExpectFileLength();
    DownloadModel setFilePath(String path);
    boolean isAutoInstall();
    boolean distinctDir();
    QuickAppModel getQuickAppModel();
    boolean isAd();
    boolean enablePause();
    boolean autoInstallWithoutNotification();
    IDownloadFileUriProvider getDownloadFileUriProvider();
    int getExecutorGroup();
    boolean shouldDownloadWithPatchApply();
    int getCallScene();
    int getFunnelType();
    String getSdkMonitorScene();
    DeepLink getDeepLink();
    String getLogExtra();
    String getMd5();
    JSONObject getExtra();
}
