/*
 * Holds the relative path that LightAppAccessReq passes to UrlUtils.buildUrl.
 */
package com.galvonex.request

object LightAppPaths {
    const val accessPath = "gateway/ticket/terminal/lappAccess"
}
