/*
 * A toggle row that shows how many items lie beyond a visible count. It switches between an expand
 * hint with a down arrow and a collapse hint with an up arrow. Setting totalNum or calling
 * setExpand redraws the row through refresh(); setting expandNum does not.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvonex.appcenter.R

class ExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Runs before the property initializers below it. The lateinit views have no initializer, so
     * the values initView assigns survive, while expanded is then set to false.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.m_appcenter_layout_view_expand, this)
        initView()
    }

    private var expanded: Boolean = false
    private lateinit var tvExpandHint: TextView
    private lateinit var ivExpandHint: ImageView

    /**
     * Setting this does not redraw the row, so set it before totalNum or setExpand if the row is
     * to reflect it.
     */
    var expandNum: Int = 0
        set(value) {
            field = value
        }

    var totalNum: Int = 0
        set(value) {
            field = value
            refresh()
        }

    fun isExpand(): Boolean {
        return expanded
    }

    fun setExpand(expand: Boolean) {
        expanded = expand
        refresh()
    }

    private fun initView() {
        tvExpandHint = findViewById(R.id.tv_expand_hint)
        ivExpandHint = findViewById(R.id.iv_expand_hint)
    }

    private fun refresh() {
        // The row is hidden when nothing exceeds the visible count, for example totalNum 5 with
        // expandNum 5.
        visibility = if (totalNum <= expandNum) View.GONE else View.VISIBLE
        if (expanded) {
            tvExpandHint.setText(R.string.m_appcenter_manage_scope_unexpand)
            ivExpandHint.setImageResource(R.drawable.vector_arrow_up)
        } else {
            // The collapsed hint formats the hidden count into its string: totalNum 8 and
            // expandNum 5 give 3.
            tvExpandHint.text = tvExpandHint.context.resources.getString(
                R.string.m_appcenter_manage_scope_expand,
                totalNum - expandNum
            )
            ivExpandHint.setImageResource(R.drawable.vector_arrow_down)
        }
    }
}
