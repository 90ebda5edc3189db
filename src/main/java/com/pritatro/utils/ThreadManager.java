/*
 * Lazily creates one process-wide cached thread pool and runs each submitted task on it.
 */
package com.pritatro.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The module's background threads (HTTP reports, uploads).
 */
public class ThreadManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ThreadManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
