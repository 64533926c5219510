// Stand-in for TTNet's per-request options (com.bytedance.ttnet.http.e): timeouts in ms.
package com.bytedance.ttnet.http;

public class e {
    public long timeout_connect;
    public long timeout_read;
    public long timeout_write;
}
