package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 会议“更多”面板里的一个功能按钮：上图标、下文字；激活时图标高亮
 */
class MeetingBottomFunctionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    /**
     * 接收点击的是图标
     */
    val clickView: ImageView
        get() = iconView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(iconView)
        addView(textView)
        // 布局里给定的图标和文字（android:src、android:text）
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.src, android.R.attr.text)).apply {
            iconView.setImageDrawable(getDrawable(0))
            textView.text = getText(1)
            recycle()
        }
    }

    fun setText(resId: Int) {
        textView.setText(resId)
    }

    fun setImageResource(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setFunctionActivated(activated: Boolean) {
        iconView.isActivated = activated
        iconView.alpha = if (activated) 1f else 0.7f
    }
}
