/*
 * A download description built in two steps. A Builder collects values and fills in defaults for
 * any it is not given: the APK MIME type, toast and notification shown, no Wi-Fi requirement, a
 * public external directory, and visibility in the downloads UI. build() reports a monitor event
 * and then copies every builder field into a new model. The model serves those values through
 * DownloadModel getters, while several getters return fixed constants whatever the builder held.
 * Only the three force methods change a built model.
 */
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class SimpleDownloadModel implements DownloadModel {

    /**
     * This is fixed at 0 for every instance and no builder value affects it.
     */
    @Override
    public int getModelType() {
        return 0;
    }

    private long mId;
    private long mExtraValue;
    private String mDownloadUrl;
    /**
     * The lists, header map and settings JSON are stored as the same references the builder held,
     * so changes the caller makes to them later show through this model.
     */
    private List<String> mBackupUrls;
    private String mNotificationJumpUrl;
    private String mName;
    private String mMimeType;
    private Map<String, String> mHeaders;
    /**
     * Toast, notification and Wi-Fi are the only fields assigned after construction, through
     * forceHideToast, forceHideNotification and forceWifi. Every other field keeps the value it
     * got when built.
     */
    private boolean mIsShowToast;
    private boolean mIsShowNotification;
    private boolean mIsNeedWifi;
    private JSONObject mDownloadSettings;
    private boolean mIsInExternalPublicDir;
    private boolean mIsVisibleInDownloadsUi;

    private String mFilePath;
    private String mFileName;
    private String mPackageName;
    private boolean mIndependentProcess;
    private int mVersionCode;
    private String mVersionName;

    private QuickAppModel mQuickAppModel;

    private boolean mAutoInstallWithoutNotification;
    private IDownloadFileUriProvider mFileUriProvider;

    private int mCallScene;

    /**
     * Copies the builder field by field; builder.mNeedWifi becomes mIsNeedWifi. A new field has to
     * be added to the Builder, here and in a getter, or it will silently stay at its default.
     */
    private SimpleDownloadModel(Builder builder) {
        mId = builder.mId;
        mExtraValue = builder.mExtraValue;
        mDownloadUrl = builder.mDownloadUrl;
        mBackupUrls = builder.mBackupUrls;
        mNotificationJumpUrl = builder.mNotificationJumpUrl;
        mName = builder.mName;
        mMimeType = builder.mMimeType;
        mHeaders = builder.mHeaders;
        mIsShowToast = builder.mIsShowToast;
        mIsShowNotification = builder.mIsShowNotification;
        mIsNeedWifi = builder.mNeedWifi;
        mDownloadSettings = builder.mDownloadSettings;
        mIsInExternalPublicDir = builder.mIsInExternalPublicDir;
        mIsVisibleInDownloadsUi = builder.mIsVisibleInDownloadsUi;
        mFilePath = builder.mFilePath;
        mFileName = builder.mFileName;
        mPackageName = builder.mPackageName;
        mIndependentProcess = builder.mIndependentProcess;
        mVersionCode = builder.mVersionCode;
        mVersionName = builder.mVersionName;
        mQuickAppModel = builder.mQuickAppModel;
        mAutoInstallWithoutNotification = builder.mAutoInstallWithoutNotification;
        mFileUriProvider = builder.mFileUriProvider;
        mCallScene = builder.mCallScene;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public long getExtraValue() {
        return mExtraValue;
    }

    @Override
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @Override
    public List<String> getBackupUrls() {
        return mBackupUrls;
    }

    @Override
    public String getNotificationJumpUrl() {
        return mNotificationJumpUrl;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * This is always null because the Builder has no click-track value, so callers receive null
     * rather than an empty list.
     */
    @Override
    public List<String> getClickTrackUrl() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return mIsShowToast;
    }

    @Override
    public boolean isShowNotification() {
        return mIsShowNotification;
    }

    @Override
    public boolean isNeedWifi() {
        return mIsNeedWifi;
    }

    @Override
    public boolean isInExternalPublicDir() {
        return mIsInExternalPublicDir;
    }

    @Override
    public boolean isVisibleInDownloadsUi() {
        return mIsVisibleInDownloadsUi;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public void forceWifi() {
        // This only sets the flag to true, and no method on this class can clear it again.
        mIsNeedWifi = true;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return mDownloadSettings;
    }

    @Override
    public void forceHideToast() {
        mIsShowToast = false;
    }

    @Override
    public void forceHideNotification() {
        mIsShowNotification = false;
    }

    /**
     * Several getters from here on (app icon, start toast, deep link, log extra, MD5, extra)
     * return null on every instance, whatever the builder held.
     */
    @Override
    public String getAppIcon() {
        return null;
    }

    @Override
    public boolean needIndependentProcess() {
        return mIndependentProcess;
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public String getStartToast() {
        return null;
    }

    @Override
    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public long getExpectFileLength() {
        // This is always 0 and does not depend on the URL or the file name.
        return 0;
    }

    /**
     * The argument is ignored and mFilePath keeps whatever Builder.setFilePath stored; the method
     * then returns this same object.
     */
    @Override
    public DownloadModel setFilePath(String path) {
        return this;
    }

    @Override
    public boolean isAutoInstall() {
        // This is always true, independent of mAutoInstallWithoutNotification, which has its own
        // getter below.
        return true;
    }

    @Override
    public boolean distinctDir() {
        return false;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return mQuickAppModel;
    }

    @Override
    public boolean isAd() {
        return false;
    }

    @Override
    public boolean enablePause() {
        // Pausing is always allowed for this model.
        return true;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return mAutoInstallWithoutNotification;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return mFileUriProvider;
    }

    @Override
    public int getExecutorGroup() {
        return 0;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        // The result comes from the builder's settings JSON, wrapped by DownloadSetting.obtain,
        // together with the MIME type. With defaults the type is the APK type, so only the
        // settings vary; it is computed again on every call.
        return ToolUtils.shouldDownloadWithPatchApply(DownloadSetting.obtain(getDownloadSettings()),
                getMimeType());
    }

    @Override
    public int getCallScene() {
        // The Builder never assigns mCallScene, so this returns 0 for every built model.
        return mCallScene;
    }

    @Override
    public int getFunnelType() {
        return 0;
    }

    @Override
    public String getSdkMonitorScene() {
        return null;
    }

    @Override
    public DeepLink getDeepLink() {
        return null;
    }

    @Override
    public String getLogExtra() {
        return null;
    }

    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public JSONObject getExtra() {
        return null;
    }

    /**
     * Each setter stores one value and returns this, so calls chain. The same Builder can call
     * build() again and yields a new model each time.
     */
    public static class Builder {

        private long mId;
        private long mExtraValue;
        private String mDownloadUrl;
        private String mName;
        /**
         * A caller that sets nothing keeps the APK package type, which also feeds
         * shouldDownloadWithPatchApply.
         */
        private String mMimeType = "application/vnd.android.package-archive";
        private Map<String, String> mHeaders;
        /**
         * Toast and notification start as true and Wi-Fi as false, so a model built with no
         * setters shows both and downloads on any network.
         */
        private boolean mIsShowToast = true;
        private boolean mIsShowNotification = true;
        private boolean mNeedWifi = false;
        private JSONObject mDownloadSettings;
        private List<String> mBackupUrls;
        private String mNotificationJumpUrl;
        /**
         * Both directory flags default to true unless the caller turns them off.
         */
        private boolean mIsInExternalPublicDir = true;
        private boolean mIsVisibleInDownloadsUi = true;
        private String mFilePath;
        private String mFileName;
        private String mPackageName;
        private boolean mIndependentProcess;
        private int mVersionCode;
        private String mVersionName;
        private QuickAppModel mQuickAppModel;
        private boolean mAutoInstallWithoutNotification;
        private IDownloadFileUriProvider mFileUriProvider;
        /**
         * This field has no setter; it stays 0 and is copied into the model as 0.
         */
        private int mCallScene;

        /**
         * id
         */
        public Builder setId(long id) {
            mId = id;
            return this;
        }

        /**
         * extra value
         */
        public Builder setExtraValue(long extraValue) {
            mExtraValue = extraValue;
            return this;

        }

        /**
         * download url
         */
        public Builder setDownloadUrl(String downloadUrl) {
            mDownloadUrl = downloadUrl;
            return this;
        }

        /**
         * download name
         */
        public Builder setName(String name) {
            mName = name;
            return this;
        }

        /**
         * download mime type
         */
        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        /**
         * headers
         */
        public Builder setHeaders(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        /**
         * 是否显示 toast
         */
        public Builder setIsShowToast(boolean isShowToast) {
            mIsShowToast = isShowToast;
            return this;
        }

        /**
         * 是否显示通知
         */
        public Builder setIsShowNotification(boolean isShowNotification) {
            mIsShowNotification = isShowNotification;
            return this;
        }

        /**
         * is need wifi
         */
        public Builder setNeedWifi(boolean needWifi) {
            mNeedWifi = needWifi;
            return this;
        }

        /**
         * download settings
         */
        public Builder setDownloadSettings(JSONObject downloadSettings) {
            mDownloadSettings = downloadSettings;
            return this;
        }

        /**
         * 备用下载 url
         */
        public Builder setBackupUrls(List<String> backupUrls) {
            mBackupUrls = backupUrls;
            return this;
        }

        /**
         * 通知栏 url
         */
        public Builder setNotificationJumpUrl(String notificationJumpUrl) {
            mNotificationJumpUrl = notificationJumpUrl;
            return this;
        }

        /**
         * 是否保存到外部公共目录
         */
        public Builder setIsInExternalPublicDir(boolean isInExternalPublicDir) {
            mIsInExternalPublicDir = isInExternalPublicDir;
            return this;
        }

        /**
         * 是否对下载 UI 可见
         */
        public Builder setIsVisibleInDownloadsUi(boolean isVisibleInDownloadsUi) {
            mIsVisibleInDownloadsUi = isVisibleInDownloadsUi;
            return this;
        }

        /**
         * 自定义下载目录
         */
        public Builder setFilePath(String filePath) {
            mFilePath = filePath;
            return this;
        }

        /**
         * 文件名
         */
        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        /**
         * 包名
         *
         * @param packagName 正式包名
         */
        public Builder setPackagName(String packagName) {
            // Feeds getPackageName on the built model; the method keeps this spelling, so callers
            // must use setPackagName.
            mPackageName = packagName;
            return this;
        }

        /**
         * 是否需要子进程下载
         *
         * @param needIndependentProcess true 需要独立进程下载
         */
        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            // Feeds needIndependentProcess; when this is never called it stays false.
            mIndependentProcess = needIndependentProcess;
            return this;
        }

        /**
         * 版本号
         */
        public Builder setVersionCode(int versionCode) {
            mVersionCode = versionCode;
            return this;
        }

        /**
         * 版本型号名
         */
        public Builder setVersionName(String versionName) {
            mVersionName = versionName;
            return this;
        }

        /**
         * 快应用实体
         */
        public Builder setQuickAppModel(QuickAppModel quickAppModel) {
            mQuickAppModel = quickAppModel;
            return this;
        }

        /**
         * 是否无通知自动安装
         */
        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            // This only affects autoInstallWithoutNotification(); isAutoInstall() stays true
            // either way.
            mAutoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        /**
         * provider
         */
        public Builder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
            mFileUriProvider = fileUriProvider;
            return this;
        }

        /**
         * build download model
         */
        public SimpleDownloadModel build() {
            // Every build() call first reports to the global monitor, passing false and the class
            // name, before it creates the model.
            GlobalInfo.getTTMonitor().monitorPathError(false, "SimpleDownloadModel");

            // Scalar values are taken from the builder at this moment, so later setter calls on
            // this builder do not change an already built model; the shared list, map and JSON
            // references remain linked.
            return new SimpleDownloadModel(this);
        }
    }
}
