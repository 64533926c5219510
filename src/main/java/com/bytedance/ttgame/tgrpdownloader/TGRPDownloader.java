/*
 * Wraps one native downloader object. Its handle is fetched in the constructor and passed as the
 * first argument to nearly every native call, and configuration setters and download requests
 * simply forward to it. After an init call, the success state of notifyInitFromNative clears and
 * refills two lookup maps: resPath to index, and index to ResInfo. Every later query or callback
 * turns the int index arrays it gets from native code into ResInfo objects through the index map.
 * Download requests return a batch id, which keys the per-batch listener map until that batch's
 * end state removes it. Until the maps are filled, index lookups return null, so lists built from
 * them can hold null entries and getResInfo returns null.
 */
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.bytedance.ttgame.downloader.settings.DownloadSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from obtain, since the constructor is private. Each instance holds its own
 * native handle and its own listener slots.
 */
public class TGRPDownloader {

    private static final String TAG = "TGRPDownloader(java)";

    // callback
    private TGRPInitListener mTGRPInitListener = null;
    /**
     * One listener slot for per-resource events, states 1 to 5 in notifyResDownloadFromNative.
     * Registering again replaces the previous listener rather than adding a second one.
     */
    private TGRPResInfoDownloadListener mResDownloadListener = null;
    /**
     * A single slot for the queue-wide events, states 9 to 12, which
     * notifyGlobalDownloadFromNative handles.
     */
    private TGRPGlobalDownloadListener mGlobalDownloadListener = null;
    /**
     * Maps batch id to listener. An entry is put only when a download call returns an id of 0 or
     * more, even if the listener passed is null. It is removed only when state 8 arrives for that
     * id, so a batch that never ends keeps its entry.
     */
    private final Map<Integer, TGRPBatchDownloadListener> mBatchDownloadListenerMap = new HashMap<>();

    // ResInfo
    private boolean mIsInited = false;
    private volatile boolean mIsIniting = false;

    /**
     * Maps resPath to index and is filled by setResInfo for non-negative indexes only. getResInfo
     * reads this map first and then resolves the index through resInfoMap.
     */
    private final Map<String, Integer> resPathMap = new HashMap<>();
    /**
     * Maps index to ResInfo for every entry setResInfo receives, negative indexes included. All
     * int arrays coming from native code are resolved here, and SparseArray.get yields null for an
     * index that was never put.
     */
    private final SparseArray<ResInfo> resInfoMap = new SparseArray<>();
    /**
     * Reused containers for onInitSuccess: the same three list objects are cleared and refilled at
     * each init success that reaches a listener. A listener that keeps references to them will see
     * their contents replaced later.
     */
    private final List<ResInfo> mAddResList = new ArrayList<>();
    private final List<ResInfo> mDeleteResList = new ArrayList<>();
    private final List<ResInfo> mModifyResList = new ArrayList<>();

    // local variables
    /** Handle of the native TGRPDownloader object */
    private final long mNativeTGRPDownloader;

    /** Key used to distinguish between TGRPDownloader objects */
    protected final String mKey;

    /**
     * Kept together with mKey and mSubPath because nativeDeleteNativeTGRPDownloader finds the
     * native object by these three strings, not by the handle.
     */
    protected final String mParentPath;

    protected final String mSubPath;

    private Context mContext;

    private DownloadSetting mDownloadSetting;


    /**
     * The native object is created from the raw arguments before any field is assigned. The
     * resulting handle is final, and it is the one every handle-based native call in this class
     * receives.
     */
    private TGRPDownloader(Context appContext, String tgrpName, String parentPath, String subPath) {
        mNativeTGRPDownloader = getNativeTGRPDownloader(tgrpName, parentPath, subPath);
        mKey = tgrpName;
        mParentPath = parentPath;
        mSubPath = subPath;
        mContext = appContext;
        mDownloadSetting = DownloadSetting.getInstance();
    }

    /**
     * Package-private factory with no caching: each call creates a new Java wrapper and calls
     * getNativeTGRPDownloader again.
     */
    static TGRPDownloader obtain(Context appContext, String tgrpName, String parentPath, String subPath) {
        return new TGRPDownloader(appContext, tgrpName, parentPath, subPath);
    }


    /**
     * Get the key value for the TgrpDownloader object
     *
     * @return key
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Delete the native TGRPDownloader identified by key, parent path and sub path
     */
    protected void deleteNativeTGRPDownloader() {
        // Identifies the native object by the three construction strings rather than by
        // mNativeTGRPDownloader.
        nativeDeleteNativeTGRPDownloader(mKey, mParentPath, mSubPath);
    }

    /**
     * get current downloading file count
     *
     * @return count
     */
    public int getDownloadingFileCount() {
        return nativeGetDownloadingFileCount(mNativeTGRPDownloader);
    }

    /**
     * register InitListener
     */
    public TGRPDownloader registerInitListener(TGRPInitListener tgrpInitListener) {
        // Replaces any earlier init listener. The slot is cleared after a successful init is
        // delivered to it, so a listener must be registered again before each later init it should
        // hear about. On init failure the listener stays registered.
        this.mTGRPInitListener = tgrpInitListener;
        return this;
    }

    /**
     * unregister InitListener
     */
    public TGRPDownloader unregisterInitListener() {
        this.mTGRPInitListener = null;
        return this;
    }

    /**
     * register ResInfoDownloadListener
     */
    public TGRPDownloader registerResInfoDownloadListener(TGRPResInfoDownloadListener resDownloadListener) {
        this.mResDownloadListener = resDownloadListener;
        return this;
    }

    /**
     * unregister ResDownloadListener
     */
    public TGRPDownloader unregisterResInfoDownloadListener() {
        this.mResDownloadListener = null;
        return this;
    }

    /**
     * register GlobalDownloadListener
     */
    public TGRPDownloader registerGlobalDownloadListener(TGRPGlobalDownloadListener downloadListener) {
        this.mGlobalDownloadListener = downloadListener;
        return this;
    }

    /**
     * unregister GlobalDownloadListener
     */
    public TGRPDownloader unregisterGlobalDownloadListener() {
        this.mGlobalDownloadListener = null;
        return this;
    }

    /**
     * Set the number of maximum parallel download tasks
     */
    public TGRPDownloader setMaxParallelCount(int num) {
        // Forwards the value to native code with no check here. Like the other setters and
        // register calls, it returns this so calls can be chained in one expression.
        setNativeMaxParallelCount(mNativeTGRPDownloader, num);
        return this;
    }

    /**
     * Sets the maximum download speed
     */
    public TGRPDownloader setThrottleNetSpeed(long speed) {
        setNativeThrottleNetSpeed(mNativeTGRPDownloader, speed);
        return this;
    }

    /**
     *  set only wifi download
     */
    public TGRPDownloader setOnlyWifi(boolean onlyWifi) {
        setNativeOnlyWifi(mNativeTGRPDownloader, onlyWifi);
        return this;
    }

    /**
     * set download retry time
     */
    public TGRPDownloader setRetryTime(int retryTime) {
        setNativeRetryTime(mNativeTGRPDownloader, retryTime);
        return this;
    }

    /**
     * set download use multi range
     */
    private TGRPDownloader setUseMultiRange(boolean useMultiRange) {
        setNativeUseMultiRange(mNativeTGRPDownloader, useMultiRange);
        return this;
    }

    /**
     * init res info by download from url
     */
    public void init(String tgrpResUrl) {
        // Returns no status. The outcome reaches the init listener only through
        // notifyInitFromNative, as state -2 on failure and -1 on success, and isInited or
        // isIniting can be polled meanwhile.
        nativeInit(mNativeTGRPDownloader, tgrpResUrl);
    }

    /**
     * init res info by download from single url and create backup download target
     */
    public void init(String tgrpResHostUrl, String[] hostBackUps) {
        nativeInitWithBackUpHost(mNativeTGRPDownloader, tgrpResHostUrl, hostBackUps);
    }

    /**
     * init res info by download from single url
     * and create backup download target
     * and create diff patch urls
     */
    public void init(String tgrpResHostUrl, String[] hostBackUps, String[] diffPatchUrls) {
        nativeInitWithBackUpHostWithDiffPatchUrls(mNativeTGRPDownloader, tgrpResHostUrl, hostBackUps, diffPatchUrls);
    }

    /**
     * check current TGRPDownloader is inited
     */
    public boolean isInited() {
        // Besides returning the native flag, this overwrites the cached mIsInited that
        // getResInfoList checks. That list therefore follows whatever this call last saw, as well
        // as the true value set by notifyInitFromNative.
        mIsInited = nativeIsInited(mNativeTGRPDownloader);
        return mIsInited;
    }

    /**
     * check current TGRPDownloader is initing
     */
    public boolean isIniting() {
        return nativeIsIniting(mNativeTGRPDownloader);
    }

    /**
     * get Res Info list size
     */
    public int getResCount() {
        return nativeGetResCount(mNativeTGRPDownloader);
    }

    /**
     * get res list
     */
    private void setResInfoList() {
        // Both maps are cleared first so entries from a previous init do not survive. Afterwards
        // they gain entries only through setResInfo.
        resInfoMap.clear();
        resPathMap.clear();
        nativeGetResInfoList(mNativeTGRPDownloader);
        nativeGetOldDeleteResInfoList(mNativeTGRPDownloader);
    }

    private void setResInfo(long dataLength, String md5, String resPath, String absPath, int index) {
        ResInfo resInfo = new ResInfo(dataLength, md5, resPath, absPath, index);
        // Negative indexes skip resPathMap, so getResInfo cannot find them by path. They are still
        // stored in resInfoMap, where native index arrays, such as the delete list given at init,
        // can resolve them.
        if (index >= 0) {
            resPathMap.put(resInfo.resPath, resInfo.index);
        }
        // A repeated index replaces the earlier entry here, just as a repeated path does in
        // resPathMap.
        resInfoMap.put(resInfo.index, resInfo);
    }

    /**
     * Returns null both for an unknown path and for any lookup made before the maps are filled.
     */
    public ResInfo getResInfo(String resPath) {
        Integer index = resPathMap.get(resPath);
        if (index == null) {
            return null;
        } else {
            return resInfoMap.get(index);
        }
    }

    /**
     * Returns an empty list while mIsInited is false. Otherwise it walks indexes from 0 up to the
     * resource count and skips gaps: with a count of 3 and entries only at 0 and 2, the result
     * holds those two. Entries with negative indexes are never included.
     */
    public List<ResInfo> getResInfoList() {
        List<ResInfo> list = new ArrayList<>(getResCount());
        if (mIsInited) {
            // getResCount is a native call and runs again on every iteration.
            for (int i = 0; i < getResCount(); i++) {
                ResInfo resInfo = resInfoMap.get(i);
                if (resInfo != null) {
                    list.add(resInfo);
                }
            }
        }
        return list;
    }

    public List<ResInfo> getDownloadedResInfoList() {
        // Unlike getResInfoList, this has no null filter and no init check, so an id with no entry
        // in resInfoMap adds a null element.
        final int[] listDownloadedResId = nativeGetDownloadedResInfoList(mNativeTGRPDownloader);
        List<ResInfo> list = new ArrayList<>(listDownloadedResId.length);
        for (int index : listDownloadedResId) {
            list.add(resInfoMap.get(index));
        }
        return list;
    }

    public List<ResInfo> getNotDownloadedResInfoList() {
        // Uses the same index-to-ResInfo mapping as getDownloadedResInfoList, with the same null
        // elements for unmapped ids.
        final int[] listNotDownloadedResId = nativeGetNotDownloadedResInfoList(mNativeTGRPDownloader);
        List<ResInfo> list = new ArrayList<>(listNotDownloadedResId.length);
        for (int index : listNotDownloadedResId) {
            list.add(resInfoMap.get(index));
        }
        return list;
    }

    public List<ResInfo> getResInfoListByLabel(String label) {
        // The total resource count serves only as a capacity hint. The label's index array decides
        // the contents, and unmapped ids become null elements.
        List<ResInfo> list = new ArrayList<>(getResCount());
        for (int index : nativeGetResInfoListByLabel(mNativeTGRPDownloader, label)) {
            list.add(resInfoMap.get(index));
        }
        return list;
    }

    public long getListResDataTotalBytes(List<ResInfo> list) {
        // An empty list returns 0 without reaching native code. Otherwise the total is computed
        // natively from the resPath strings, not from the dataLength fields of the ResInfo
        // objects.
        if (list.isEmpty()) {
            return 0;
        }
        String[] paths = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            paths[i] = list.get(i).getResPath();
        }
        return nativeGetListResDataTotalBytes(mNativeTGRPDownloader, paths);
    }

    public long getAllResDataTotalBytes() {
        return nativeGetAllResDataTotalBytes(mNativeTGRPDownloader);
    }

    public long getListResDataDownloadedBytes(List<ResInfo> list) {
        // Same path-based handoff as getListResDataTotalBytes, with 0 for an empty list.
        if (list.isEmpty()) {
            return 0;
        }
        String[] paths = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            paths[i] = list.get(i).getResPath();
        }
        return nativeGetListResDataDownloadedBytes(mNativeTGRPDownloader, paths);
    }

    public long getAllResDataDownloadedBytes() {
        return nativeGetAllResDataDownloadedBytes(mNativeTGRPDownloader);
    }

    public long getTotalBytesByLabel(String label) {
        // Takes two native round trips: the label is resolved to indexes and mapped to ResInfo,
        // and those are turned back into paths. A label with no resources stops at the empty-list
        // check and gives 0.
        return getListResDataTotalBytes(getResInfoListByLabel(label));
    }

    public long getDownloadedBytesByLabel(String label) {
        return getListResDataDownloadedBytes(getResInfoListByLabel(label));
    }

    /**
     * check res is downloaded or not
     *
     * @param resPath 资源相对路径
     * @return true: already downloaded
     * false: not downloaded
     */
    public boolean isResFileDownloaded(String resPath) {
        return nativeIsResFileDownloaded(mNativeTGRPDownloader, resPath);
    }

    /**
     * check res is downloaded or not
     *
     * @param resInfo ResInfo
     * @return true: already downloaded
     * false: not downloaded
     */
    public boolean isResFileDownloaded(ResInfo resInfo) {
        return isResFileDownloaded(resInfo.resPath);
    }

    /**
     * check local all res is downloaded or not
     *
     * @return true: all the res has been downloaded
     * false: at least one res is not downloaded
     */
    public boolean isAllFilesDownloaded(){
        // Issues one native check per resource and stops at the first one not downloaded. An empty
        // list gives true, and that includes every call made while mIsInited is false, because
        // getResInfoList then returns nothing.
        List<ResInfo> resInfos = getResInfoList();
        for (ResInfo info: resInfos) {
            if (!isResFileDownloaded(info)){
                return false;
            }
        }
        return true;
    }

    /**
     * check res file is correct or not
     *
     * @param resPath 资源相对路径
     * @return true: 是正确的
     * false: exists resources with errors
     */
    public boolean isResFileCorrect(String resPath) {
        return nativeIsResFileCorrect(mNativeTGRPDownloader, resPath);
    }

    /**
     * check res file is correct or not
     *
     * @param resInfo ResInfo
     * @return true: 是正确的
     * false: exists resources with errors
     */
    public boolean isResFileCorrect(ResInfo resInfo) {
        return isResFileCorrect(resInfo.resPath);
    }

    /**
     * downloads all the resources described by this object
     */
    public int downloadAllRes() {
        // Defaults to unordered download with no batch listener.
        return downloadAllRes(false, null);
    }

    /**
     * download all res
     *
     * @param isOrderDownload 是否按描述顺序下载
     */
    public int downloadAllRes(boolean isOrderDownload) {
        return downloadAllRes(isOrderDownload, null);
    }

    /**
     * download all res
     *
     * @param tgrpBatchDownloadListener download callback
     */
    public int downloadAllRes(TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        return downloadAllRes(false, tgrpBatchDownloadListener);
    }

    /**
     * downloads all the resources described by this object;
     * each batch of download actions that receives a unique return value as an id for object processing
     *
     * @param isOrderDownload download order
     * @param tgrpBatchDownloadListener download callback
     */
    public int downloadAllRes(boolean isOrderDownload, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        // A non-negative return is the batch id, stored with the listener so
        // notifyBatchDownloadFromNative can find it. For example, a return of 5 maps 5 to this
        // listener until state 8 arrives with batchId 5. A negative return is passed back
        // unchanged and stores nothing.
        int state = nativeDownloadAllRes(mNativeTGRPDownloader, isOrderDownload);
        if (state >= 0) {
            mBatchDownloadListenerMap.put(state, tgrpBatchDownloadListener);
        }
        return state;
    }

    /**
     * download specific res list
     *
     * @param resInfoList All resources that need to be downloaded
     */
    public int downloadResList(List<ResInfo> resInfoList) {
        // Overloads fill in unordered download and no listener for whatever the caller leaves out.
        return downloadResList(resInfoList, false, null);
    }

    /**
     * download specific res list
     *
     * @param resInfoList All resources that need to be downloaded
     * @param isOrderDownload download order
     */
    public int downloadResList(List<ResInfo> resInfoList, boolean isOrderDownload) {
        return downloadResList(resInfoList, isOrderDownload, null);
    }

    /**
     * download specific res list
     *
     * @param resInfoList All resources that need to be downloaded
     * @param TGRPBatchDownloadListener download callback
     */
    public int downloadResList(List<ResInfo> resInfoList, TGRPBatchDownloadListener TGRPBatchDownloadListener) {
        return downloadResList(resInfoList, false, TGRPBatchDownloadListener);
    }

    /**
     * download specific res list;
     * a unique return for each batch of download actions that receives a unique return as an id
     * for object processing
     *
     * @param resInfoList All resources that need to be downloaded
     * @param isOrderDownload download order
     * @param tgrpBatchDownloadListener Download callback
     */
    public int downloadResList(List<ResInfo> resInfoList, boolean isOrderDownload, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        // Every element must be non-null, since its resPath is read. Paths keep the list's order,
        // and an empty list sends an empty array.
        final String[] paths = new String[resInfoList.size()];
        for (int i = 0; i < resInfoList.size(); ++i) {
            paths[i] = resInfoList.get(i).getResPath();
        }
        int state = nativeDownloadResList(mNativeTGRPDownloader, paths, isOrderDownload);
        // Same batch-id rule as downloadAllRes: only an id of 0 or more registers the listener.
        if (state >= 0) {
            mBatchDownloadListenerMap.put(state, tgrpBatchDownloadListener);
        }
        return state;
    }

    public int downloadResInDirectory(String directoryPath) {
        return downloadResInDirectory(directoryPath, false, null);
    }

    public int downloadResInDirectory(String directoryPath, boolean isOrderDownload) {
        return downloadResInDirectory(directoryPath, isOrderDownload, null);
    }

    public int downloadResInDirectory(String directoryPath, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        return downloadResInDirectory(directoryPath, false, tgrpBatchDownloadListener);
    }

    /**
     * download resources under the specified path
     *
     * @param directoryPath Path information to be downloaded
     * @param isOrderDownload 顺序下载否
     * @param tgrpBatchDownloadListener Download callback
     */
    public int downloadResInDirectory(String directoryPath, boolean isOrderDownload, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        // The directory path goes to native code as given, and listener registration follows the
        // same id rule as the other download calls.
        int state = nativeDownloadResInDirectory(mNativeTGRPDownloader, directoryPath, isOrderDownload);
        if (state >= 0) {
            mBatchDownloadListenerMap.put(state, tgrpBatchDownloadListener);
        }
        return state;
    }

    public int downloadByLabel(String label) {
        return downloadByLabel(label, false, null);
    }

    public int downloadByLabel(String label, boolean isOrderDownload) {
        return downloadByLabel(label, isOrderDownload, null);
    }

    public int downloadByLabel(String label, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        return downloadByLabel(label, false, tgrpBatchDownloadListener);
    }

    /**
     * Downloads resources by label
     *
     * @param label Label to download
     * @param isOrderDownload Sequential download or not
     * @param tgrpBatchDownloadListener Download callback
     */
    public int downloadByLabel(String label, boolean isOrderDownload, TGRPBatchDownloadListener tgrpBatchDownloadListener) {
        int state = nativeDownloadByLabel(mNativeTGRPDownloader, label, isOrderDownload);
        if (state >= 0) {
            mBatchDownloadListenerMap.put(state, tgrpBatchDownloadListener);
        }
        return state;
    }

    public void pauseDownload() {
        // Delegates with id -1, which no id stored in mBatchDownloadListenerMap can equal, since
        // only ids of 0 or more are stored.
        pauseDownload(-1);
    }

    public void pauseDownload(int id) {
        // Pausing leaves mBatchDownloadListenerMap untouched, so a batch's listener stays until
        // its end state.
        nativePauseDownload(mNativeTGRPDownloader, id);
    }

    /**
     * Delete a local resource
     *
     * @param resPath resPath
     * @return true if deleted, otherwise false
     */
    public boolean deleteRes(String resPath) {
        return nativeDeleteRes(mNativeTGRPDownloader, resPath);
    }

    /**
     * Delete a local resource
     *
     * @param resInfo ResInfo
     * @return true if deleted, otherwise false
     */
    public boolean deleteRes(ResInfo resInfo) {
        return deleteRes(resInfo.resPath);
    }

    /**
     * Handles two states: -2 reports failure and -1 reports success, while any other state is only
     * logged. On success the ResInfo maps are rebuilt before the index arrays are resolved, so the
     * add, delete and modify lists refer to the new data.
     */
    private void notifyInitFromNative(int state, int errorCode, String errorMessage,
                                      int[] addList, int[] deleteList, int[] modifyList) {
        Log.i(TAG, "notifyInit: what:" + state + " errorCode:" + errorCode + " errorMsg:" + errorMessage);
        Log.i(TAG, "notifyInit: " + Arrays.toString(addList) + Arrays.toString(deleteList) + Arrays.toString(modifyList));

        // Read once into a local so the null check and the call use the same listener even if the
        // field changes in between.
        final TGRPInitListener tgrpInitListener = this.mTGRPInitListener;

        switch (state) {
            // init fail
            case -2: {
                // Failure leaves the listener registered and mIsInited unchanged, so a later init
                // can still report to the same listener.
                Log.e(TAG, "notifyResDownload: init_fail errorCode = " + errorCode + " errorMsg = " + errorMessage);
                if (tgrpInitListener != null) {
                    tgrpInitListener.onInitFail(errorCode, errorMessage);
                }
                break;
            }

            // init success
            case -1: {

                // Runs whether or not a listener is registered, so the maps are current after
                // every successful init.
                setResInfoList();

                if (tgrpInitListener != null) {
                    mAddResList.clear();
                    mDeleteResList.clear();
                    mModifyResList.clear();
                    // An index missing from resInfoMap adds null to the list.
                    for (int resIndex : addList) {
                        mAddResList.add(resInfoMap.get(resIndex));
                    }

                    for (int resIndex : deleteList) {
                        mDeleteResList.add(resInfoMap.get(resIndex));
                    }

                    for (int resIndex : modifyList) {
                        mModifyResList.add(resInfoMap.get(resIndex));
                    }

                    tgrpInitListener.onInitSuccess(mAddResList, mDeleteResList, mModifyResList);
                    // Cleared after delivery, so each registration covers a single successful
                    // init.
                    mTGRPInitListener = null;
                }
                // Set only after onInitSuccess returns. On a first init, a getResInfoList call
                // made inside that callback returns an empty list unless isInited() has already
                // refreshed the flag.
                mIsInited = true;
                break;
            }
        }
    }

    /**
     * Handles per-resource events, states 1 to 5, and ignores any other state. Each case maps
     * resInfoIndex through resInfoMap, so a listener can receive null for an unmapped index.
     * curBytes and totalBytes matter only for state 5, and the error fields only for state 4.
     */
    private void notifyResDownloadFromNative(int state, int resInfoIndex, int errorCode, String errorMessage, long curBytes, long totalBytes) {
        final TGRPResInfoDownloadListener resDownloadListener = mResDownloadListener;
        switch (state) {
            // download start
            case 1: {
                if (resDownloadListener != null) {
                    resDownloadListener.onResDownloadStart(resInfoMap.get(resInfoIndex));
                }
                break;
            }

            // download pause
            case 2: {
                if (resDownloadListener != null) {
                    resDownloadListener.onResDownloadPause(resInfoMap.get(resInfoIndex));
                }
                break;
            }

            // download success
            case 3: {
                if (resDownloadListener != null) {
                    resDownloadListener.onResDownloadSuccess(resInfoMap.get(resInfoIndex));
                }
                break;
            }

            // download fail
            case 4: {
                // The log line reads the resPath when resInfoIndex is mapped, and the index
                // otherwise, even when no listener is registered.
                Log.e(TAG, "notifyResDownload: download_fail "
                        + (resInfoMap.get(resInfoIndex) != null ? resInfoMap.get(resInfoIndex).resPath : "index " + resInfoIndex) + " errorCode = " + errorCode + " errorMsg = " + errorMessage);
                if (resDownloadListener != null) {
                    resDownloadListener.onResDownloadFail(resInfoMap.get(resInfoIndex), errorCode, errorMessage);
                }
                break;
            }

            // download progress
            case 5: {
                if (resDownloadListener != null) {
                    resDownloadListener.onResDownloadProgress(resInfoMap.get(resInfoIndex), curBytes, totalBytes);
                }
                break;
            }
        }
    }

    /**
     * Handles batch events, states 6 to 8, routed by batchId to the listener stored when the
     * download call returned that id. For an unknown id nothing is called, though state 8 still
     * removes the id.
     */
    private void notifyBatchDownloadFromNative(int state, int batchId, long curBytes,
                                               long totalBytes, String errorMsg,
                                               int[] successList, int[] failList) {
        Log.i(TAG, "notifyBatchDownload: what:" + state + " batchId:" + batchId + " curBytes:" + curBytes + " totalBytes:" + totalBytes
                + " " + Arrays.toString(successList) + Arrays.toString(failList));
        final TGRPBatchDownloadListener tgrpBatchDownloadListener = mBatchDownloadListenerMap.get(batchId);
        switch(state) {
            // batch download start
            case 6: {
                // For the start state, the successList array carries the batch's resources and
                // becomes the list given to onBatchStart. failList is not read here.
                if (tgrpBatchDownloadListener != null) {
                    List<ResInfo> existSuccessList = new ArrayList<>();
                    for (int resInfoId : successList) {
                        existSuccessList.add(resInfoMap.get(resInfoId));
                    }
                    tgrpBatchDownloadListener.onBatchStart(existSuccessList);
                }
                break;
            }
            // batch download progress
            case 7: {
                if (tgrpBatchDownloadListener != null) {
                    tgrpBatchDownloadListener.onBatchProgress(curBytes, totalBytes);
                }
                break;
            }
            // batch download end
            case 8: {
                Log.i(TAG, "notifyResDownload: download_queue_empty");
                if (tgrpBatchDownloadListener != null) {
                    List<ResInfo> existSuccessList = new ArrayList<>();
                    List<ResInfo> existFailList = new ArrayList<>();

                    // Both arrays are mapped through resInfoMap without filtering, so unmapped ids
                    // appear as null elements.
                    for (int resInfoId : successList) {
                        existSuccessList.add(resInfoMap.get(resInfoId));
                    }
                    for (int resInfoId : failList) {
                        existFailList.add(resInfoMap.get(resInfoId));
                    }
                    // The error code arrives in the curBytes slot and is narrowed to int, which
                    // keeps only its low 32 bits. totalBytes is not used for this state.
                    tgrpBatchDownloadListener.onBatchEnd(existSuccessList, existFailList,
                            (int) curBytes, errorMsg);
                }
                // Removed after the callback, whether or not a listener existed, so any later
                // event with this id finds no listener.
                mBatchDownloadListenerMap.remove(batchId);
                break;
            }
        }
    }

    /**
     * Handles queue-wide events, states 9 to 12, sent to the single global listener. Unlike the
     * batch handler, this one logs nothing.
     */
    private void notifyGlobalDownloadFromNative(int state, long curBytes, long totalBytes,
                                                String errorMsg, int[] successList,
                                                int[] failList) {

        final TGRPGlobalDownloadListener tgrpGlobalDownloadListener = mGlobalDownloadListener;

        switch (state) {
            // added to download queue
            case 9: {
                // Here the successList array lists the resources just added to the queue.
                if (tgrpGlobalDownloadListener != null) {
                    List<ResInfo> downloadList = new ArrayList<>();
                    for (int resInfoId : successList) {
                        downloadList.add(resInfoMap.get(resInfoId));
                    }
                    tgrpGlobalDownloadListener.onAddToDownloadQueue(downloadList);
                }
                break;
            }

            // global progress
            case 10: {
                if (tgrpGlobalDownloadListener != null) {
                    tgrpGlobalDownloadListener.onProgress(curBytes, totalBytes);
                }
                break;
            }

            // download queue empty
            case 11: {
                if (tgrpGlobalDownloadListener != null) {
                    List<ResInfo> existSuccessList = new ArrayList<>();
                    List<ResInfo> existFailList = new ArrayList<>();

                    for (int resInfoId : successList) {
                        existSuccessList.add(resInfoMap.get(resInfoId));
                    }
                    for (int resInfoId : failList) {
                        existFailList.add(resInfoMap.get(resInfoId));
                    }
                    // As at batch end, the error code is taken from curBytes and narrowed to int.
                    tgrpGlobalDownloadListener.onDownloadQueueEmpty(existSuccessList, existFailList,
                            (int) curBytes, errorMsg);
                }
                break;
            }

            // all res downloaded
            case 12: {
                if (tgrpGlobalDownloadListener != null) {
                    tgrpGlobalDownloadListener.onAllResDownloadSuccess();
                }
                break;
            }
        }
    }


    // native method
    private native long getNativeTGRPDownloader(String tgrpName, String parentPath, String subPath);
    /**
     * Creation and this deletion are keyed by the three name strings, while every other native
     * method below takes the handle as its first argument.
     */
    private native void nativeDeleteNativeTGRPDownloader(String tgrpName, String parentPath, String subPath);
    private native void nativeInit(long nativeTGRPDownloader, String resUrl);
    private native void nativeInitWithBackUpHost(long nativeTGRPDownloader, String resUrl, String[] backUpUrl);
    private native void nativeInitWithBackUpHostWithDiffPatchUrls(long nativeTGRPDownloader, String resUrl, String[] backUpUrl, String[] diffPatchUrls);
    private native int nativeDownloadAllRes(long nativeTGRPDownloader, boolean isOrderDownload);
    private native int nativeDownloadResList(long nativeTGRPDownloader, String[] resPathInfoList, boolean isOrderDownload);
    private native int nativeGetResCount(long nativeTGRPDownloader);
    private native boolean nativeIsInited(long nativeTGRPDownloader);
    private native boolean nativeIsIniting(long nativeTGRPDownloader);
    private native void nativeGetOldDeleteResInfoList(long nativeTGRPDownloader);
    private native int nativeGetDownloadingFileCount(long nativeTGRPDownloader);
    private native boolean nativeIsResFileDownloaded(long nativeTGRPDownloader, String resPath);
    private native boolean nativeIsResFileCorrect(long nativeTGRPDownloader, String resPath);
    private native void nativeGetResInfoList(long nativeTGRPDownloader);
    private native int[] nativeGetDownloadingResInfo(long nativeTGRPDownloader);
    private native int[] nativeGetDownloadedResInfoList(long nativeTGRPDownloader);
    private native int[] nativeGetNotDownloadedResInfoList(long nativeTGRPDownloader);
    private native int[] nativeGetResInfoListByLabel(long nativeTGRPDownloader, String label);
    private native int nativeDownloadResInDirectory(long nativeTGRPDownloader, String directory, boolean isOrderDownload);
    private native int nativeDownloadByLabel(long nativeTGRPDownloader, String label, boolean isOrderDownload);
    private native void nativePauseDownload(long nativeTGRPDownloader, int groupId);
    private native void setNativeMaxParallelCount(long nativeTGRPDownloader, int maxParallelCount);
    private native void setNativeThrottleNetSpeed(long nativeTGRPDownloader, long speed);
    private native void setNativeUseMultiRange(long nativeTGRPDownloader, boolean isUseMultiRange);
    private native void setNativeOnlyWifi(long nativeTGRPDownloader, boolean onlyWifi);
    private native void setNativeRetryTime(long nativeTGRPDownloader, int retryTime);
    private native boolean nativeDeleteRes(long nativeTGRPDownloader, String resPath);
    private native long nativeGetListResDataTotalBytes(long nativeTGRPDownloader, String[] resPathInfoList);
    private native long nativeGetListResDataDownloadedBytes(long nativeTGRPDownloader, String[] resPathInfoList);
    private native long nativeGetAllResDataTotalBytes(long nativeTGRPDownloader);
    private native long nativeGetAllResDataDownloadedBytes(long nativeTGRPDownloader);

}
