package com.melvenix.android.ui.homemain.menu.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.ui.homemain.menu.MenuType
import com.melvenix.android.ui.homemain.menu.cache.MenuCacheManager
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem
import com.mlfjnp.yzj.R

/**
 * 首页页签菜单的数据
 */
class HomeMenuViewModel : ViewModel() {

    private val menuLiveData = MutableLiveData<List<TabMenuItem>>()

    fun getMenuLiveData(): MutableLiveData<List<TabMenuItem>> = menuLiveData

    /**
     * Emits the cached menu, or the default tabs when none is cached.
     */
    fun loadMenus() {
        menuLiveData.value = MenuCacheManager.getInstance().getMenus() ?: defaultMenus()
    }

    /**
     * The ERP id changed: the menu is emitted again so that the tabs are rebuilt.
     */
    fun loadErpInfo() {
        loadMenus()
    }

    private fun defaultMenus(): List<TabMenuItem> {
        val context = MelvenixApplication.getContext()
        return listOf(
            TabMenuItem(MenuType.MESSAGE, context.getString(R.string.home_tab_message)),
            TabMenuItem(MenuType.WORKBENCH, context.getString(R.string.home_tab_workbench)),
            TabMenuItem(MenuType.CONTACTS, context.getString(R.string.home_tab_contacts)),
            TabMenuItem(MenuType.ME, context.getString(R.string.home_tab_me))
        )
    }
}
