/*
 * Runs background work on one shared cached pool that starts threads on demand and reuses idle
 * ones.
 */
package com.smart.bluelocation;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 后台线程池：网络请求、数据库读写等不能在主线程做的任务。
 */
public class AppExecutors {

    private static final Executor NETWORK_IO = Executors.newCachedThreadPool();

    public static void runNetworkIO(Runnable task) {
        NETWORK_IO.execute(task);
    }
}
