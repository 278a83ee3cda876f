/*
 * Dropdown menu for the detail screen with a service row and a remove row; each row forwards its
 * click to one listener and then closes the popup. The service row is hidden at construction, so
 * only remove can be tapped. Focus, outside touch and a transparent background let a tap outside
 * close it.
 */
package com.galvonex.newappcenter.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import com.galvonex.appcenter.R

class AppDetailMenuPopUpWindow(private val context: Context) : PopupWindow(context), View.OnClickListener {

    private var listener: OnMenuClickListener? = null

    init {
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                R.color.transparent,
                null
            )
        )
        val view = LayoutInflater.from(context)
            .inflate(R.layout.m_appcenter_detail_popup, null)
        contentView = view
        view.findViewById<View>(R.id.ll_service).setOnClickListener(this)
        view.findViewById<View>(R.id.ll_remove).setOnClickListener(this)
        //隐藏“客服”入口
        view.findViewById<View>(R.id.ll_service).visibility = View.GONE
    }

    interface OnMenuClickListener {
        fun onServiceClicked()
        fun onRemoveClicked()
    }

    /**
     * With no listener set, a click only dismisses the popup; when a listener is set, dismiss runs
     * after its callback.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_service -> {
                listener?.onServiceClicked()
            }
            R.id.ll_remove -> {
                listener?.onRemoveClicked()
            }
        }
        dismiss()
    }

    fun setOnMenuClickListener(listener: OnMenuClickListener) {
        this.listener = listener
    }

}
