/*
 * Runs background tasks on one lazily created pool of four fixed threads; extra tasks wait in the
 * executor's queue.
 */
package com.veldania.priritor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared pool for background work. */
public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static synchronized ThreadPoolUtil getInstance() {
        if (instance == null) {
            instance = new ThreadPoolUtil();
        }
        return instance;
    }

    public void execute(Runnable r) {
        pool.execute(r);
    }
}
