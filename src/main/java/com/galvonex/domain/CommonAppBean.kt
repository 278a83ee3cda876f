/*
 * Data holder for a workbench app; logo holds a local icon resource for built-in apps and is 0 by
 * default.
 */
package com.galvonex.domain

import com.galvonex.request.IProguardKeeper

/**
 * 工作台的常用应用：服务端返回的应用或本地内置的应用（logo 为本地图标资源）
 */
class CommonAppBean : IProguardKeeper {
    var appId: String? = null
    var appName: String? = null
    var appUrl: String? = null
    var logoUrl: String? = null
    var logo: Int = 0
    var appType: Int = 0
    var pid: String? = null
    var urlParam: String? = null
}
