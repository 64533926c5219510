/*
 * Uploads one order's purchase token through UploadTokenApiImpl and retries failures on the main
 * thread. startUpload stores the caller's callback and runs the first attempt. Every failure
 * schedules another attempt after a growing delay, up to eight retries, and after that the last
 * failure goes to the callback. A success is forwarded at once without scheduling anything.
 */
package gsdk.impl.pay.toutiao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import googlepay.api.GooglePayResult;
import googlepay.impl.net.entity.ResponseEntity;

public class UploadTokenManager {

    private static final int DEFAULT_MAX_RETRY = 8;

    /**
     * Bound to the main looper, so every retry runs performUpload on the main thread.
     */
    static class RetryHandler extends Handler {
        private static final int MSG_RETRY = 1;

        private UploadTokenManager mUploadTTManager;

        public RetryHandler(UploadTokenManager uploadTTManager) {
            super(Looper.getMainLooper());
            mUploadTTManager = uploadTTManager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RETRY:
                    mUploadTTManager.performUpload();
                    break;
            }
        }
    }

    private PayCallback<ResponseEntity> callback;
    private OrderInfo config;
    private RetryHandler retryHandler;
    private UploadTokenApiImpl uploadTask;
    private int maxRetryCount;
    /**
     * Never reset, so a second startUpload on the same instance continues from the count already
     * used.
     */
    private int retryCount = 0;

    PayCallback<ResponseEntity> uploadCallback= new PayCallback<ResponseEntity>() {
        @Override
        public void onSuccess(ResponseEntity googleResultInfo) {
            if (callback != null) {
                callback.onSuccess(googleResultInfo);
            }
        }

        // Every failure goes to scheduleRetry, whatever its code.
        @Override
        public void onFailed(GooglePayResult payResult) {
            scheduleRetry(payResult);
        }
    };

    public UploadTokenManager(OrderInfo config) {
        this.config = config;
        this.retryHandler = new RetryHandler(this);
        maxRetryCount = DEFAULT_MAX_RETRY;
    }

    protected void onUploadStart() {}
    protected void onUploadError(GooglePayResult result) {}
    protected void onUploadComplete() {}

    public void startUpload(PayCallback<ResponseEntity> callback) {
        PayLog.info(PayConstants.TAG, "UploadTokenManager: start upload token");
        this.callback = callback;
        performUpload();
    }

    private void performUpload() {
        // The previous task is released and any queued retry is cancelled before a new task
        // starts, so only one attempt is live. A direct startUpload while a retry is queued
        // replaces that retry.
        if (uploadTask != null) {
            uploadTask.release();
        }

        PayLog.info(PayConstants.TAG, "UploadTokenManager: begin upload token, retry count:"+retryCount);
        onUploadStart();

        retryHandler.removeMessages(RetryHandler.MSG_RETRY);

        uploadTask = new UploadTokenApiImpl(config,uploadCallback);
        uploadTask.startUpload();
    }

    private void scheduleRetry(GooglePayResult result) {

        PayCallback<ResponseEntity> callback = this.callback;

        // retryCount counts the retries already scheduled. With the default of 8, the ninth failed
        // attempt is passed to the callback.
        if (retryCount >= maxRetryCount) {
            // 上传失败
            PayLog.error(PayConstants.TAG, "UploadTokenManager: upload token retry count is to maxRetryCount.");
            if (callback != null) {
                callback.onFailed(result);
            }
            return;
        } else {
            retryCount++;
        }

        final long delay = retryDelay(retryCount);

        PayLog.info(PayConstants.TAG, "UploadTokenManager: prepare delay " + delay + "s retry upload token.");
        retryHandler.sendEmptyMessageDelayed(RetryHandler.MSG_RETRY, delay * 1000);
    }

    /**
     * Delay in seconds is the retry number clamped to 1..5. Retries 1 to 5 wait 1 to 5 s and
     * retries 6 to 8 wait 5 s each, 30 s in total.
     */
    private long retryDelay(int count) {
        long delay = count;
        delay = Math.max(delay, 1);
        delay = Math.min(delay, 5);
        return delay;
    }

    private boolean isRetryableCode(int code) {  // NOSONAR
        switch (code) {
            case -42100:
            case -42000:
            case 3001:
                return true;
            default:
                return false;
        }
    }
}
