/*
 * Recognises portal deep links and routes them to the workbench on the home screen. A link is
 * accepted in two cases: it uses the cloudhub scheme with host portal, or it points at the app's
 * own host with the yzjPortalLink query value set to 1. Its portalId is then used. If the
 * workbench fragment is already attached, the portal is selected in place. Otherwise the portal is
 * fetched over the network and saved as the forward portal, and the home activity is launched.
 * That path also resets two one-shot flags that the consume methods read.
 */
package com.galvonex.portal

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import com.melvenix.android.ui.homemain.menu.MenuType
import com.galvonex.context.AppContextProvider
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.portal.js.PortalBean
import com.galvonex.portal.request.PortalInfoModel
import com.galvonex.portal.request.PortalInfoRequest
import com.galvonex.ui.fragment.app.WorkBenchFragment

object PortalLinkHandler {
    /**
     * The app host is parsed once, on first use, from the configured base URL.
     */
    private val host by lazy {
        Uri.parse(AppContextProvider.getHost()).host
    }

    /**
     * Both flags start as true, so the consume methods return false until a fetched link resets
     * them.
     */
    private var forwardConfig: ForwardConfig = ForwardConfig()

    fun openUrl(context: Context, url: String?): Boolean {
        // A null URL counts as not handled and yields false.
        return url?.run {
            handleUri(context, Uri.parse(this))
        } ?: false
    }

    fun handleUri(context: Context, uri: Uri): Boolean {
        // Opaque URIs are dropped before matching, because getQueryParameter would throw on them.
        var dstUri = if (uri.isHierarchical) uri else null
        dstUri = dstUri?.run {
            if ((TextUtils.equals(scheme, "cloudhub") && TextUtils.equals(host, "portal"))
                || (TextUtils.equals(this.host, PortalLinkHandler.host) && TextUtils.equals(
                    this.getQueryParameter("yzjPortalLink"), "1"
                ))
            ) {
                this
            } else null
        }
        return dstUri?.run {
            openPortal(context, this)
        } ?: false
    }


    private fun openPortal(context: Context, uri: Uri): Boolean {
        // A matching link without portalId is unhandled. Once the id is present, the method
        // returns true whichever branch runs.
        val portalId = uri.getQueryParameter("portalId") ?: return false
        val fragment = HomeMainFragmentActivity.getInstance()?.supportFragmentManager
            ?.findFragmentByTag(MenuType.WORKBENCH.staticKey)
        // The attached fragment is used only when it exists, is added and is a WorkBenchFragment;
        // every other case takes the network path.
        var dstFragment = if (fragment == null) {
            null
        } else if (fragment.isAdded) {
            if (fragment is WorkBenchFragment) fragment
            else null
        } else null
        if (dstFragment != null) {
            (dstFragment as? WorkBenchFragment)?.portalUIHelper?.selectPortalById(portalId)?.takeIf { it }?.let {
                openHomeMain(context)
            }
        } else {
            fetchPortal(portalId) {
                PortalConfigHelper.asyncSaveForwardPortal(it) {
                    // Clearing both flags makes the next consumeShowFragment and
                    // consumeFragmentConfigured calls each return true exactly once.
                    forwardConfig = ForwardConfig(fragmentConfigured = false, showFragment = false)
                    openHomeMainFromCurrent()
                }
            }
        }
        return true
    }

    fun consumeShowFragment(): Boolean {
        // Returns true only on the first call after a link cleared the flag, then sets the flag so
        // later calls return false.
        val result = !forwardConfig.showFragment
        forwardConfig.showFragment = true
        return result
    }

    /**
     * Same one-shot read as consumeShowFragment, for the fragment-configured flag.
     */
    fun consumeFragmentConfigured(): Boolean {
        val result = !forwardConfig.fragmentConfigured
        forwardConfig.fragmentConfigured = true
        return result
    }

    data class ForwardConfig(
        var fragmentConfigured: Boolean = true,
        var showFragment: Boolean = true
    )

    fun fetchPortal(portalId: String, callback: (PortalBean) -> Unit) {
        NetworkClient.getInstance().execute(
            PortalInfoRequest(portalId, PortalInfoCallback(portalId, callback))
        )
    }

    class PortalInfoCallback(private val portalId: String, private val callback: (PortalBean) -> Unit) :
        ToastResponseListener<PortalInfoModel>() {
        override fun onSuccess(result: PortalInfoModel?) {
            handlePortalInfo(result as PortalInfoModel)
        }

        /**
         * Calls the base listener's onSuccess first. It then builds a bean from portalId and fills
         * title, buName and type only when the response carries portalInfoResp, so the callback
         * still gets a bean without them.
         */
        protected fun handlePortalInfo(portalInfoModel: PortalInfoModel) {
            super.onSuccess(portalInfoModel)
            val portalBean = PortalBean.createNormalBean(portalId)
            portalInfoModel.portalInfoResp?.let {
                portalBean.setTitle(it.name)
                portalBean.buName = it.buName
                portalBean.type = it.type
            }
            callback(portalBean)
        }
    }

    fun openHomeMain(context: Context) {
        // Launches the home activity unless it is in front and showing the workbench; a null
        // current activity also triggers the launch.
        if (AppContextProvider.getCurrentActivity() !is HomeMainFragmentActivity
            || ((AppContextProvider.getCurrentActivity() as? HomeMainFragmentActivity)?.getCurrentFragment() !is WorkBenchFragment)
        ) {
            HomeMainFragmentActivity.startFromLink(context)
        }
    }

    fun openHomeMainFromCurrent() {
        if (AppContextProvider.getCurrentActivity() !is HomeMainFragmentActivity
            || ((AppContextProvider.getCurrentActivity() as? HomeMainFragmentActivity)?.getCurrentFragment() !is WorkBenchFragment)
        ) {
            // This runs from the network callback with no caller context, so it uses the current
            // activity and falls back to the application.
            HomeMainFragmentActivity.startFromLink(AppContextProvider.getCurrentActivity()
                ?: AppContextProvider.getApplication())
        }
    }
}
