package com.galvonex.web.miniapp.launch

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.mlfjnp.yzj.R
import com.galvonex.router.RouteLauncher
import com.galvonex.service.app.AppServiceFacade
import com.galvonex.web.miniapp.MiniAppParams
import com.galvonex.web.settings.WebLogHelper

object MiniAppRouter {

    /**
     * Sent with every launch under DRouter_start_activity_animation in startWithBundle.
     */
    private val transitionAnimations: IntArray = intArrayOf(
        R.anim.bottom_to_top_in,
        R.anim.hold
    )

    fun gotoMiniAppFromHttpUrl(activity: Activity,appId: String,url:String):Boolean{
        val dbApp = AppServiceFacade.getAppEntity(appId)
        if (dbApp != null && dbApp.miniApp && TextUtils.isEmpty(url).not()) {
            val uri = Uri.parse(url)
                .buildUpon()
                .scheme("miniapp")
                .authority(appId).build()
            WebLogHelper.log("miniapp httpUrlCompatGotoMiniApp,miniAppUri = $uri")
            val params = MiniAppParams.Builder().setUrl(uri.toString()).setAppId(appId).build()
            startWithParams(
                activity,
                params,
                false
            )
            return true
        }
        return false
    }

    fun gotoMiniAppFromLightApp(activity: Activity,appId: String,url:String):Boolean{
        val dbApp = AppServiceFacade.getAppEntity(appId)
        // Unlike the http variant, an empty url is accepted here and passed through unchanged.
        if (dbApp != null && dbApp.miniApp) {
            WebLogHelper.log("miniapp lightAppcompatGotoMiniApp,appId = $appId")
            val params = MiniAppParams.Builder().setUrl(url).setAppId(appId).build()
            startWithParams(
                activity,
                params,
                false
            )
            return true
        }
        return false
    }


    @JvmStatic
    fun startWithBuilder(context: Context, builder: MiniAppParams.Builder, newTaskFlag: Boolean = false) {
        val params = builder.build()
        startWithParams(context, params, newTaskFlag)
    }

    @JvmStatic
    fun startWithBuilderDefaults(context: Context, builder: MiniAppParams.Builder) {
        startWithBuilder(context, builder)
    }

    @JvmStatic
    fun startWithParams(context: Context, miniAppParams: MiniAppParams, newTaskFlag: Boolean) {
        val data = Bundle()
        data.putString("appid", miniAppParams.appId)
        data.putString("webviewUrl", miniAppParams.url)
        data.putString("titleName", miniAppParams.title)
        data.putString("pid", miniAppParams.pid)
        data.putString("path", miniAppParams.path)
        // Only multi-task mini apps get multipleTaskId, set to their appId.
        if(miniAppParams.isMultipleTask()){
            data.putString("multipleTaskId",miniAppParams.appId)
        }
        startWithBundle(context, data, newTaskFlag)
    }


    @JvmStatic
    fun startWithBundle(context: Context, data: Bundle, newTaskFlag: Boolean) {
        // Changes the caller's Bundle in place, adding the animation pair before routing.
        data.putIntArray("DRouter_start_activity_animation", transitionAnimations)
        with(RouteLauncher){context.startRoute("cloudhub://mini/app", data, newTaskFlag)}
    }
}
