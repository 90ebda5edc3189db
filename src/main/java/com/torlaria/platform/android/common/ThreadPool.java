package com.torlaria.platform.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared worker threads for the SDK's background requests (push, notices, downloads).
 */
public enum ThreadPool {
	INSTANCE;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
