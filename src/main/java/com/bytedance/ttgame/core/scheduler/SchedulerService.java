/*
 * A singleton holding five executors indexed by the type constants, plus one single-thread
 * scheduled executor. IO is a cached pool that grows as needed, BACKGROUND a fixed pool of at
 * least two threads, and SERIAL runs tasks one at a time in submission order. MAIN and IDLE are
 * LooperExecutors that post to the main thread.
 */
package com.bytedance.ttgame.core.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared executors: 0 io, 1 background, 2 serial, 3 main thread, 4 main thread when idle.
 */
public class SchedulerService {
    static final int IO = 0;
    static final int BACKGROUND = 1;
    static final int SERIAL = 2;
    static final int MAIN = 3;
    static final int IDLE = 4;

    private static final SchedulerService INSTANCE = new SchedulerService();

    /**
     * The array order must match the constants IO through IDLE, because getExecutor indexes it
     * directly. On a one-core device the fixed pool still gets two threads.
     */
    private final ExecutorService[] executors = {
            Executors.newCachedThreadPool(),
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())),
            Executors.newSingleThreadExecutor(),
            new LooperExecutor(false),
            new LooperExecutor(true)
    };
    private final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static SchedulerService getInstance() {
        return INSTANCE;
    }

    /** An unknown type gets the background executor. */
    public ExecutorService getExecutor(int type) {
        // For example, type 7 or -1 falls outside 0..4 and gets executors[1].
        return type >= 0 && type < executors.length ? executors[type] : executors[BACKGROUND];
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /** Runs tasks on the main looper, right away or once its queue is idle. It is never shut down. */
    private static final class LooperExecutor extends AbstractExecutorService {
        private final boolean idle;
        private final Handler handler = new Handler(Looper.getMainLooper());

        LooperExecutor(boolean idle) {
            this.idle = idle;
        }

        @Override
        public void execute(Runnable command) {
            if (!idle) {
                handler.post(command);
                return;
            }
            // Posting first makes addIdleHandler run on the main thread, since Looper.myQueue
            // returns the queue of the calling thread. Returning false removes the idle handler
            // after it runs once.
            handler.post(() -> Looper.myQueue().addIdleHandler(() -> {
                command.run();
                return false;
            }));
        }

        /**
         * Shutdown is ignored and the termination methods report false, so awaitTermination
         * returns false at once without waiting.
         */
        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
