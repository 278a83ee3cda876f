package com.melvenix.android.ui.homemain.menu.cache

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem

/**
 * 页签菜单的本地缓存, kept as JSON in the app's preferences so the tab bar shows at once on the
 * next start.
 */
class MenuCacheManager private constructor() {

    companion object {
        private const val PREFS = "home_menu"
        private const val KEY_MENUS = "menus"

        private val sInstance by lazy { MenuCacheManager() }

        @JvmStatic
        fun getInstance(): MenuCacheManager = sInstance
    }

    private val gson = Gson()

    private val prefs
        get() = MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Null when no menu was saved.
     */
    fun getMenus(): List<TabMenuItem>? {
        val json = prefs.getString(KEY_MENUS, null) ?: return null
        return gson.fromJson(json, object : TypeToken<List<TabMenuItem>>() {}.type)
    }

    fun saveMenus(menus: List<TabMenuItem>) {
        prefs.edit().putString(KEY_MENUS, gson.toJson(menus)).apply()
    }

    /**
     * 切换环境或退出登录时清除
     */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
