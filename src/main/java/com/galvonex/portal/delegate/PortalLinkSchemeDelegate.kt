/*
 * Routes normal-scheme links to PortalLinkHandler.handleUri with the hosting activity, and returns
 * its result as whether the uri was handled.
 */
package com.galvonex.portal.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.portal.PortalLinkHandler

class PortalLinkSchemeDelegate : INormalSchemeDelegate {

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean =
        PortalLinkHandler.handleUri(fragmentActivity, uri)

}
