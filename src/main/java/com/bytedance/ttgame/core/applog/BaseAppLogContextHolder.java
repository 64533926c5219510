package com.bytedance.ttgame.core.applog;

/** Holds the AppLog agent that the start registers, for code that cannot reach AppLog itself. */
public class BaseAppLogContextHolder {
    private static final BaseAppLogContextHolder INSTANCE = new BaseAppLogContextHolder();
    private volatile ITeaAgent teaAgent;

    public static BaseAppLogContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(ITeaAgent teaAgent) {
        this.teaAgent = teaAgent;
    }

    public ITeaAgent fetchTeaAgent() {
        return teaAgent;
    }
}
