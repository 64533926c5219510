package com.bytedance.ttgame.main.internal.init;

/**
 * Started once in the main process below Android P. This build leaves the main looper's
 * messages as they are.
 */
public final class MainThreadMessageOptimizer {

    private static final MainThreadMessageOptimizer INSTANCE = new MainThreadMessageOptimizer();

    private MainThreadMessageOptimizer() {
    }

    public static MainThreadMessageOptimizer getInstance() {
        return INSTANCE;
    }

    public void start(int mode) {
    }
}
