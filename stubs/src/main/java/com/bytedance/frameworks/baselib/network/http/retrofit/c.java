// Stand-in for TTNet's retrofit HTTP executor (frameworks.baselib.network.http.retrofit.c): the
// threads that enqueued calls run on.
package com.bytedance.frameworks.baselib.network.http.retrofit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class c implements Executor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ttnet-retrofit");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        POOL.execute(command);
    }
}
