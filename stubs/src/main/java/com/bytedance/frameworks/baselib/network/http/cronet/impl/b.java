// Stand-in for TTNet's Cronet exception (frameworks.baselib.network.http.cronet.impl.b); a() is
// its details as JSON text. Requests here go through OkHttp, so nothing throws it.
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class b extends IOException {
    private final String details;

    public b(String details) {
        super(details);
        this.details = details;
    }

    public String a() {
        return details;
    }
}
