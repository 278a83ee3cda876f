/*
 * Builds executors whose threads are marked daemon and named from a format and a counter kept for
 * each pool.
 */
package com.galvonex.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程池。nameFormat 形如 "Worker-%d"，%d 为线程序号。
 */
public class ThreadPools {

    public static ExecutorService newNamedExecutor(String nameFormat) {
        return Executors.newSingleThreadExecutor(namedFactory(nameFormat));
    }

    public static ExecutorService newNamedThreadPool(int threads, String nameFormat) {
        return Executors.newFixedThreadPool(threads, namedFactory(nameFormat));
    }

    public static ExecutorService getFixedThreadPool(int threads, String nameFormat) {
        return newNamedThreadPool(threads, nameFormat);
    }

    private static ThreadFactory namedFactory(final String nameFormat) {
        // Each factory has its own counter starting at 0, so with the format Worker-%d every pool
        // names its threads Worker-0, Worker-1 and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // A format without %d gives every thread the same name, since String.format
                // ignores extra arguments.
                Thread thread = new Thread(r, String.format(nameFormat, count.getAndIncrement()));
                // Daemon threads do not keep the JVM running once only daemon threads remain.
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
