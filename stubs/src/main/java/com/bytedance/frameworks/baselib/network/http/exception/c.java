// Stand-in for TTNet's HTTP response exception (frameworks.baselib.network.http.exception.c):
// the server answered with a status outside 2xx; a() is that status.
package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

public class c extends IOException {
    private final int statusCode;

    public c(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int a() {
        return statusCode;
    }
}
