/*
 * Creates threads named after a base name plus a sequence number, and resets their daemon status
 * and priority unless told not to.
 */
package com.bytedance.ttgame.downloader.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {


    private final String threadName;
    private final AtomicInteger  threadSeq = new AtomicInteger();
    private final boolean ignoreStatusCheck;

    public DefaultThreadFactory(String threadName, boolean ignoreStatusCheck) {
        this.threadName = threadName;
        this.ignoreStatusCheck = ignoreStatusCheck;
    }

    public DefaultThreadFactory(String threadName) {
        this(threadName, false);
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at zero, so a factory named "dl" yields dl-1, dl-2 and so on.
        int seq = threadSeq.incrementAndGet();
        String realThreadName =  threadName + "-" + seq;
        Thread thread = new Thread(r, realThreadName);
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // they are reset to non-daemon and normal priority.
        if (!ignoreStatusCheck) {
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
