// Stand-in for TTNet's setup entry (com.bytedance.ttnet.TTNetInit): keeps what it is given.
package com.bytedance.ttnet;

public final class TTNetInit {
    public enum a_2 { DEBUG }

    public enum ENV { DEBUG }

    private static volatile ITTNetDepend depend;
    private static volatile int processFlag;
    private static volatile a_2 env;

    public static ITTNetDepend getTTNetDepend() {
        return depend;
    }

    public static void setTTNetDepend(ITTNetDepend ttNetDepend) {
        depend = ttNetDepend;
    }

    public static void setProcessFlag(int flag) {
        processFlag = flag;
    }

    public static void setEnv(a_2 value) {
        env = value;
    }

    public static void setEnv(ENV value) {
    }

    // No Cronet here: the quality estimates stay empty.
    public static com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality getNetworkQuality() {
        return new com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality();
    }

    public static java.util.Map<String, com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality> getGroupRttEstimates() {
        return new java.util.HashMap<>();
    }

    /**
     * Only sets ret[0] to true when the array has a slot and starts nothing, whereas TTNet's own
     * call initializes its network library.
     */
    public static void tryInitTTNet(android.content.Context context, android.app.Application application, Object apiHook,
            com.bytedance.frameworks.baselib.network.http.NetworkParams.MonitorProcessHook<?> monitorHook, Object cookieHook,
            boolean initInBackground, boolean[] ret) {
        if (ret != null && ret.length > 0) {
            ret[0] = true;
        }
    }

    public static void preInitCronetKernel() {
    }
}
