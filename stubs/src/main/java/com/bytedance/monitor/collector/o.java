// Stand-in for the monitor collector `com.bytedance.monitor.collector.o`: it loads no native
// library here, so the loader is not kept.
package com.bytedance.monitor.collector;

public class o {
    /** soLoader: the app's native-library loader. */
    public static void setSoLoader(Object soLoader) {
    }
}
