/*
 * Shows an icon above a caption, centered horizontally. The constructor inflates the layout into
 * this view and reads the background color, icon and text from the PhoneIconView XML attributes.
 * Each setter later looks the child view up again and replaces one of those values.
 */
package com.galvonex.meeting.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvonex.common.ui.widget.RoundImageView
import com.galvonex.meeting.common.R

/**
 *Description : 表示操作的图标+文字视图
 */
class PhoneIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.meeting_ly_phone_icon, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // The typed array is read three times and must be recycled only after the last read.
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.PhoneIconView)
        // Without piv_background the icon gets the fcu3_70 color, and without piv_icon it shows
        // common_img_people.
        findViewById<RoundImageView>(R.id.meeting_ly_phone_icon).delegate
            .setBackgroundColor(array.getColor(
                R.styleable.PhoneIconView_piv_background,
                ContextCompat.getColor(context, R.color.fcu3_70)
            ))
        findViewById<RoundImageView>(R.id.meeting_ly_phone_icon).setImageResource(
            array.getResourceId(
                R.styleable.PhoneIconView_piv_icon, R.drawable.common_img_people
            )
        )
        // An unset piv_text yields null, which leaves the caption empty.
        findViewById<TextView>(R.id.meeting_ly_phone_text).text =
            array.getString(R.styleable.PhoneIconView_piv_text)
        array.recycle()
    }

    /**
     * resId is a color resource id, resolved through ContextCompat, not a raw color value.
     */
    fun setIconBackground(resId: Int) {
        findViewById<RoundImageView>(R.id.meeting_ly_phone_icon).delegate
            .setBackgroundColor(ContextCompat.getColor(context, resId))
    }

    fun setImageResource(resId: Int) {
        findViewById<RoundImageView>(R.id.meeting_ly_phone_icon).setImageResource(resId)
    }

    fun setText(resId: Int) {
        findViewById<TextView>(R.id.meeting_ly_phone_text).setText(resId)
    }

    /**
     * Callers get the icon view itself for changes the setters do not cover.
     */
    fun getIconView() = findViewById<RoundImageView>(R.id.meeting_ly_phone_icon)

}
