/*
 * Holds the mini-app settings that MiniAppPackage.parseConfig fills with Gson from the package's
 * app.json, so the field names must match the JSON keys. Every field is nullable or has a default,
 * because a key missing from the JSON leaves the field unset; when parsing fails, an empty
 * instance carrying only appId is used.
 */
package com.galvonex.web.miniapp.data

import com.galvonex.request.IProguardKeeper

class MiniAppConfig : IProguardKeeper {
    var appId: String? = null
    var appName: String? = null
    var logo: String? = null
    var window: Window? = null
    var entries: Entries? = null
    //位置匹配
    var locationRules: Map<String, String>? = null
    //url匹配
    var routes: Map<String, Map<String, String>>? = null
    override fun toString(): String {
        return "MiniAppConfig(appId=$appId, appName=$appName, logo=$logo, window=$window, entries=$entries, locationRules=$locationRules, routes=$routes)"
    }

    class Window : IProguardKeeper {
        var navigationBarBackgroundColor: String? = null
        var navigationBarTextStyle: String? = null
        var navigationStyle: String? = null
        var backgroundColor: String? = null
        var backgroundTextStyle: String? = null
        var isEnablePullDownRefresh: Boolean = false
        override fun toString(): String {
            return "Window(navigationBarBackgroundColor=$navigationBarBackgroundColor, navigationBarTextStyle=$navigationBarTextStyle, navigationStyle=$navigationStyle, backgroundColor=$backgroundColor, backgroundTextStyle=$backgroundTextStyle, isEnablePullDownRefresh=$isEnablePullDownRefresh)"
        }
    }

    class Entries : IProguardKeeper {
        var mobile: String? = null
        override fun toString(): String {
            return "Entries(mobile=$mobile)"
        }
    }
}
