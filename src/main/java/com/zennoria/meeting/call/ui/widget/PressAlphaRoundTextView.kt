/*
 * A rounded text view that drops to half opacity while pressed and returns to full opacity on
 * release.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.flyco.roundview.RoundTextView

class PressAlphaRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundTextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5f else 1.0f
    }
}
