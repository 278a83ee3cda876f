/*
 * Keeps a process-wide map from a string task id to a soft reference to an Activity, so the router
 * can bring an already open page's task forward instead of starting another one. Callers register
 * pages with putActivity and drop them with removeActivity. bringTaskToFront reads the map and
 * asks ActivityManager to move that activity's task to the front. clearTask finishes every
 * activity still reachable and empties the map.
 */
package com.galvonex.router

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.lang.ref.SoftReference

/**
 * 多任务栈管理器，用于管理不同任务ID对应的Activity实例
 */
class MultipleTaskStackManager {
    companion object {
        /**
         * Created lazily and only once, under a lock, so every caller shares the same map.
         */
        @JvmStatic
        val instance: MultipleTaskStackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MultipleTaskStackManager()
        }

        /**
         * Returns true only when the intent carries a non-empty "multipleTaskId" extra; a null
         * intent or a missing extra gives false.
         */
        @JvmStatic
        fun hasTaskId(intent: Intent?): Boolean =
            !TextUtils.isEmpty(intent?.getStringExtra("multipleTaskId"))
    }

    /**
     * Soft references do not keep activities alive, so an entry can outlive its activity and then
     * resolve to null.
     */
    private val taskActivities = mutableMapOf<String, SoftReference<Activity>>()

    fun putActivity(taskId: String, activity: Activity) {
        // Putting the same id again replaces the earlier activity.
        taskActivities[taskId] = SoftReference(activity)
    }

    fun removeActivity(taskId: String) {
        taskActivities.remove(taskId)
    }

    /**
     * Returns null when the id is unknown or its activity has been collected.
     */
    private fun findActivity(taskId: String): Activity? {
        return if (taskActivities.containsKey(taskId) && taskActivities[taskId] != null) {
            taskActivities[taskId]?.get()
        } else null
    }

    // 将目标 Activity 置于前台
    fun bringTaskToFront(context: Context, taskId: String, animIds: IntArray?): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val activityToBringToFront = findActivity(taskId)
        // Finishing or destroyed activities are skipped and false is returned, so the caller
        // starts a fresh page instead.
        if (activityToBringToFront != null && !activityToBringToFront.isFinishing && !activityToBringToFront.isDestroyed) {
            activityManager.moveTaskToFront(
                activityToBringToFront.taskId,
                ActivityManager.MOVE_TASK_NO_USER_ACTION
            )

            // The transition is applied only when the context is an Activity and exactly two
            // animation ids (enter, exit) are given.
            if (context is Activity && animIds != null && animIds.size == 2) {
                context.overridePendingTransition(animIds[0], animIds[1])
            }
            return true
        }
        return false
    }

    // 关闭所有记录的页面
    fun clearTask() {
        // Loops over a copy because removeActivity changes the map during the loop; entries whose
        // activity was collected are removed without finishing anything.
        taskActivities.entries.toList().forEach {
            it.value.get()?.finish()
            removeActivity(it.key)
        }
    }
}
