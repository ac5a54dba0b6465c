/*
 * Lazily created singleton that owns one fixed-size thread pool. Callers fetch the pool through
 * getExecutorService and submit work to it. Its threads are daemons and time out when idle.
 */
package com.daltedex.module_idiomhero.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One shared pool for the module's background work (database reads, unzipping the hero pack).
 */
public class ExecutorServiceManager {
    /**
     * The processor count is clamped to the range 2 to 4, so 8 cores give 4 threads and 1 core
     * gives 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static volatile ExecutorServiceManager sIns;

    private final ExecutorService mExecutorService;

    private ExecutorServiceManager() {
        final AtomicInteger count = new AtomicInteger();
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue and no threads beyond POOL_SIZE are ever made.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // The counter numbers the threads idiom-worker-1, idiom-worker-2 and so on, which
                // makes them easy to spot in thread dumps.
                Thread thread = new Thread(r, "idiom-worker-" + count.incrementAndGet());
                // Daemon threads do not keep the process alive at shutdown.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Idle threads go away, so the pool costs nothing while the app is quiet.
        executor.allowCoreThreadTimeOut(true);
        mExecutorService = executor;
    }

    public static ExecutorServiceManager getIns() {
        // Double-checked locking; the volatile field ensures other threads see a fully built
        // instance.
        if (sIns == null) {
            synchronized (ExecutorServiceManager.class) {
                if (sIns == null) {
                    sIns = new ExecutorServiceManager();
                }
            }
        }
        return sIns;
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}
