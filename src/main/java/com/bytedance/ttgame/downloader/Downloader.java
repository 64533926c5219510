/*
 * Wraps a native download engine from the downloader_jni library as a single process-wide
 * instance. init builds that instance, which loads the library, passes app, device and storage
 * details to native globalInit, and registers a connectivity receiver. Public calls turn config
 * objects into JSON strings and hand them to native methods that return integer ids, and listeners
 * are stored in maps keyed by those ids. Native code calls back into private methods with a status
 * and byte counts. These update a cached info object per id, find the listener, falling back to
 * the group id for a task inside a multi-download, and post the listener and notification
 * callbacks to the main thread.
 */
package com.bytedance.ttgame.downloader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ttgame.downloader.NetworkStatus.NetworkStatusReceiver;
import com.bytedance.ttgame.downloader.NetworkStatus.NetworkStatusUtils;
import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.data.DownloadMultiConfig;
import com.bytedance.ttgame.downloader.data.DownloadMultiInfo;
import com.bytedance.ttgame.downloader.data.DownloadStatus;
import com.bytedance.ttgame.downloader.data.NotificationInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.bytedance.ttgame.downloader.listener.IDownloadMultiListener;
import com.bytedance.ttgame.downloader.notification.NotificationListener;
import com.bytedance.ttgame.downloader.ttnet.TTNetInitHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader {
    private static final String TAG = "Downloader";

    /**
     * Application context taken from the depend. It is used for notifications, the download
     * service start and the network type lookup.
     */
    private final Context mContext;
    /**
     * Kept after init so reportEvent can forward events to the host.
     */
    private final DownloaderDepend mDepend;

    /**
     * volatile so the double-checked locking in init and getInstance sees a fully constructed
     * instance.
     */
    private static volatile Downloader sInstance;

    //for notification
    private HashMap<Integer, NotificationListener> mNotificationListenerMap;
    /**
     * Created lazily on the first status callback that has something to report, and bound to the
     * main looper. Every listener and notification callback is posted through it.
     */
    Handler mainHandler;

    /**
     * Notification state per task id or multi id, shared by both convertNotificationInfo
     * overloads. It is reused across callbacks and removed on success or cancel.
     */
    private ConcurrentHashMap<Integer, NotificationInfo> mNotificationInfoMap;
    /**
     * Cached DownloadInfo per task id. Each native callback mutates the entry in place, and
     * success or cancel removes it.
     */
    private ConcurrentHashMap<Integer, DownloadInfo> mDownloadInfoMap;
    /**
     * Cached DownloadMultiInfo per multi id, handled the same way as mDownloadInfoMap.
     */
    private ConcurrentHashMap<Integer, DownloadMultiInfo> mMultiInfoMap;


    //for listener
    private ConcurrentHashMap<Integer, IDownloadListener> mAllListeners;
    /**
     * Group listeners keyed by multi id. Only notifyMultiDownloadStatus reads them.
     */
    private ConcurrentHashMap<Integer, IDownloadMultiListener> mAllMultiListeners;

    /**
     * Maps each task id inside a multi-download to its multi id. notifyMultiTaskId fills it, and
     * notifyDownloadStatus uses it to reach the group's IDownloadListener when a task has none of
     * its own.
     */
    private ConcurrentHashMap<Integer, Integer> mMultiTaskIdMap;

    /**
     * Maps a multi id to the set of its task ids that have not been canceled. When the set becomes
     * empty on cancel, the group's IDownloadListener is removed.
     */
    private ConcurrentHashMap<Integer, Set<Integer>> mTaskIdsMap;

    /**
     * All maps are created before native init runs, so callbacks arriving afterwards find them.
     * The library must be loaded before initDownloader, because globalInit is a native method and
     * would throw UnsatisfiedLinkError otherwise.
     */
    private Downloader(DownloaderDepend depend) {
        mAllListeners = new ConcurrentHashMap<>();
        mAllMultiListeners = new ConcurrentHashMap<>();
        mMultiTaskIdMap = new ConcurrentHashMap<>();
        mTaskIdsMap = new ConcurrentHashMap<>();

        mNotificationInfoMap = new ConcurrentHashMap<>();
        mDownloadInfoMap = new ConcurrentHashMap<>();
        mMultiInfoMap = new ConcurrentHashMap<>();
        mNotificationListenerMap = new HashMap<>();
        mDepend = depend;
        mContext = depend.getContext().getApplicationContext();
        // The optional network stack setup runs before the native engine is initialized.
        if (depend.needInitTTNet()) {
            TTNetInitHelper.initTTNet(mContext);
        }
        System.loadLibrary("downloader_jni");
        initDownloader(mContext, depend.getAppId(), depend.getAppChannel(),
                depend.getDeviceId(), depend.getDownloadSetting(), depend.getServerRegion());
    }

    /**
     * Throws NullPointerException for a null depend even when an instance already exists. Only the
     * first successful call builds the instance, and later calls are ignored even if they pass a
     * different depend.
     */
    public static void init(DownloaderDepend downloaderDepend) {
        if (downloaderDepend == null) {
            throw new NullPointerException();
        }
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(downloaderDepend);
                }
            }
        }
    }

    /**
     * only for unity
     */
    private static void unityInitInstance(Context context, String initArgs) {
        android.util.Log.d("-=-=-", initArgs);
        try {
            // Missing keys fall back to defaults: false, an empty string or 0. Malformed JSON is
            // printed and swallowed, and in that case no instance is created.
            JSONObject jsonObject = new JSONObject(initArgs);
            boolean needInitTTNet = jsonObject.optBoolean("needInitTTNet", false);
            String appId = jsonObject.optString("appId", "");
            String appChannel = jsonObject.optString("appChannel", "");
            String deviceId = jsonObject.optString("deviceId", "");
            int serverRegion = jsonObject.optInt("serverRegion", 0);
            String downloadSetting = jsonObject.optString("downloadSetting", "");
            // Adapts the parsed values to DownloaderDepend. Its reportEvent has an empty body, so
            // events forwarded to it have no effect.
            Downloader.init(new DownloaderDepend() {
                @Override
                public Context getContext() {
                    return context;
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
                }
            });
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Throws IllegalStateException until init has built the instance, and after that always
     * returns the same non-null object.
     */
    public static Downloader getInstance() {
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    throw new IllegalStateException("init not called!");
                }
            }
        }
        return sInstance;
    }

    /**
     * The unlocked read answers the common case, and the read under the lock is the recheck.
     */
    public static boolean isInitialized() {
        if (sInstance != null) {
            return true;
        }
        synchronized (Downloader.class) {
            return sInstance != null;
        }
    }

    /**
     * Collects the version code, the save directory and device fields, passes them with the host
     * values to native globalInit, and then starts listening for connectivity changes.
     */
    private void initDownloader(Context context, String appId,
                                String appChannel, String deviceId,
                                String downloadSetting, int serverRegion) {
        // Stays empty if the package lookup throws. The error is printed and init continues.
        String versionCode = "";
        try {
            String packageName = context.getPackageName();
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        String savePath;
        // Prefers the app-specific external download folder. getExternalFilesDir returns null when
        // shared storage is unavailable, and the fallback builds the conventional per-app path by
        // hand under the external storage root.
        File externalFilesDir = context.getExternalFilesDir("download");
        if (externalFilesDir != null) {
            savePath = externalFilesDir.getPath();
        } else {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + mContext.getPackageName() + "/files/download";
        }

        String brand = Build.BRAND;
        String model = Build.MODEL;
        int sdkVersion = Build.VERSION.SDK_INT;

        // The cache and save directories are passed as path strings. The native return value is
        // not checked.
        globalInit(appId, context.getPackageName(), versionCode, appChannel, deviceId
                , context.getCacheDir().getPath(), savePath, downloadSetting, serverRegion,
                brand, model, sdkVersion);
        registerNetworkStatusReceiver(context);
    }

    private void registerNetworkStatusReceiver(Context context) {
        // Connectivity broadcasts go to a new NetworkStatusReceiver, registered on the application
        // context.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new NetworkStatusReceiver(), intentFilter);
    }

    /**
     * Returns -1 for a null config, otherwise the native result. The listener is stored before the
     * download starts, under the id that native getDownloadId derives from url, md5, save path and
     * file name, so callbacks carrying that id can find it.
     */
    public int download(DownloadConfig config) {
        if (config == null) {
            return -1;
        }
        if (config.getDownloadListener() != null) {
            int id = getDownloadId(config.getUrl(),
                    config.getMd5(),
                    config.getSavePath(), config.getFileName());
            mAllListeners.put(id, config.getDownloadListener());
        }
        return download(config.toJsonStr());
    }

    /**
     * Returns -1 for a null config, an empty config list or any exception while building the JSON
     * array. Both listeners are registered under the id from getMultiDownloadId before the native
     * call.
     */
    public int downloadMulti(DownloadMultiConfig downloadMultiConfig) {
        if (downloadMultiConfig == null) {
            return -1;
        }
        List<DownloadConfig> downloadConfigs = downloadMultiConfig.getConfigList();
        if (downloadConfigs.isEmpty()) {
            return -1;
        }
        int id = getMultiDownloadId(downloadMultiConfig);
        IDownloadListener downloadListener = downloadMultiConfig.getDownloadListener();
        if (downloadListener != null) {
            mAllListeners.put(id, downloadListener);
        }
        IDownloadMultiListener downloadMultiListener = downloadMultiConfig.getDownloadMultiListener();
        if (downloadMultiListener != null) {
            mAllMultiListeners.put(id, downloadMultiListener);
        }
        try {
            // Each task config becomes one element of the JSON array, in list order.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < downloadConfigs.size(); i++) {
                jsonArray.put(downloadConfigs.get(i).toJson());
            }
            return downloadMulti(jsonArray.toString(),
                    downloadMultiConfig.isShowNotification(),
                    downloadMultiConfig.getNotificationName());
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds the same JSON array that downloadMulti sends and asks native for its id. Returns -1
     * for an empty list or a thrown error.
     */
    public int getMultiDownloadId(DownloadMultiConfig downloadMultiConfig) {
        List<DownloadConfig> downloadConfigs = downloadMultiConfig.getConfigList();
        if (downloadConfigs.isEmpty()) {
            return -1;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < downloadConfigs.size(); i++) {
                jsonArray.put(downloadConfigs.get(i).toJson());
            }
            return getMultiDownloadId(jsonArray.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }

    /**
     * Unlike download, the listener is bound after native create returns, under whatever id it
     * returns.
     */
    public int create(DownloadConfig config) {
        if (config == null) {
            return -1;
        }
        int ret = create(config.toJsonStr());
        IDownloadListener downloadListener = config.getDownloadListener();
        if (downloadListener != null) {
            mAllListeners.put(ret, downloadListener);
        }
        return ret;
    }

    /**
     * Builds the same config array as downloadMulti but calls createMulti. Both listeners are
     * bound to the returned id afterwards, and any exception yields -1.
     */
    public int create(DownloadMultiConfig downloadMultiConfig) {
        if (downloadMultiConfig == null) {
            return -1;
        }
        List<DownloadConfig> downloadConfigs = downloadMultiConfig.getConfigList();
        if (downloadConfigs.isEmpty()) {
            return -1;
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < downloadConfigs.size(); i++) {
                jsonArray.put(downloadConfigs.get(i).toJson());
            }
            int ret = createMulti(jsonArray.toString(),
                    downloadMultiConfig.isShowNotification(),
                    downloadMultiConfig.getNotificationName());

            IDownloadListener downloadListener = downloadMultiConfig.getDownloadListener();
            if (downloadListener != null) {
                mAllListeners.put(ret, downloadListener);
            }
            IDownloadMultiListener downloadMultiListener = downloadMultiConfig.getDownloadMultiListener();
            if (downloadMultiListener != null) {
                mAllMultiListeners.put(ret, downloadMultiListener);
            }
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            return -1;
        }
    }


    /**
     * register a listener when download prepare, start, fail, success, cancel.
     * one download id can have only one listener,
     * but one listener can be bound to two or more download ids.
     */
    public void registerDownloadListener(int downloadId, IDownloadListener iDownloadListener) {
        mAllListeners.put(downloadId, iDownloadListener);
    }

    /**
     * removes the listener registered for the download id.
     */
    public void unRegisterDownloadListener(int downloadId) {
        mAllListeners.remove(downloadId);
    }

    /**
     * Replaces any group listener already held for multiId. The map keeps one listener per key.
     */
    public void registerDownloadMultiListener(int multiId, IDownloadMultiListener iDownloadMultiListener) {
        mAllMultiListeners.put(multiId, iDownloadMultiListener);
    }

    public void unRegisterDownloadMultiListener(int multiId) {
        mAllMultiListeners.remove(multiId);
    }

    /**
     * Asks native for the current state as JSON and parses it. This result is separate from the
     * cached objects that status callbacks mutate.
     */
    public DownloadInfo getDownloadInfo(int id) {
        return DownloadInfo.fromJson(getDownloadInfoJson(id));
    }

    public DownloadMultiInfo getDownloadMultiInfo(int id) {
        return DownloadMultiInfo.fromJson(getDownloadMultiInfoJson(id));
    }

    /**
     * Passes 0 as the reserved argument.
     */
    public void setThrottleNetSpeed(int downloadId, int speedKbPerSec) {
        setThrottleNetSpeed(downloadId, speedKbPerSec, 0);
    }

    /**
     * Returns the char code that NetworkStatusUtils reports for the application context.
     */
    private char getNetworkType() {
        return NetworkStatusUtils.getNetworkType(mContext);
    }

    /**
     * Parses params as a JSON object and forwards it to the host's reportEvent. Invalid JSON, or
     * an exception thrown by the host, is printed and swallowed.
     */
    private void reportEvent(String event, String params) {
        try {
            JSONObject paramsJson = new JSONObject(params);
            mDepend.reportEvent(event, paramsJson);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    //for cpp callback java
    private void notifyDownloadStatusFromNative(int downloadId,
                                                int status,
                                                long downloadBytes,
                                                int curSpeed,
                                                long totalSize) {
        // Reuses the cached info for this id, or creates it, so the same object persists across
        // callbacks. Each call overwrites status, speed and byte counts in place. For example, a
        // progress call with 512000 of 1024000 bytes leaves curBytes 512000 and totalBytes 1024000
        // on the object that earlier listeners received.
        DownloadInfo downloadInfo = getDownloadInfo(downloadId, status);
        downloadInfo.setTransientSpeed(curSpeed);
        downloadInfo.setCurBytes(downloadBytes);
        downloadInfo.setTotalBytes(totalSize);
        notifyDownloadStatus(downloadId, status, downloadInfo);
    }

    //all listeners are called on the main thread

    /**
     * @param status -4 cancel, -3 success, -2 pause, -1 fail, 1 prepare, 2 start, 4 progress
     * @param info   info
     */

    private void notifyDownloadStatus(int id, int status, DownloadInfo info) {
        // Falls back to the group listener. If task 7 has no listener of its own but
        // mMultiTaskIdMap maps it to 3, the IDownloadListener stored under 3 is used, and 3 is
        // kept for the cancel bookkeeping.
        Integer multiTaskId = null;
        IDownloadListener downloadListener = mAllListeners.get(id);
        if (downloadListener == null) {
            multiTaskId = mMultiTaskIdMap.get(id);
            if (multiTaskId != null) {
                downloadListener = mAllListeners.get(multiTaskId);
            }
        }
        // Nothing happens when there is neither a listener nor a notification to update.
        boolean showNotification = (info != null) ? info.isShowNotification() : false;
        if (downloadListener == null && !showNotification) {
            return;
        }

        final IDownloadListener finalDownloadListener = downloadListener;
        final Integer finalMultiTaskId = multiTaskId;
        NotificationListener notificationListener = null;
        NotificationInfo notificationInfo = null;
        // Notification state and one NotificationListener per id are created on the calling thread
        // and reused by later callbacks.
        if (showNotification) {
            notificationInfo = convertNotificationInfo(id, info);
            notificationListener = mNotificationListenerMap.get(id);
            if (notificationListener == null) {
                notificationListener = new NotificationListener(mContext, id);
                mNotificationListenerMap.put(id, notificationListener);
            }
        }
        final NotificationListener finalNotificationListener = notificationListener;
        final NotificationInfo finalNotificationInfo = notificationInfo;

        if (mainHandler == null) {
            //handler bound to the main thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Captures status and info. info is the cached mutable object, so a later callback can
        // change its fields before this runnable runs.
        mainHandler.post(() -> {
            switch (status) {
                case DownloadStatus.FAILED: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnFail(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnFail(finalNotificationInfo);
                    }
                    break;
                }
                case DownloadStatus.PREPARE: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnPrepare(info);
                    }
                    // Prepare starts the download service through DownloadComponentManager whether
                    // or not a listener exists. There is no notification update for prepare.
                    DownloadComponentManager.getDownloadServiceHandler().startService(mContext);
                    break;
                }
                case DownloadStatus.START: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnStart(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnStart(finalNotificationInfo);
                    }
                    break;
                }
                case DownloadStatus.SUCCEED: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnSuccess(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnSuccess(finalNotificationInfo);
                    }
                    // Success drops the cached info and notification state, so a later run under
                    // the same id starts fresh. The listener stays registered.
                    mDownloadInfoMap.remove(id);
                    mNotificationInfoMap.remove(id);
                    break;
                }
                case DownloadStatus.PAUSED: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnPause(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnPause(finalNotificationInfo);
                    }
                    break;
                }
                case DownloadStatus.CANCELED: {
                    // On cancel, the task leaves its group's pending set. When the last task of
                    // the group is canceled, the group's IDownloadListener is removed as well.
                    if (finalMultiTaskId != null) {
                        Set<Integer> taskIds = mTaskIdsMap.get(finalMultiTaskId);
                        if (taskIds != null) {
                            taskIds.remove(id);
                            if (taskIds.isEmpty()) {
                                mAllListeners.remove(finalMultiTaskId);
                            }
                        }
                    }
                    // The task's own listener is removed before the callback, but the captured
                    // listener still receives OnCancel.
                    mAllListeners.remove(id);
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnCancel(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnCancel(finalNotificationInfo);
                    }
                    mDownloadInfoMap.remove(id);
                    mNotificationInfoMap.remove(id);
                    break;
                }
                case DownloadStatus.PROGRESS: {
                    if (finalDownloadListener != null) {
                        finalDownloadListener.OnProgress(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnProgress(finalNotificationInfo);
                    }
                    break;
                }

            }
        });
    }

    /**
     * The file name and notification name are copied only when the entry is first created. Status
     * and byte counts are refreshed on every call.
     */
    private NotificationInfo convertNotificationInfo(int id, DownloadInfo downloadInfo) {
        NotificationInfo notificationInfo = mNotificationInfoMap.get(id);
        if (notificationInfo == null) {
            notificationInfo = new NotificationInfo();
            notificationInfo.fileName = downloadInfo.getFileName();
            notificationInfo.bizType = NotificationInfo.BizType.DOWNLOAD;
            notificationInfo.notificationName = downloadInfo.getNotificationName();
            mNotificationInfoMap.put(id, notificationInfo);
        }
        notificationInfo.status = downloadInfo.getStatus();
        notificationInfo.curBytes = downloadInfo.getCurBytes();
        notificationInfo.totalBytes = downloadInfo.getTotalBytes();
        return notificationInfo;
    }


    private long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }


    //for multi-cpp callback java
    private void notifyMultiDownloadStatusFromNative(int downloadId,
                                                     int status,
                                                     long downloadBytes,
                                                     int curSpeed,
                                                     long totalSize) {
        // Mirrors the single-task path, using the cached DownloadMultiInfo for this multi id.
        DownloadMultiInfo multiInfo = getMultiInfo(downloadId, status);
        multiInfo.setTransientSpeed(curSpeed);
        multiInfo.setCurBytes(downloadBytes);
        multiInfo.setTotalBytes(totalSize);
        notifyMultiDownloadStatus(downloadId, status, multiInfo);
    }

    private void notifyMultiDownloadStatus(int multiId, int status, DownloadMultiInfo info) {
        // Only the group listener is looked up. There is no fallback like the one for single
        // tasks.
        IDownloadMultiListener downloadMultiListener = mAllMultiListeners.get(multiId);
        boolean showNotification = (info != null) ? info.isShowNotification() : false;
        if (downloadMultiListener == null && !showNotification) {
            return;
        }

        NotificationListener notificationListener = null;
        NotificationInfo notificationInfo = null;
        if (showNotification) {
            notificationInfo = convertNotificationInfo(multiId, info);
            notificationListener = mNotificationListenerMap.get(multiId);
            if (notificationListener == null) {
                notificationListener = new NotificationListener(mContext, multiId);
                mNotificationListenerMap.put(multiId, notificationListener);
            }
        }
        final NotificationListener finalNotificationListener = notificationListener;
        final NotificationInfo finalNotificationInfo = notificationInfo;

        if (mainHandler == null) {
            //handler bound to the main thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(() -> {
            switch (status) {
                case DownloadStatus.FAILED: {
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiFail(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnFail(finalNotificationInfo);
                    }
                    break;
                }
                // Prepare only starts the download service, because the group listener has no
                // prepare callback.
                case DownloadStatus.PREPARE: {
                    DownloadComponentManager.getDownloadServiceHandler().startService(mContext);
                    break;
                }
                case DownloadStatus.START: {
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiStart(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnStart(finalNotificationInfo);
                    }
                    break;
                }
                case DownloadStatus.PAUSED: {
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiPause(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnPause(finalNotificationInfo);
                    }
                    break;
                }
                case DownloadStatus.SUCCEED: {
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiSuccess(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnSuccess(finalNotificationInfo);
                    }
                    mMultiInfoMap.remove(multiId);
                    mNotificationInfoMap.remove(multiId);
                    break;
                }
                // info's id is the multiId set by getMultiInfo, so this removes the group
                // listener. The captured listener still receives OnMultiCancel.
                case DownloadStatus.CANCELED: {
                    if (info != null) {
                        mAllMultiListeners.remove(info.getId());
                    }
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiCancel(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnCancel(finalNotificationInfo);
                    }
                    mMultiInfoMap.remove(multiId);
                    mNotificationInfoMap.remove(multiId);
                    break;
                }
                case DownloadStatus.PROGRESS: {
                    if (downloadMultiListener != null) {
                        downloadMultiListener.OnMultiProgress(info);
                    }
                    if (finalNotificationListener != null) {
                        finalNotificationListener.OnProgress(finalNotificationInfo);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Same as the single-task overload, except that no file name is copied.
     */
    private NotificationInfo convertNotificationInfo(int multiId, DownloadMultiInfo downloadMultiInfo) {
        NotificationInfo notificationInfo = mNotificationInfoMap.get(multiId);
        if (notificationInfo == null) {
            notificationInfo = new NotificationInfo();
            notificationInfo.bizType = NotificationInfo.BizType.DOWNLOAD;
            notificationInfo.notificationName = downloadMultiInfo.getNotificationName();
            mNotificationInfoMap.put(multiId, notificationInfo);
        }
        notificationInfo.status = downloadMultiInfo.getStatus();
        notificationInfo.curBytes = downloadMultiInfo.getCurBytes();
        notificationInfo.totalBytes = downloadMultiInfo.getTotalBytes();
        return notificationInfo;
    }


    /**
     * Returns the cached info for id, or a new one stored in the map, with its status set to the
     * given value in both cases.
     */
    private DownloadInfo getDownloadInfo(int id, int status) {
        DownloadInfo downloadInfo = mDownloadInfoMap.get(id);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setId(id);
            downloadInfo.setStatus(status);
            mDownloadInfoMap.put(id, downloadInfo);
        } else {
            downloadInfo.setStatus(status);
        }
        return downloadInfo;
    }

    /**
     * Multi-download counterpart of getDownloadInfo, backed by mMultiInfoMap.
     */
    private DownloadMultiInfo getMultiInfo(int id, int status) {
        DownloadMultiInfo info = mMultiInfoMap.get(id);
        if (info == null) {
            info = new DownloadMultiInfo();
            info.setId(id);
            info.setStatus(status);
            mMultiInfoMap.put(id, info);
        } else {
            info.setStatus(status);
        }
        return info;
    }

    /**
     * Receives a group's task ids as one underscore-separated string. For example, "12_15_" maps
     * tasks 12 and 15 to multiTaskId, and the empty part is skipped. A non-numeric part throws
     * NumberFormatException, leaving the ids before it mapped. If no ids are found, any existing
     * set for the multi id is left in place.
     */
    private void notifyMultiTaskId(int multiTaskId, String taskIds) {
        String[] ids = taskIds.split("_");
        Set<Integer> taskIdSet = new HashSet<>();
        for (int i = 0; i < ids.length; i++) {
            if (!TextUtils.isEmpty(ids[i])) {
                int taskId = Integer.parseInt(ids[i]);
                mMultiTaskIdMap.put(taskId, multiTaskId);
                taskIdSet.add(taskId);
            }
        }
        if (!taskIdSet.isEmpty()) {
            mTaskIdsMap.put(multiTaskId, taskIdSet);
        }
    }

    private native int create(String configJson);

    private native int createMulti(String configsJson, boolean showNotification, String notificationName);

    private native int download(String configJson);

    private native int downloadMulti(String configsJson, boolean showNotification, String notificationName);

    private native String getDownloadInfoJson(int id);

    private native String getDownloadMultiInfoJson(int id);

    /**
     * Listeners are stored under this result before downloadMulti runs, so they only receive
     * callbacks carrying the same id.
     */
    private native int getMultiDownloadId(String configsJson);

    private native int globalInit(String appId, String packageName, String versionCode, String channel,
            String deviceId, String cacheDir, String downloadDir, String downloadSetting, int serverRegion,
            String brand, String model, int sdkVersion);

    /**
     * Cancel callbacks for the id clear its cached info, notification state and listener.
     */
    public native void cancel(int id, boolean deleteFile);

    /**
     * download uses this to key the listener before the task starts.
     */
    public native int getDownloadId(String url, String md5, String savePath, String fileName);

    public native boolean isDownloading(int id);

    /**
     * Accepts the same char code that getNetworkType returns.
     */
    public native void notifyNetworkChange(char networkType);

    public native void pause(int id);

    public native void setLogPriority(int priority);

    public native void setOnlyWifi(int id, boolean onlyWifi);

    /**
     * The two-argument overload calls this with reserved set to 0.
     */
    public native void setThrottleNetSpeed(int id, int throttleNetSpeed, int reserved);

    public native void start(int id);

    public native boolean updateGlobalSetting(String setting);
}
