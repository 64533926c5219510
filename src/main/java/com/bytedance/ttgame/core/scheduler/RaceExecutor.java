package com.bytedance.ttgame.core.scheduler;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a step on another thread while the caller goes on; wait joins it again.
 */
public class RaceExecutor {

    /** The latch opens when the runnable has finished, even if it threw. */
    public static CountDownLatch start(Runnable runnable) {
        CountDownLatch latch = new CountDownLatch(1);
        SchedulerService.getInstance().getExecutor(SchedulerService.IO).execute(() -> {
            try {
                runnable.run();
            } finally {
                latch.countDown();
            }
        });
        return latch;
    }

    public static void wait(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
