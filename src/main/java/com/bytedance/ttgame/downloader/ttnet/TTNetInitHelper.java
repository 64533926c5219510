/*
 * Sets up the TTNet network library with Cronet at startup and installs a hook that logs network
 * quality after requests. initTTNet switches to the debug environment with x86 support on x86
 * devices, registers the dependency object, forces Cronet and starts initialization. Every step
 * runs in one try block, so any failure is printed and the remaining steps are skipped.
 */
package com.bytedance.ttgame.downloader.ttnet;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality;
import com.bytedance.ttnet.ITTNetDepend;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.debug.DebugSetting;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.ttnet.org.chromium.base.ThreadUtils;

import java.util.Map;

public class TTNetInitHelper {

    /**
     * Request monitor passed to tryInitTTNet; both callbacks catch every Throwable, so an
     * exception inside them does not propagate to the caller.
     */
    private static NetworkParams.MonitorProcessHook<HttpRequestInfo> sMonitorProcessHook =
            new NetworkParams.MonitorProcessHook<HttpRequestInfo>() {
                @Override
                public void monitorApiError(long requestBegin, long dispatchTime, String host,
                                            String method, HttpRequestInfo data, Throwable throwable) {
                    try {
                        // The returned quality is not used; only the call is made.
                        TTNetInit.getNetworkQuality();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                @Override
                public void monitorApiOk(long requestBegin, long dispatchTime, String host,
                                         String method, HttpRequestInfo data) {
                    // Verbose logs of the host, the request log, the overall quality estimates and
                    // the per-group round-trip times.
                    Log.v(TAG, "monitorApiOk url = " + host + ", request log = " + data.requestLog);
                    try {
                        NetworkQuality networkQuality = TTNetInit.getNetworkQuality();
                        Log.v(TAG, "getNetworkQuality: tcp_rtt = " + networkQuality.transportRttMs + " http_rtt = "
                                + networkQuality.httpRttMs
                                + " throughput = " + networkQuality.downstreamThroughputKbps);
                        Map<String, NetworkQuality> groupRttEstimates = TTNetInit.getGroupRttEstimates();
                        for (Map.Entry<String, NetworkQuality> entry : groupRttEstimates.entrySet()) {
                            Log.v(TAG, "getGroupRttEstimates: group = " + entry.getKey() + " transport rtt = " + entry.getValue().transportRttMs
                                    + " , http rtt = " + entry.getValue().httpRttMs);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            };

    private static final String TAG = "TTNetInitHelper";

    public static void  initTTNet(Context context) {
        try {
            // From API 21 the first entry of SUPPORTED_ABIS is the device's preferred ABI; older
            // releases only offer CPU_ABI.
            if (Build.VERSION.SDK_INT >= 21) {
                if (Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].contains("x86")) {
                    Log.e(TAG, "initTTNet: 1");
                    TTNetInit.setEnv(TTNetInit.ENV.DEBUG);
                    DebugSetting.x86Support(context, true);
                }
            } else {
                if (Build.CPU_ABI.contains("x86")) {
                    TTNetInit.setEnv(TTNetInit.ENV.DEBUG);
                    DebugSetting.x86Support(context, true);
                }
            }
            // Disables Cronet thread assertions before the depend adapter and the TTNet depend are
            // installed.
            ThreadUtils.setThreadAssertsDisabledForTesting(true);
            TestCronetDependAdapter.inJect();
            ITTNetDepend ttNetDepend = new TestTTNetDepend(context);
            TTNetInit.setTTNetDepend(ttNetDepend);
            AppConfig.getInstance(context).setForceUseCronet(true);
            // Asks for initialization on a background thread; the one-element array starts as
            // false and is not read afterwards.
            boolean isTryInitInBgThread = true;
            boolean[] ret = new boolean[]{false};
            // The cast requires the context to be an Application; any other context throws
            // ClassCastException, which is caught below, and preInitCronetKernel is skipped.
            TTNetInit.tryInitTTNet(context, (Application)context, null,
                    sMonitorProcessHook, null, isTryInitInBgThread, ret);
            TTNetInit.preInitCronetKernel();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
