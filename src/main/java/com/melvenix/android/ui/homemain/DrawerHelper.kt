package com.melvenix.android.ui.homemain

import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

/**
 * 首页侧边栏: the nav view inside the home layout's DrawerLayout. While the menu is disabled
 * (the tab bar has a ME tab) the drawer stays closed and cannot be swiped open.
 */
class DrawerHelper(private val activity: FragmentActivity) {

    private var drawerLayout: DrawerLayout? = null
    private var navView: View? = null
    private var menuEnabled = true

    fun bind(navView: View?) {
        this.navView = navView
        drawerLayout = navView?.parent as? DrawerLayout
        applyLockMode()
    }

    fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
        if (!enabled) {
            close()
        }
        applyLockMode()
    }

    fun isOpened(): Boolean = drawerLayout?.isDrawerOpen(Gravity.START) == true


    fun close() {
        drawerLayout?.closeDrawer(Gravity.START)
    }

    /**
     * The user or company changed: the drawer is closed so it shows the new state when opened.
     */
    fun refresh() {
        close()
    }

    fun onResume() {
        applyLockMode()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == FragmentActivity.RESULT_OK) {
            close()
        }
    }

    fun onDestroy() {
        drawerLayout = null
        navView = null
    }

    private fun applyLockMode() {
        drawerLayout?.setDrawerLockMode(
            if (menuEnabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }
}
