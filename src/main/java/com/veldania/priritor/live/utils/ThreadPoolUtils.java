/*
 * Each call builds a new cached thread pool, which the caller owns and must shut down.
 */
package com.veldania.priritor.live.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A simple Wrapper for ExecutorPool.
 */
public class ThreadPoolUtils {

    public static ExecutorService getThreadPool() {
      return Executors.newCachedThreadPool();  
    }

}
