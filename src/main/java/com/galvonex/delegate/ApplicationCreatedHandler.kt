/*
 * Runs onApplicationReady in subclasses only when the main process is created; in other processes
 * it does nothing.
 */
package com.galvonex.delegate

import android.app.Application

abstract class ApplicationCreatedHandler: ApplicationCreatedDelegate {

    override fun parseApplicationCreated(application: Application, isMainProcess: Boolean) {
        if (isMainProcess) {
            onApplicationReady(application)
        }
    }

    abstract fun onApplicationReady(application: Application)

}
