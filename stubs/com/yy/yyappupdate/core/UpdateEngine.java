// Stand-in for the update SDK's engine (com.yy.yyappupdate.core.UpdateEngine): the worker its
// background tasks run on, one after another.
package com.yy.yyappupdate.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateEngine {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        worker.execute(task);
    }
}
