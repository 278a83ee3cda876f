/*
 * Exposes navigation actions through a provider that is also its own service, since newService
 * returns the same instance and no state is kept. forward hands all its arguments unchanged to
 * FileOpenUtils.open, while goToLightApp and parseScheme delegate to LightAppUtils.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import com.melvenix.android.util.FileOpenUtils
import com.melvenix.android.util.LightAppUtils
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.service.INavigationService

class NavigationProvider : IYzjProvider<INavigationService>, INavigationService {

    override fun getServiceName(): String {
        return "INavigationService"
    }

    override fun newService(context: Context?): NavigationProvider {
        return this
    }

    override fun applyOptions(context: Context?) {
    }

    override fun forward(
        activity: Activity,
        filePath: String?,
        fileName: String?,
        fileIcon: String?,
        fileExt: String?,
        fileId: String?,
        cloudType: String?,
        requestCode: Int
    ) {
        FileOpenUtils.open(
            activity,
            filePath,
            fileName,
            fileIcon,
            fileExt,
            fileId,
            cloudType,
            requestCode
        )
    }

    override fun goToLightApp(context: Context, appId: String?, uri: String?, url: String?) {
        // url is passed in both the fourth and fifth positions, and the last argument is always
        // null.
        LightAppUtils.open(context, appId, uri, url, url, null)
    }

    override fun parseScheme(context: Context, uri: String?) {
        LightAppUtils.openScheme(context, uri, null)
    }
}
