// Stand-in for the push SDK's threads (com.yy.pushsvc.executor.PushThreadPool): a pool that
// grows as work comes, so a long-running task (the log writer) holds a thread of its own.
package com.yy.pushsvc.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getPool() {
        return POOL;
    }
}
