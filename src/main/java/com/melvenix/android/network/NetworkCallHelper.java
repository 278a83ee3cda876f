/*
 * Runs a callback's background step on a shared pool of four worker threads and posts the outcome
 * to the main thread. submit gives each task a new id and records its FutureTask in the
 * TaskManager map; the posted result removes that id, and if cancel removed it first, no callback
 * runs. That single map is the shared state linking submit, the worker and cancel. The four static
 * entry points are identical.
 */
package com.melvenix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a callback's background step on a worker thread, then its onSuccess or onFail on the main
 * thread. Each task gets an id; a task canceled by id reports nothing.
 */
public class NetworkCallHelper {
    private static final NetworkCallHelper INSTANCE = new NetworkCallHelper();

    /**
     * At most four tasks run at once; further submissions wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TaskManager taskManager = new TaskManager();
    private final AtomicInteger nextId = new AtomicInteger();

    public static NetworkCallHelper getInstance() {
        return INSTANCE;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public TaskManager getManager() {
        return taskManager;
    }

    /**
     * execute, runAsync, request and runTask all submit the same way and return the task id.
     */
    public static <T> int execute(T param, NetworkCallback<T> callback) {
        return INSTANCE.submit(param, callback);
    }

    public static <T> int runAsync(T param, NetworkCallback<T> callback) {
        return INSTANCE.submit(param, callback);
    }

    public static <T> int request(T param, NetworkCallback<T> callback) {
        return INSTANCE.submit(param, callback);
    }

    public static <T> int runTask(T param, NetworkCallback<T> callback) {
        return INSTANCE.submit(param, callback);
    }

    private <T> int submit(final T param, final NetworkCallback<T> callback) {
        // Ids start at 1 and grow with each submission, so 0 is never handed out by the first
        // calls.
        final int id = nextId.incrementAndGet();
        FutureTask<Void> task = new FutureTask<>(() -> {
            AbsException error = null;
            try {
                callback.doInBackground(param);
            } catch (AbsException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new AbsException(e);
            }
            final AbsException failure = error;
            mainHandler.post(() -> {
                // This removal both clears the map entry and detects cancellation: cancel removes
                // the id first, so even a task whose background work already finished reports
                // nothing once cancelled.
                if (taskManager.tasks.remove(id) == null) {
                    return;
                }
                if (failure == null) {
                    callback.onSuccess(param);
                } else {
                    callback.onFail(param, failure);
                }
            });
        }, null);
        // The task is recorded before it is handed to the pool, so the id is present when the
        // posted result looks it up.
        taskManager.tasks.put(id, task);
        executor.execute(task);
        return id;
    }

    public static class TaskManager {
        private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();

        /**
         * An unknown, finished or already cancelled id is ignored; a task cancelled before it
         * starts never runs, and mayInterrupt set to true interrupts one that is running.
         */
        public void cancel(int id, boolean mayInterrupt) {
            Future<?> future = tasks.remove(id);
            if (future != null) {
                future.cancel(mayInterrupt);
            }
        }

        public void cancelRequest(int id, boolean mayInterrupt) {
            cancel(id, mayInterrupt);
        }
    }

    /**
     * The background step is doInBackground, which by default runs runInBackground and then
     * request; a failure goes to onFail, then onFailure, then onError. A callback overrides
     * whichever names it uses.
     */
    public abstract static class NetworkCallback<T> {

        /**
         * With none of the three background methods overridden, the chain ends in the empty
         * request, so nothing happens off the main thread and onSuccess follows.
         */
        public void doInBackground(T param) throws AbsException {
            runInBackground(param);
        }

        public void runInBackground(T param) throws AbsException {
            request(param);
        }

        public void request(T param) throws AbsException {
        }

        public abstract void onSuccess(T param);

        /**
         * Failures pass down to onError, which is empty, so a callback that overrides none of the
         * three failure methods ignores errors.
         */
        public void onFail(T param, AbsException e) {
            onFailure(param, e);
        }

        public void onFailure(T param, AbsException e) {
            onError(param, e);
        }

        public void onError(T param, AbsException e) {
        }
    }

    /**
     * Adds nothing to NetworkCallback; it is the same contract under a shorter name.
     */
    public abstract static class Callback<T> extends NetworkCallback<T> {
    }
}
