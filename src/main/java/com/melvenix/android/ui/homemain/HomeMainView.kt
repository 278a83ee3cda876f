package com.melvenix.android.ui.homemain

/**
 * 首页主界面
 */
interface HomeMainView {

    /**
     * Refreshes the drawer and the floating menu after the user or company changed.
     */
    fun refreshHomeState()

    /**
     * Moves the task to the back instead of finishing the home screen.
     */
    fun moveAppToBack(): Boolean
}
