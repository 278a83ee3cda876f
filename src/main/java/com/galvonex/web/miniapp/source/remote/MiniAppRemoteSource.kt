/*
 * Runs remote mini-app checks so that load starts a task for an appId only when pendingCallbacks
 * holds no entry for it; otherwise it just swaps in the new callback. Each future is awaited on a
 * separate pool, so the caller's thread never waits on the network task. The outcome goes to the
 * callback found in the map when the task finishes, and the entry is then removed. Successful
 * results are posted to the main thread, while failures are reported from the waiting pool thread.
 */
package com.galvonex.web.miniapp.source.remote

import com.galvonex.common.util.AppHandlers
import com.galvonex.common.util.ThreadPools
import com.galvonex.web.miniapp.data.MiniAppPackage
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import com.galvonex.web.miniapp.source.MiniAppSource
import com.galvonex.web.settings.WebLogHelper
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class MiniAppRemoteSource(private val taskExecutor: ExecutorService) : MiniAppSource {

    /**
     * Maps each appId with a task in flight to the callback that should hear its result; the key
     * being present is what marks the task as running.
     */
    private val pendingCallbacks: MutableMap<String, MiniAppSource.Callback2?> =
        Collections.synchronizedMap(mutableMapOf<String, MiniAppSource.Callback2?>())

    /**
     * Every wait ties up one of these ten threads for up to 20 seconds, or longer after a timeout,
     * without touching taskExecutor.
     */
    private val callbackExecutor: Executor = ThreadPools.getFixedThreadPool(
        10, "MiniAppRemoteSource-FutureCallback-%d"
    )

    fun load(appData: MiniAppPackage, callback: MiniAppSource.Callback2?) {
        val appId = appData.appId
        // Locks the mutex that Collections.synchronizedMap itself uses, so this check and the
        // start of a task can't interleave with another load or with the waiting thread's map
        // calls.
        synchronized(pendingCallbacks) {
            if (pendingCallbacks.containsKey(appId)) {
                // A repeat load only swaps in its callback; a null callback leaves the earlier one
                // in place, and a replaced callback is no longer notified from here.
                callback?.let { pendingCallbacks[appData.appId!!] = callback }
                WebLogHelper.log(
                    "miniapp RemoteSourceTask future task is running...,blocked"
                )
            } else {
                startTask(appData, callback)
                WebLogHelper.log(
                    "miniapp RemoteSourceTask future task fresh,gen a new task to run"
                )
            }
        }
    }

    /**
     * 启动检测任务
     */
    private fun startTask(appData: MiniAppPackage, callback: MiniAppSource.Callback2?) {
        val callable = RemoteCheckTask(appData, callback)
        val future = taskExecutor.submit(callable)
        // The entry is put after submit, but the waiting thread's map calls need the lock that
        // load holds, so they can't run before the entry exists.
        pendingCallbacks[appData.appId!!] = callback
        scheduleCallback(appData.appId!!, future as Future<MiniAppRemoteData>, callback)
    }

    /***
     * 监听并处理返回结果
     */
    private fun scheduleCallback(
        appId: String,
        future: Future<MiniAppRemoteData>,
        started: MiniAppSource.Callback2?
    ) {
        callbackExecutor.execute {
            try {
                // Waits at most 20 seconds for the task before moving to the timeout branch.
                when (val it = future.get(20, TimeUnit.SECONDS)) {
                    // A null result is no update or a failure, which the task reports to the
                    // callback it was started with; one that replaced it meanwhile hears a failure.
                    null -> {
                        val latest = pendingCallbacks.remove(appId)
                        if (latest !== started) latest?.onError("RemoteSourceTask onLoadFail")
                        WebLogHelper.log(
                            "miniapp RemoteSourceTask future task isDone,remove $appId from list,it = $this"
                        )
                    }
                    else -> {
                        // The entry is read and removed on the main thread, so a load that swaps
                        // the callback before this block runs still receives the result.
                        AppHandlers.getMainHandler().post {
                            pendingCallbacks[appId]?.onSuccess(it)
                            pendingCallbacks.remove(appId)
                        }
                        WebLogHelper.log(
                            "miniapp RemoteSourceTask future task flow success,callback onSourceReady and remove $appId from list,it = $it"
                        )
                    }
                }
            } catch (e: ExecutionException) {
                e.printStackTrace()
                // The task threw; whichever callback is current hears the failure on this pool
                // thread, not on the main thread.
                pendingCallbacks[appId]?.onError("RemoteSourceTask onLoadFail")
                pendingCallbacks.remove(appId)
                WebLogHelper.log(
                    "miniapp RemoteSourceTask future task catch ExecutionException occurs,remove $appId from list"
                )
            } catch (e: InterruptedException) {
                e.printStackTrace()
                pendingCallbacks[appId]?.onError("RemoteSourceTask onLoadFail")
                pendingCallbacks.remove(appId)
                WebLogHelper.log(
                    "miniapp RemoteSourceTask future task catch InterruptedException occurs,remove $appId from list"
                )
            } catch (e: TimeoutException) {
                e.printStackTrace()
                val timedOut = pendingCallbacks[appId]
                timedOut?.onError("RemoteSourceTask onLoadFail")
                // Keep the key until the still-running task finishes; a load made meanwhile hears its result.
                val late = try {
                    // Blocks with no limit; an exception here counts as a null result, which means
                    // failure for a newer callback.
                    future.get()
                } catch (ignored: Exception) {
                    null
                }
                val waiting = pendingCallbacks.remove(appId)
                // The callback that already got the timeout error is not told again; only a
                // callback swapped in during the wait hears the late result or the failure.
                if (waiting !== timedOut) {
                    if (late != null) AppHandlers.getMainHandler().post { waiting?.onSuccess(late) }
                    else waiting?.onError("RemoteSourceTask onLoadFail")
                }
                WebLogHelper.log(
                    "miniapp RemoteSourceTask future task catch TimeoutException occurs,remove $appId from list."
                )
            }
        }

    }

    fun clear(appId: String?) {
        // Drops the entry, so the next load for this appId starts a new task even if the earlier
        // one is still running.
        pendingCallbacks.remove(appId)
    }
}
