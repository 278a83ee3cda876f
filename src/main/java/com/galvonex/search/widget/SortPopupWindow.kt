/*
 * A focusable popup offering two sort choices, coded 0 and 1. setType highlights the current
 * choice by resetting both labels to fc1 and recoloring one. A tap on either row reports its code
 * through onSortSelected and then dismisses the popup. Outside touches also dismiss it.
 */
package com.galvonex.search.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.galvonex.biz.search.R

class SortPopupWindow(
    private val context: Context,
    private val onSortSelected: (type: Int) -> Unit
) :
    PopupWindow(context), View.OnClickListener {
    private var activeText: TextView
    private var createText: TextView

    init {
        isFocusable = true
        isTouchable = true

        isOutsideTouchable = true
        // A background, even a transparent one, lets outside touches dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                R.color.transparent, null
            )
        )
        val contentView = LayoutInflater
            .from(context)
            .inflate(R.layout.pop_filter_sort, null)
        setContentView(contentView)
        // The !! throws if the layout lacks either label; setType depends on both.
        activeText = contentView.findViewById<TextView>(R.id.tv_active)!!
        createText = contentView.findViewById<TextView>(R.id.tv_create)!!
        // The ?. skips a row missing from the layout, which then never reports a choice.
        contentView.findViewById<View>(R.id.ll_active)?.setOnClickListener(this)
        contentView.findViewById<View>(R.id.ll_create)?.setOnClickListener(this)

    }

    fun setType(type: Int) {
        activeText.setTextColor(context.resources.getColor(R.color.fc1))
        createText.setTextColor(context.resources.getColor(R.color.fc1))
        // Any type other than 0 or 1 leaves both labels in fc1, so nothing appears selected.
        when (type) {
            0 -> activeText.setTextColor(context.resources.getColor(R.color.theme_fc18))
            1 -> createText.setTextColor(context.resources.getColor(R.color.theme_fc18))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_active -> onSortSelected(0)
            R.id.ll_create -> onSortSelected(1)
        }
        // Dismisses after any click routed here, after the callback has run.
        dismiss()
    }

}
