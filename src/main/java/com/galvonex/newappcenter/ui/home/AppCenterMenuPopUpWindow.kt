/*
 * Shows a focusable pop-up menu with three entries, passes a tap on any entry to a single
 * MenuListener, and then closes itself. The manage and market entries are hidden unless
 * TeamSettings reports the user as app manager, which leaves only the custom entry for other
 * users. Call setListener before the menu is tapped, or taps only close it.
 */
package com.galvonex.newappcenter.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.core.content.res.ResourcesCompat

import com.melvenix.android.data.prefs.TeamSettings
import com.galvonex.appcenter.R

/**
 * @description 菜单按钮的弹出窗口
 */
class AppCenterMenuPopUpWindow(private val context: Context) : PopupWindow(context), View.OnClickListener {
    /**
     * Null until setListener is called; a tap while it is null still dismisses the window.
     */
    private var listener:MenuListener? = null

    interface MenuListener {
        /**
         * 应用管理
         */
        fun onManageClick()

        /**
         * 应用市场
         */
        fun onMarketClick()

        /**
         * 拓展应用
         */
        fun onCustomClick()
    }


    init {
        isFocusable = true
        isTouchable = true
        // With outside touch enabled, a tap outside the content closes the window, and the
        // transparent drawable leaves the inflated layout's own look unchanged.
        isOutsideTouchable = true
        setBackgroundDrawable(
            ResourcesCompat.getDrawable(context.resources, R.color.transparent, null))
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.m_appcenter_menu_popup, null)
        setContentView(contentView)
        // These two entries still get click listeners below, but views set to GONE receive no
        // taps.
        if(!TeamSettings.isAppManager()){
            contentView.findViewById<View>(R.id.ll_manage).visibility = View.GONE
            contentView.findViewById<View>(R.id.ll_market).visibility = View.GONE
        }

        contentView.findViewById<View>(R.id.ll_manage).setOnClickListener(this)
        contentView.findViewById<View>(R.id.ll_market).setOnClickListener(this)
        contentView.findViewById<View>(R.id.ll_custom).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_manage -> {
                listener?.onManageClick()
            }
            R.id.ll_market -> {
                listener?.onMarketClick()
            }
            R.id.ll_custom -> {
                listener?.onCustomClick()
            }
        }
        // This runs for every id, including one that matches no branch, so each tap closes the
        // menu after the callback returns.
        dismiss()
    }

    fun setListener(listener: MenuListener) {
        this.listener = listener
    }

}
