// Stand-in for the AppLog library's logger interface `com.ss.android.common.util.a_2`.
package com.ss.android.common.util;

public interface a_2 {
    void v(String msg, Throwable tr);

    void d(String msg, Throwable tr);

    void i(String msg, Throwable tr);

    void w(String msg, Throwable tr);

    void e(String msg, Throwable tr);
}
