// Stand-in for TTNet's network parameters (com.bytedance.frameworks.baselib.network.http.NetworkParams):
// the monitor hook type only.
package com.bytedance.frameworks.baselib.network.http;

public class NetworkParams {
    public interface MonitorProcessHook<T> {
        void monitorApiError(long requestBegin, long dispatchTime, String host, String method, T data, Throwable throwable);

        void monitorApiOk(long requestBegin, long dispatchTime, String host, String method, T data);
    }
}
