// Stand-in for TTNet's setup entry (com.bytedance.ttnet.TTNetInit): keeps what it is given.
package com.bytedance.ttnet;

public final class TTNetInit {
    public enum a_2 { DEBUG }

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
}
