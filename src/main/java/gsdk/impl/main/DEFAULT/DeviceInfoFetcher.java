/*
 * Answers callers who need the device id and install id, and waits for an asynchronous device
 * registration when the id is not yet stored. fetchDeviceInfo and asyncRegisterDevice queue each
 * waiting callback in asyncRequestList with its start time and timeout. sendAsyncRequest then
 * starts one registration at a time through AppLog.tryUpdateDeviceId. A shared countdown timer
 * polls for the id on each tick, fails requests whose own timeout has passed, and is pushed back
 * while any request still has longer to wait. A success or a non-retryable failure clears the
 * whole queue, while a timeout blanks single entries; queued callbacks are always notified on the
 * main thread.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.LinkedList;
import java.util.List;

public class DeviceInfoFetcher {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread that sees it
     * non-null also sees the fully built fields.
     */
    private static volatile DeviceInfoFetcher instance;
    /**
     * Pending requests, guarded by synchronizing on this list. Timed-out entries are set to null
     * rather than removed, so every loop skips null entries; the list is cleared only after a
     * success or a failure that is not retried.
     */
    private final List<DeviceInfoUpdateConfig> asyncRequestList = new LinkedList<>();
    /**
     * Scratch lists filled by processDidNotFetched and drained by processTimeoutCallbacks: the
     * callback at position i here belongs to the asyncRequestList index stored at position i of
     * timeoutIndexes.
     */
    private final List<GSDKDeviceInfoUpdateCallback> timeoutCallbacks = new LinkedList<>();
    private final List<Integer> timeoutIndexes = new LinkedList<>();
    /**
     * Used by notifySuccess and notifyFail to hand callbacks to the main thread.
     */
    private final Handler mainHandler;
    /**
     * Bound to the looper of the thread that first calls getInstance, so delayed sendAsyncRequest
     * calls run on that thread.
     */
    private final Handler workHandler;
    private final IGLogService logService;
    private final IMainInternalService mainInternalService;
    /**
     * Built with 30000 ms in total and 30000 / 60 = 500 ms as its second argument; onTick and
     * onFinish both go through onRegisterTick, and onFinish passes 0 to mark the end so every
     * remaining request is failed.
     */
    private final IntervalTimer countdownTimer = new IntervalTimer(DEFAULT_ALL_DEVICE_REGISTER_REQUESTS_TIMEOUT, DEFAULT_ALL_DEVICE_REGISTER_REQUESTS_TIMEOUT / 60) {
        @Override
        public void onTick(long millisUntilFinished) {
            log(Log.DEBUG, "onTick: " + millisUntilFinished);
            onRegisterTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            log(Log.DEBUG, "onFinish");
            onRegisterTick(0);
        }
    };
    /**
     * True from sendAsyncRequest until the registration callback runs, a tick finds the id, or the
     * timer finishes; it keeps a second registration from starting while one is in flight.
     */
    private boolean isRequestingDeviceInfo;
    /**
     * elapsedRealtime at which the last registration ended; asyncRegisterDevice waits until
     * DELAY_ASYNC_REQUEST has passed since then before sending again.
     */
    private long lastRequestEndTime;
    /**
     * Which caller started the current registration: 1 from the foreground observer, 2 from
     * asyncRegisterDevice. It is handed to the core module only when the ids load.
     */
    private int didType = 0;
    private static final String TAG = "gsdk_init";
    private static final long DEFAULT_ALL_DEVICE_REGISTER_REQUESTS_TIMEOUT = 30 * 1000;
    private static final long DELAY_ASYNC_REQUEST = 1000;

    private final DeviceRegisterManager.b deviceRegisterCallback = new DeviceRegisterManager.b() {
        // Success path: stops the timer, notifies every queued request with the loaded ids, clears
        // the queue and marks the registration as ended.
        @Override
        public void a(String did, String iid) {
            log(Log.DEBUG, "DeviceRegister request onDeviceInfoLoad, did: " + did + " iid: " + iid);
            // 将本次请求的触发类型设置给内核
            CoreModuleIniter.INSTANCE.setDidType(didType);
            countdownTimer.cancel();
            processDeviceRegisterSuccess(did, iid);
            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;
            log(Log.DEBUG, "DeviceRegister request onDeviceInfoLoad, lastRequestEndTime: " + lastRequestEndTime + " isRequestingDeviceInfo: " + isRequestingDeviceInfo);
        }

        // Failure path: a retryable message leaves the queue and the timer untouched, so later
        // ticks keep polling for the id and time requests out one by one. Any other message stops
        // the timer and fails every queued request with -902003. Either way the in-flight flag is
        // cleared so another registration can be sent.
        @Override
        public void a(Throwable throwable) {
            log(Log.ERROR, "DeviceRegister request onFailure");
            String errMsg = throwable.getMessage();
            if (!isRetryableRegisterFailure(errMsg)) {
                countdownTimer.cancel();
                processFailCallbacks(throwable.getMessage());
            }

            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;
            log(Log.ERROR, "DeviceRegister request onFailure, lastRequestEndTime: " + lastRequestEndTime + " isRequestingDeviceInfo: " + isRequestingDeviceInfo);
        }
    };

    private DeviceInfoFetcher() {
        logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        mainHandler = new Handler(Looper.getMainLooper());
        workHandler = new Handler(Looper.myLooper());
        mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }

    public static DeviceInfoFetcher getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoFetcher.class) {
                if (instance == null) {
                    instance = new DeviceInfoFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * The observer is added from a post to the main looper because lifecycle observers are
     * registered on the main thread. The one-element array lets both anonymous methods share a
     * mutable flag. A type 1 registration is sent only when the app returns to the foreground
     * after having been in the background and the id is still empty, so the first ON_START
     * delivered on registration does not trigger one.
     */
    public void observeAppForeground() {
        final boolean[] isAppEnterBackground = new boolean[]{false};
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    void onForeground() {
                        log(Log.DEBUG, "App onForeground");
                        if (isAppEnterBackground[0] && TextUtils.isEmpty(getDeviceId())) {
                            sendAsyncRequest(1);
                        }
                        isAppEnterBackground[0] = false;
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    void onBackground() {
                        isAppEnterBackground[0] = true;
                        log(Log.DEBUG, "App onBackground");
                    }
                });
            }
        });
    }

    /**
     * Runs on every tick and once more with 0 at the end. Without an id, pending requests are
     * checked for timeouts and the in-flight flag is cleared only at the end; with an id, every
     * queued request succeeds and the timer stops.
     */
    private void onRegisterTick(long millisUntilFinished) {
        final String did = getDeviceId();
        if (TextUtils.isEmpty(did)) {
            processDidNotFetched(millisUntilFinished);
            if (millisUntilFinished == 0) {
                lastRequestEndTime = SystemClock.elapsedRealtime();
                isRequestingDeviceInfo = false;
            }
        } else {
            processDidAlreadyFetched(did, getInstallId());
            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;
        }

    }

    /**
     * Cancels the timer so no further ticks run, then notifies and clears the queue the same way
     * the registration callback does.
     */
    private void processDidAlreadyFetched(String did, String iid) {
        log(Log.DEBUG, "processDidAlreadyFetched, did: " + did + " iid: " + iid);
        countdownTimer.cancel();
        processDeviceRegisterSuccess(did, iid);
    }

    /**
     * Must run on each tick. A request times out once start + timeout - now <= 0. Example: start
     * 10000, timeout 45000, now 12000 gives 43000 ms left. If the timer has 28000 ms left, it is
     * set to end 43000 ms from now.
     */
    private void processDidNotFetched(long millisUntilFinished) {
        log(Log.DEBUG, "processDidNotFetched: " + millisUntilFinished);
        // Tracks the furthest deadline seen so far in this pass, so the timer is postponed only
        // when a request outlasts both the timer and the earlier requests.
        long timerMillisLeft = millisUntilFinished;
        synchronized (asyncRequestList) {
            for (int currentRequestIndex = 0; currentRequestIndex < asyncRequestList.size(); currentRequestIndex++) {
                DeviceInfoUpdateConfig currentRequestInfo = asyncRequestList.get(currentRequestIndex);
                if (currentRequestInfo != null) {
                    if (millisUntilFinished > 0) {
                        final long requestStartTimeStamp = currentRequestInfo.getStartTime();
                        // The code treats this value as a duration and adds it to the start time,
                        // not as an absolute end time.
                        final long requestTimeout = currentRequestInfo.getEndTime();
                        final long requestTimeoutMillisLeft = (requestStartTimeStamp + requestTimeout) - SystemClock.elapsedRealtime();
                        log(Log.DEBUG, "currentRequestInfo is"
                                + " requestStartTimeStamp: " + requestStartTimeStamp
                                + " requestTimeout: " + requestTimeout
                                + " requestTimeoutMillisLeft: " + requestTimeoutMillisLeft
                        );
                        // The entry is only recorded here; it is failed and blanked by
                        // processTimeoutCallbacks after the loop.
                        if (requestTimeoutMillisLeft <= 0) {
                            timeoutCallbacks.add(currentRequestInfo.getCallback());
                            timeoutIndexes.add(currentRequestIndex);
                            log(Log.DEBUG, "currentRequest is timeout, millisLeft: " + millisUntilFinished + " currentRequestIndex: " + currentRequestIndex);
                        }
                        if (requestTimeoutMillisLeft > timerMillisLeft) {
                            countdownTimer.postpone(requestTimeoutMillisLeft);
                            timerMillisLeft = requestTimeoutMillisLeft;
                            log(Log.DEBUG, "countdownTimer millisLeft: " + requestTimeoutMillisLeft);
                        }
                    } else {
                        timeoutCallbacks.add(currentRequestInfo.getCallback());
                        timeoutIndexes.add(currentRequestIndex);
                    }
                }
            }
            // Runs while the asyncRequestList lock is still held, which processTimeoutCallbacks
            // relies on, since it writes to the list without taking the lock itself.
            processTimeoutCallbacks();
        }
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Delivers on the main thread: directly when already there, otherwise posted to mainHandler,
     * in which case the callback runs after this method returns.
     */
    private void notifySuccess(final GSDKDeviceInfoUpdateCallback callback, final String deviceId, final String installId) {
        if (isMainThread()) {
            callback.onSuccess(deviceId, installId);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceId, installId);
                }
            });
        }
    }

    /**
     * Follows the same thread rule as notifySuccess.
     */
    private void notifyFail(final GSDKDeviceInfoUpdateCallback callback, final int errCode, final String errMsg) {
        if (isMainThread()) {
            callback.onFail(errCode, errMsg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(errCode, errMsg);
                }
            });
        }
    }

    /**
     * Notifies each non-null queued request with the same ids, then clears the list; requests that
     * timed out earlier are null here and are not notified twice.
     */
    private void processDeviceRegisterSuccess(String did, String iid) {
        log(Log.DEBUG, "DeviceRegister request success, did: " + did + " iid: " + iid);
        synchronized (asyncRequestList) {
            for (int currentRequestIndex = 0; currentRequestIndex < asyncRequestList.size(); currentRequestIndex++) {
                DeviceInfoUpdateConfig currentRequestInfo = asyncRequestList.get(currentRequestIndex);
                if (currentRequestInfo != null) {
                    final GSDKDeviceInfoUpdateCallback callback = currentRequestInfo.getCallback();
                    if (callback != null) {
                        notifySuccess(callback, did, iid);
                    }
                }
            }
            // 所有回调被通知后，清除请求列表
            asyncRequestList.clear();
        }
    }

    /**
     * Fails each recorded request with -902002 and blanks its slot. Slots are set to null instead
     * of removed because removing would shift later entries and make the stored indexes point at
     * the wrong requests. It is only called from processDidNotFetched, while the list lock is
     * held.
     */
    private void processTimeoutCallbacks() {
        log(Log.DEBUG, "processTimeoutCallbacks");
        for (int timeoutCallbackIndex = 0; timeoutCallbackIndex < timeoutCallbacks.size(); timeoutCallbackIndex++) {
            GSDKDeviceInfoUpdateCallback callback = timeoutCallbacks.get(timeoutCallbackIndex);
            if (callback != null) {
                notifyFail(callback, -902002, "Device register request is timeout");
            }
            // 同步列表，回调被通知后，将该请求从请求列表中置空
            int indexOfList = timeoutIndexes.get(timeoutCallbackIndex);
            asyncRequestList.set(indexOfList, null);
        }
        timeoutCallbacks.clear();
        timeoutIndexes.clear();
    }

    /**
     * Fails every request still queued with -902003 and the registration's error message, then
     * clears the queue.
     */
    private void processFailCallbacks(String errorMsg) {
        log(Log.DEBUG, "processFailCallbacks, errorMsg: " + errorMsg);
        synchronized (asyncRequestList) {
            for (int currentRequestIndex = 0; currentRequestIndex < asyncRequestList.size(); currentRequestIndex++) {
                DeviceInfoUpdateConfig currentRequestInfo = asyncRequestList.get(currentRequestIndex);
                if (currentRequestInfo != null) {
                    final GSDKDeviceInfoUpdateCallback callback = currentRequestInfo.getCallback();
                    if (callback != null) {
                        notifyFail(callback, -902003, errorMsg);
                    }
                }
            }
            // 所有回调被通知后，清除请求列表
            asyncRequestList.clear();
        }
    }

    private String getDeviceId() {
        return mainInternalService.getDeviceId();
    }

    private String getInstallId() {
        return mainInternalService.getInstallId();
    }

    private boolean isDeviceRegisterOptimizationEnabled() {
        return mainInternalService.getSdkConfig().deviceRegisterOptimization;
    }

    /**
     * 如果没有启用 SDKConfig.deviceRegisterOptimization 则通过 onFail 回调失败
     *
     * @param timeout  超时时间（毫秒）
     * @param callback Fetching result
     */
    public void fetchDeviceInfo(long timeout, GSDKDeviceInfoUpdateCallback callback) {
        log(Log.DEBUG, "fetchDeviceInfo, timeout: " + timeout);
        // A null callback makes the call a no-op; nothing is queued.
        if (callback == null) {
            log(Log.DEBUG, "fetchDeviceInfo, callback is null");
            return;
        }

        final String did = getDeviceId();
        final String iid = getInstallId();
        // A stored id is answered at once on the caller's thread, unlike queued requests, which
        // are answered on the main thread.
        if (!TextUtils.isEmpty(did)) {
            log(Log.DEBUG, "fetchDeviceInfo callback success, did: " + did + " iid: " + iid);
            callback.onSuccess(did, iid);
        } else if (isDeviceRegisterOptimizationEnabled()) {
            asyncRegisterDevice(timeout, callback);
        } else {
            final String errMsg = "FetchDeviceInfo cant be used without device_register_optimization enable";
            log(Log.ERROR, errMsg);
            callback.onFail(-902004, errMsg);
        }
    }

    public void asyncRegisterDevice(long timeout, GSDKDeviceInfoUpdateCallback callback) {
        log(Log.DEBUG, "asyncRegisterDevice, timeout: " + timeout);
        // Timeouts under 100 ms are not queued and the caller gets an immediate answer from the
        // stored id; for example, a timeout of 50 with no stored id fails with -902002.
        if (timeout < 100) {
            if (TextUtils.isEmpty(getDeviceId())) {
                log(Log.DEBUG, "asyncRegisterDevice, callback onFail errorMsg: Device register request is timeout");
                callback.onFail(-902002, "Device register request is timeout");
            } else {
                log(Log.DEBUG, "asyncRegisterDevice, callback onSuccess did: " + getDeviceId());
                callback.onSuccess(getDeviceId(), getInstallId());
            }
            return;
        }

        // One shared timer serves all queued requests; a request that arrives while it runs
        // depends on the postpone step in processDidNotFetched to stretch the timer to its own
        // deadline.
        if (!countdownTimer.isRunning()) {
            countdownTimer.start();
            log(Log.DEBUG, "asyncRegisterDevice, countdownTimer start");
        }

        synchronized (asyncRequestList) {
            final long requestStartTimestamp = SystemClock.elapsedRealtime();
            asyncRequestList.add(new DeviceInfoUpdateConfig(requestStartTimestamp, timeout, callback));
            log(Log.DEBUG, "asyncRequestList add AsyncRequestInfo, requestStartTimestamp: " + requestStartTimestamp + " timeout: " + timeout);
            // Keeps at least DELAY_ASYNC_REQUEST ms between the end of one registration and the
            // next: with lastRequestEndTime 5000 and now 5400 the request is posted 1000 - 400 =
            // 600 ms later; with now 7000 the result is -1000 and it is sent at once.
            final long delayAsyncRequestMillis = DELAY_ASYNC_REQUEST - (SystemClock.elapsedRealtime() - lastRequestEndTime);
            if (delayAsyncRequestMillis > 0) {
                log(Log.DEBUG, "sendAsyncRequest " + delayAsyncRequestMillis + " ms later");
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendAsyncRequest(2);
                    }
                }, delayAsyncRequestMillis);
            } else {
                log(Log.DEBUG, "sendAsyncRequest now");
                sendAsyncRequest(2);
            }
        }
    }

    /**
     * Starts at most one registration at a time; a call made while one is in flight returns
     * without changing didType, and the queued requests are answered when the in-flight
     * registration ends.
     */
    public void sendAsyncRequest(int type) {
        if (isRequestingDeviceInfo) {
            log(Log.DEBUG, "sendAsyncRequest, isRequestingDeviceInfo");
            return;
        }
        didType = type;
        isRequestingDeviceInfo = true;

        AppLog.tryUpdateDeviceId(deviceRegisterCallback);
        log(Log.ERROR, "sendAsyncRequest");

    }

    /**
     * Only four exact messages count as retryable. An empty or null message is replaced by the
     * default text and, like network unavailability and any unknown message, is not retried.
     */
    private boolean isRetryableRegisterFailure(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "DeviceRegister unknown fail";
        }
        log(Log.ERROR, "preProcessDeviceRegisterRequestFail, errorMsg: " + errMsg);
        switch (errMsg) {
            case "device id is loading":
                return true;
            case "not init":
                return true;
            case "drm not init":
                return true;
            case "is loading online config":
                return true;
            case "network is not available":
                return false;
            default:
                return false;
        }
    }

    /**
     * Only DEBUG and ERROR are written and any other priority is dropped; android.util.Log is used
     * when the log service was not available at construction.
     */
    private void log(int priority, String log) {
        switch (priority) {
            case Log.DEBUG:
                if (logService != null) {
                    logService.d(TAG, log);
                } else {
                    android.util.Log.d(TAG, log);
                }
                break;
            case Log.ERROR:
                if (logService != null) {
                    logService.e(TAG, log);
                } else {
                    android.util.Log.e(TAG, log);
                }
                break;
            default:
                break;
        }
    }

}
