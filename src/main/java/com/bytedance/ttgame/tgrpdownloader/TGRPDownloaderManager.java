/*
 * Process-wide singleton that must be set up through init, directly or from a JSON string in
 * unityInitInstance, before getInstance works. Setup initializes the shared Downloader, loads the
 * tgrpdownloader_jni library and runs native initialization. Callers then obtain one
 * TGRPDownloader per rpName, cached in a concurrent map until deleteTGRPDownloader removes it.
 * notifyNotificationFromNative turns a status code plus byte counts into calls on a
 * NotificationListener: settings decide whether any listener is used, one is created lazily per id
 * and reused, and the status picks the method called.
 */
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.bytedance.ttgame.downloader.DownloadComponentManager;
import com.bytedance.ttgame.downloader.Downloader;
import com.bytedance.ttgame.downloader.data.DownloadStatus;
import com.bytedance.ttgame.downloader.data.NotificationInfo;
import com.bytedance.ttgame.downloader.notification.NotificationListener;
import com.bytedance.ttgame.downloader.settings.DownloadSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TGRPDownloaderManager {
    private static final String TAG = "TGRPDownloaderManager";

    /**
     * Volatile so the double-checked locking in init and getInstance sees a fully built instance
     * from any thread.
     */
    private static volatile TGRPDownloaderManager sInstance = null;

    private final Context mContext;

    /**
     * Cache keyed by rpName, filled by obtain and trimmed by deleteTGRPDownloader.
     */
    private final Map<String, TGRPDownloader> mDownloaderMap;

    /**
     * Keyed by the int id derived in notifyNotificationFromNative; a listener is added on the
     * first qualifying status for an id and reused for every later one.
     */
    private final HashMap<Integer, NotificationListener> mNotificationListenerMap = new HashMap<>();

    private DownloadSetting mDownloadSetting;

    // 初始化的回调
    protected static final int INIT_SUCCESS = -1;
    protected static final int INIT_FAIL = -2;

    /**
     * Per-resource status codes; notifyNotificationFromNative maps each of 1 to 5 to one listener
     * method.
     */
    protected static final int DOWNLOAD_RES_START = 1;
    protected static final int DOWNLOAD_RES_PAUSE = 2;
    protected static final int DOWNLOAD_RES_SUCCESS = 3;
    protected static final int DOWNLOAD_RES_FAIL = 4;
    protected static final int DOWNLOAD_RES_PROGRESS = 5;

    protected static final int DOWNLOAD_BATCH_START = 6;
    protected static final int DOWNLOAD_BATCH_PROGRESS = 7;
    protected static final int DOWNLOAD_BATCH_END = 8;

    /**
     * Of these queue-wide codes only DOWNLOAD_QUEUE_EMPTY affects notifications, by bypassing the
     * byte threshold.
     */
    protected static final int ADD_TO_DOWNLOAD_QUEUE = 9;
    protected static final int DOWNLOAD_PROGRESS = 10;
    protected static final int DOWNLOAD_QUEUE_EMPTY = 11;
    protected static final int ALL_RES_DOWNLOAD_SUCCESS = 12;

    /**
     * Runs only once, from init under the class lock.
     */
    private TGRPDownloaderManager(final TGRPDownloaderDepend depend) {
        mContext = depend.getContext();
        Downloader.init(depend);

        // nativeInit is a native method, so the library must be loaded first or the call throws
        // UnsatisfiedLinkError.
        System.loadLibrary("tgrpdownloader_jni");
        nativeInit();
        mDownloaderMap = new ConcurrentHashMap<>();
        mDownloadSetting = DownloadSetting.getInstance();
    }

    public static void init(final TGRPDownloaderDepend depend) {
        if (depend == null) {
            // Throwing null raises a NullPointerException, so a missing dependency fails before
            // any locking.
            throw null;
        }

        // Once the instance exists, later calls are ignored, even with a different depend.
        if (sInstance == null) {
            synchronized (TGRPDownloaderManager.class) {
                if (sInstance == null) {
                    sInstance = new TGRPDownloaderManager(depend);
                }
            }
        }
    }

    /**
     * Throws IllegalStateException until init has finished; the second check under the lock waits
     * for an init still running on another thread.
     */
    public static TGRPDownloaderManager getInstance(){
        if (sInstance == null) {
            synchronized (TGRPDownloaderManager.class) {
                if (sInstance == null) {
                    throw new IllegalStateException("init not called!");
                }
            }
        }
        return sInstance;
    }

    public TGRPDownloader obtain(final Context context, final String rpName) {
        // Empty rootDir and hostName make the full overload pick the default tgrp directory.
        return obtain(context, rpName, "", "");
    }

    public TGRPDownloader obtain(final Context context, final String rpName, final String rootDir) {
        return obtain(context, rpName, rootDir, "");
    }

    public TGRPDownloader obtain(Context context, String rpName, String rootDir, String hostName) {
        String tgrpDir = rootDir;

        // A default directory is picked only when both are empty; with a hostName but no rootDir,
        // tgrpDir stays empty. A null rootDir or hostName throws NullPointerException here.
        if (tgrpDir.isEmpty() && hostName.isEmpty()) {
            File fileDir = mContext.getExternalFilesDir("tgrp");
            if (null != fileDir) {
                tgrpDir = fileDir.getAbsolutePath();
            } else {
                // Used when getExternalFilesDir returns null, building the same app-specific tgrp
                // path under the external storage root by hand.
                String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/" + mContext.getPackageName() + "/files/tgrp";
                tgrpDir = defaultPath;
            }
        }

        // The lock makes check-and-create atomic, so two threads asking for one rpName share a
        // single downloader; a cached entry is returned as is, so a different rootDir or hostName
        // for the same rpName has no effect.
        synchronized (mDownloaderMap) {
            TGRPDownloader downloader = mDownloaderMap.get(rpName);
            if (downloader == null) {
                downloader = TGRPDownloader.obtain(context, rpName, tgrpDir, hostName);
                mDownloaderMap.put(rpName,downloader);
            }
            return downloader;
        }
    }

    /**
     * Parses initParam as JSON and passes its values to init through an anonymous depend whose
     * reportEvent drops every event.
     */
    private static void unityInitInstance(Context ct, String initParam) {
        Log.d("-=-=-", "UnityInitInstance + param:" + initParam);
        try {
            JSONObject jObject = new JSONObject(initParam);

            // Missing keys fall back to these defaults: false, empty strings and serverRegion 0.
            final boolean needInitTTNet = jObject.optBoolean("needInitTTNet", false);
            final String appId = jObject.optString("appId", "");
            final String appChannel = jObject.optString("appChannel", "");
            final String deviceId = jObject.optString("deviceId", "");
            final int serverRegion = jObject.optInt("serverRegion", 0);
            final String downloadSetting = jObject.optString("downloadSetting", "");

            // Goes through init, so a second call after setup keeps the first parameters.
            init(new TGRPDownloaderDepend() {
                @Override
                public Context getContext() {
                    return ct;
                }

                @Override
                public boolean needInitTTNet() {
                    return needInitTTNet;
                }

                @Override
                public String getAppId() {
                    return appId;
                }

                @Override
                public String getAppChannel() {
                    return appChannel;
                }

                @Override
                public String getDeviceId() {
                    return deviceId;
                }

                @Override
                public int getServerRegion() {
                    return serverRegion;
                }

                @Override
                public String getDownloadSetting() {
                    return downloadSetting;
                }

                @Override
                public void reportEvent(String eventName, JSONObject jsonObject) {
                    // ignore
                    return;
                }

            });
        } catch (JSONException e) {
            // Malformed JSON is only printed; no instance is created, so getInstance still throws.
            e.printStackTrace();
        }
    }

    private void notifyNotificationFromNative(long data, int status, long curBytes, long totalBytes) {
        // The cast keeps only the low 32 bits of data as the listener id.
        int tgrpId = (int) data;
        NotificationInfo notificationInfo;
        NotificationListener notificationListenerPtr;
        // Decide whether popover
        int showNotification = mDownloadSetting.optInt("show_notification", 1);
        long bytesThreshold = mDownloadSetting.optLong("show_bytes_threshold", 50 * 1024 * 1024);

        // With default settings, a PROGRESS update of a 10 MiB download gets no listener and shows
        // nothing, one of 60 MiB does, and DOWNLOAD_QUEUE_EMPTY qualifies at any size;
        // show_notification other than 1 turns all of them off.
        boolean continueFlag = (showNotification == 1) &&
                (status == DOWNLOAD_QUEUE_EMPTY || totalBytes >= bytesThreshold);
        notificationListenerPtr = continueFlag ? mNotificationListenerMap.get(tgrpId) : null;
        // The listener is created lazily and stored, so every later status for the same id reaches
        // the same instance.
        if (notificationListenerPtr == null && continueFlag) {
            notificationListenerPtr = new NotificationListener(mContext, tgrpId);
            mNotificationListenerMap.put(tgrpId, notificationListenerPtr);
        }

        switch (status) {
            case DOWNLOAD_RES_START:
                // Starts the download service on each resource start when download_service is 1,
                // the default, whether or not a notification is shown.
                if (mDownloadSetting.optInt("download_service", 1) == 1) {
                    DownloadComponentManager.getDownloadServiceHandler().startService(mContext);
                }
                if (notificationListenerPtr != null) {
                    notificationInfo = new NotificationInfo(curBytes, totalBytes, DownloadStatus.START, NotificationInfo.BizType.TGRP);
                    notificationListenerPtr.OnStart(notificationInfo);
                }
                break;
            case DOWNLOAD_RES_PAUSE:
                if (notificationListenerPtr != null) {
                    notificationInfo = new NotificationInfo(curBytes, totalBytes, DownloadStatus.PAUSED, NotificationInfo.BizType.TGRP);
                    notificationListenerPtr.OnPause(notificationInfo);
                }
                break;
            case DOWNLOAD_RES_SUCCESS:
                if (notificationListenerPtr != null) {
                    notificationInfo = new NotificationInfo(curBytes, totalBytes, DownloadStatus.SUCCEED, NotificationInfo.BizType.TGRP);
                    notificationListenerPtr.OnSuccess(notificationInfo);
                }
                break;
            case DOWNLOAD_RES_FAIL:
                if (notificationListenerPtr != null) {
                    notificationInfo = new NotificationInfo(curBytes, totalBytes, DownloadStatus.FAILED, NotificationInfo.BizType.TGRP);
                    notificationListenerPtr.OnFail(notificationInfo);
                }
                break;

            case DOWNLOAD_RES_PROGRESS:
                if (notificationListenerPtr != null) {
                    notificationInfo = new NotificationInfo(curBytes, totalBytes, DownloadStatus.PROGRESS, NotificationInfo.BizType.TGRP);
                    notificationListenerPtr.OnProgress(notificationInfo);
                }
                break;

        }
    }

    public void deleteTGRPDownloader(TGRPDownloader downloader) {
        // Removes the entry under the downloader's own key before the native side is deleted, so
        // the map stops handing it out first.
        mDownloaderMap.remove(downloader.getKey());
        downloader.deleteNativeTGRPDownloader();
    }

    public void setLogLevel(final int logLevel) {
        // Forwards the level to the native library loaded in the constructor.
        nativeSetLogLevel(logLevel);
    }

    private native void nativeInit();

    private native void nativeSetLogLevel(final int logLevel);
}
