package com.melvenix.android.ui.homemain

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * 首页浮窗菜单: available only while the menu is enabled (no ME tab in the tab bar) and the
 * activity asked for it.
 */
class FloatingHelper(private val activity: FragmentActivity, private val showFloating: Boolean) {

    private var created = false
    private var menuEnabled = true

    fun onCreate() {
        created = true
    }

    fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
    }

    fun isMenuAvailable(): Boolean = created && showFloating && menuEnabled

    /**
     * The user or company changed; nothing is cached here, so the state stays as it is.
     */
    fun refresh(extras: Bundle?) {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun onDestroy() {
        created = false
    }
}
