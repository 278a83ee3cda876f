/*
 * Service contract identified by NAME for opening destinations. forward takes an activity, several
 * nullable identifiers and an openMode defaulting to 1. goToLightApp opens a url with a title, and
 * parseScheme handles a url string.
 */
package com.galvonex.service

import android.app.Activity
import android.content.Context
import com.galvonex.android.service.base.IYzjService

interface INavigationService : IYzjService {

    companion object {
        const val NAME = "INavigationService"
    }

    fun forward(
        activity: Activity,
        eid: String?,
        activityId: String?,
        appId: String?,
        bootSrl: String?,
        openId: String?,
        param: String?,
        openMode: Int = 1
    )

    fun goToLightApp(context: Context, url: String?, title: String?, openMode: String?)

    fun parseScheme(context: Context, url: String?)


}
