/*
 * Asks the platform server whether a newer package exists, through one lazily created singleton.
 * checkUpgrade posts the current and base version info as JSON to the V2 endpoint and reports
 * through UpgradeCallback. checkPlatformUpdate resets the retry count and adapts that flow to
 * UpgradeV2Callback. checkForceUpdate queries the force-update endpoint with its own retry count
 * and the network config built in the constructor. A retry calls the same method again with the
 * same arguments. Counters and forceRetry are instance fields, so overlapping checks share them.
 */
package gsdk.impl.upgrade.DEFAULT;

import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.upgrade.http.IUpgradeAPI;
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpgradeChecker {

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization guarantees the instance is built once.
     */
    static class InstanceHolder {
        private static final UpgradeChecker instance = new UpgradeChecker();
    }

    public static UpgradeChecker getInstance() {
        return InstanceHolder.instance;
    }

    private IUpgradeAPI upgradeApi;
    /**
     * Each check overwrites the stored call, so only the latest request of each kind is held.
     */
    private Call<UpgradeCheckResponse> upgradeCall;
    private Call<UpgradeResponse> apiCall;
    /**
     * Used by the V2 check. checkPlatformUpdate starts it at 0, so each V2 check has its five
     * retries and its errors carry its own count.
     */
    private AtomicInteger retryCount;
    // retry count of the force-update check, back to 0 once a check ends
    private final AtomicInteger forceRetryCount = new AtomicInteger(0);
    // once set, every failure of the V2 request is retried
    private boolean forceRetry = false;
    /**
     * A V2 response carrying this code sets forceRetry.
     */
    private int errorCode = -10;
    /**
     * The constructor sets its three timeout fields to 5000; it is passed only with the
     * force-update request.
     */
    private com.bytedance.ttnet.http.e netConfig;

    private UpgradeChecker() {
        retryCount = new AtomicInteger(0);
        netConfig = new com.bytedance.ttnet.http.e();
        netConfig.timeout_connect = 5000L;
        netConfig.timeout_read = 5000L;
        netConfig.timeout_write = 5000L;
        IRetrofitService methodService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        // This runs on the first getInstance call, so IRetrofitService must already be registered
        // with ModuleManager by then.
        upgradeApi = methodService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(IUpgradeAPI.class);
    }


    public void checkUpgrade(
            final String channel,
            final String aid,
            final int versionCode,
            final int bVersionCode,
            final String versionName,
            final String bVersionName,
            final String identity,
            final String bIdentity,
            final UpgradeCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // A non-numeric aid makes Integer.valueOf throw NumberFormatException before any request
        // is sent.
        params.put("aid", Integer.valueOf(aid));
        params.put("channel", channel);
        params.put("version_code", versionCode);
        params.put("version_name", versionName);
        params.put("base_version_code", bVersionCode);
        params.put("base_version_name", bVersionName);
        params.put("apk_identity", identity);
        params.put("base_apk_identity", bIdentity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());
        apiCall = upgradeApi.fetchUpgradeInfoV2(true, "gsdk/update_platform/valid", body);
        apiCall.enqueue(new Callback<UpgradeResponse>() {
            @Override
            public void onResponse(Call<UpgradeResponse> call, SsResponse<UpgradeResponse> ssResponse) {
                if (ssResponse.isSuccessful() && ssResponse.body() != null) {
                    final UpgradeResponse response = ssResponse.body();
                    // Code 0 leads to the data check below, code 1 means no update, and any other
                    // code is reported as an error with the server's message.
                    if (response.code != 0) {
                        if (response.code == 1) {
                            callback.onNoUpdate();
                        } else {
                            if (response.code == errorCode) {
                                // forceRetry is never cleared in this class, so it stays in effect
                                // for every later V2 check on this instance.
                                forceRetry = true;
                            }
                            callback.onError(response.code, response.message);
                        }
                        return;
                    }
                    // Code 0 with null data or an empty url still counts as no update.
                    if (response.data != null && !TextUtils.isEmpty(response.data.url)) {
                        callback.onUpdate(response.data);
                    } else {
                        callback.onNoUpdate();
                    }
                } else {
                    // An unsuccessful HTTP response reports the HTTP status with an empty message
                    // and is not retried.
                    callback.onError(ssResponse.code(), "");
                }
            }

            @Override
            public void onFailure(Call<UpgradeResponse> call, Throwable throwable) {
                boolean isTimeout = !TextUtils.isEmpty(throwable.getMessage())
                        && throwable.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                // getAndIncrement compares the old value. Failures one to five see 0 to 4, pass,
                // and report counts 1 to 5. The sixth sees 5, fails the test, leaves the count at
                // 6 and ends in onError. A non-timeout failure without forceRetry never reaches
                // the increment.
                if ((throwable instanceof SocketTimeoutException || isTimeout || forceRetry)
                        && retryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, throwable.toString(), retryCount.get());
                    // Retries follow at once, with no delay, and reuse the original callback.
                    checkUpgrade(channel, aid, versionCode, bVersionCode, versionName, bVersionName, identity, bIdentity, callback);
                } else {
                    callback.onError(-1, throwable.toString());
                }
            }
        });
    }

    /**
     * The V2 check with its outcome as UpgradeV2Callback takes it: each retry arrives as an error
     * with its count (1 to 5), the final error with the count reached.
     */
    public void checkPlatformUpdate(
            String channel,
            String aid,
            int versionCode,
            int bVersionCode,
            String versionName,
            String bVersionName,
            String identity,
            String bIdentity,
            final UpgradeV2Callback callback) {
        // checkUpgrade itself never resets the count, so a direct call to checkUpgrade continues
        // from whatever count an earlier check left.
        retryCount.set(0);
        checkUpgrade(channel, aid, versionCode, bVersionCode, versionName, bVersionName, identity, bIdentity,
                new UpgradeCallback() {
                    @Override
                    public void onUpdate(UpgradeResponse.UpgradeData data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onNoUpdate() {
                        callback.onNoUpgrade();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Reads the shared count at report time. It is 0 for a server error on the
                        // first attempt, and 6 after five retries and a sixth failure.
                        callback.onError(code, message, retryCount.get());
                    }

                    @Override
                    public void onRetry(int code, String message, int count) {
                        callback.onError(code, message, count);
                    }
                });
    }

    public void checkForceUpdate(String channel, String aid, String bVersionName, ForceUpgradeCallback callback) {
        // Unlike the V2 call, this request carries netConfig and sends its parameters as separate
        // arguments, not as a JSON body.
        upgradeCall = upgradeApi.fetchUpgradeInfo(true, "gsdk/forceupdate/valid", channel, aid,bVersionName, netConfig);
        upgradeCall.enqueue(new Callback<UpgradeCheckResponse>() {
            @Override
            public void onResponse(Call<UpgradeCheckResponse> call, SsResponse<UpgradeCheckResponse> ssResponse) {
                // Any response, even an error, ends the retry chain, so the next failure starts
                // counting from 0.
                forceRetryCount.set(0);
                if (ssResponse.isSuccessful() && ssResponse.body() != null) {
                    final UpgradeCheckResponse response = ssResponse.body();
                    if (response.code != 0) {
                        callback.onError(response.code, response.message);
                        return;
                    }
                    // An update needs non-empty text and also a url, except on the bsdkintl
                    // channel, where text alone is enough.
                    if (response.data != null && !TextUtils.isEmpty(response.data.text)
                            && (!TextUtils.isEmpty(response.data.url) || channel.equals("bsdkintl"))) {
                        callback.onUpdate(response.data);
                    } else {
                        callback.onNoUpdate();
                    }
                } else {
                    callback.onError(ssResponse.code(), "");
                }
            }

            @Override
            public void onFailure(Call<UpgradeCheckResponse> call, Throwable throwable) {
                boolean isTimeout = !TextUtils.isEmpty(throwable.getMessage())
                        && throwable.getMessage().contains("ERR_TTNET_APP_TIMED_OUT");
                // Five retries like checkUpgrade, on its own count, but forceRetry is not consulted
                // here, so only timeouts are retried.
                if ((throwable instanceof SocketTimeoutException || isTimeout) && forceRetryCount.getAndIncrement() < 5) {
                    callback.onRetry(-1, throwable.toString(), forceRetryCount.get());
                    checkForceUpdate(channel, aid, bVersionName, callback);
                } else {
                    // Resetting on the final failure gives the next force-update check its full
                    // five retries.
                    forceRetryCount.set(0);
                    callback.onError(-1, throwable.toString());
                }
            }
        });
    }
}
