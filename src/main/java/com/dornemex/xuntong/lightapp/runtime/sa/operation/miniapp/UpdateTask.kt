/*
 * Relaunches an update task and exposes its id, which may be null.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

interface UpdateTask {

    fun relaunch()

    fun getTaskId(): String?

}
