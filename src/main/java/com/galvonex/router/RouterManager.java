/*
 * Holds one shared instance with a task list. addTask and clearTask are synchronized on that
 * instance, so they never interleave.
 */
package com.galvonex.router;

import java.util.ArrayList;
import java.util.List;

/**
 * 待执行的路由任务, 如登录后才能打开的页面
 */
public class RouterManager {

    private static final RouterManager instance = new RouterManager();

    private final List<Runnable> tasks = new ArrayList<>();

    public static RouterManager getInstance() {
        return instance;
    }

    public synchronized void addTask(Runnable task) {
        tasks.add(task);
    }

    public synchronized void clearTask() {
        tasks.clear();
    }
}
