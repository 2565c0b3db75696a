/*
 * Owns a cached thread pool; shutdown stops it accepting new tasks while letting tasks already
 * submitted finish.
 */
package org.egret.runtime.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Executor {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public void shutdown() {
        this.pool.shutdown();
    }
}
