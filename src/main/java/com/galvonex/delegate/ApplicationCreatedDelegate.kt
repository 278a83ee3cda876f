/*
 * Callback that receives the Application and whether this is the main process.
 */
package com.galvonex.delegate

import android.app.Application

/**
 * @desc Application Created 的回调
 */
interface ApplicationCreatedDelegate {

    fun parseApplicationCreated(application: Application, isMainProcess: Boolean)

}
