package com.bytedance.ttgame.downloader.notification;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler thread and its handler: runnables posted here run in order on that one thread.
 */
class ThreadWithHandler {

    private final HandlerThread mThread;
    private Handler mHandler;

    ThreadWithHandler(String name) {
        mThread = new HandlerThread(name);
    }

    void start() {
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
