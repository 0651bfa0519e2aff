/*
 * Holds one eagerly created instance whose fixed pool of three threads runs every task passed to
 * addTask. Further tasks wait in the queue until a thread is free, and nothing here shuts the pool
 * down.
 */
package com.renmelio.common.fastread.doudou.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background jobs such as downloads.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
