package com.galvonex.imsdk.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executors of the IM part. Each getter returns the same executor every time.
 */
public class ImExecutors {

    /** General work, several threads. */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /** Local data work (database, files), one thread so that writes keep their order. */
    private static final ExecutorService LOCAL = Executors.newSingleThreadExecutor();
    /** Network calls. */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getLocalExecutor() {
        return LOCAL;
    }

    public static ExecutorService getNetworkExecutor() {
        return NETWORK;
    }

    public static ExecutorService ioExecutor() {
        return NETWORK;
    }

    public static ExecutorService dbExecutor() {
        return LOCAL;
    }
}
