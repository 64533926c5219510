// Stand-in for Cronet's thread helpers (com.ttnet.org.chromium.base.ThreadUtils).
package com.ttnet.org.chromium.base;

public class ThreadUtils {
    public static void setThreadAssertsDisabledForTesting(boolean disabled) {
    }
}
