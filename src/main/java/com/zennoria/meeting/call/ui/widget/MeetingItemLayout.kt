/*
 * Builds a settings row whose title and trailing control are chosen in XML through mil_title and
 * mil_type. After inflation the owner updates the row through setTip, setSelectCheck and
 * setSwitchCheck. mil_type is read only at construction, where it decides whether the arrow or the
 * switch is shown or whether the title is recoloured.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennoria.meeting.call.R

class MeetingItemLayout(context: Context, attrs: AttributeSet) :
        RelativeLayout(context, attrs) {

    /**
     * These numbers must match the integer values of the mil_type attribute, because init compares
     * them against the value read from XML.
     */
    enum class Type(var value: Int) {
        NONE(0), ARROW(1), SELECT(2), SWITCH(3), TIP(4)
    }

    init {
        View.inflate(context, R.layout.meeting_ly_item, this)
        setPaddingRelative(context.resources.getDimension(R.dimen.v10_spacing_dz4).toInt(),
                0,
                context.resources.getDimension(R.dimen.v10_spacing_dz4).toInt(),
                0)
        setBackgroundResource(R.color.meeting_dialog_content_bg)

        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MeetingItemLayout)

        val title = typedArray.getString(R.styleable.MeetingItemLayout_mil_title)
        findViewById<TextView>(R.id.meeting_ly_item_title).text = title
        // With no mil_type set the row falls back to NONE and none of the branches below runs.
        // SELECT changes nothing here either, since its check mark is driven only by
        // setSelectCheck.
        val type = typedArray.getInt(R.styleable.MeetingItemLayout_mil_type, Type.NONE.value)
        if (type == Type.ARROW.value) {
            findViewById<ImageView>(R.id.meeting_ly_item_arrow).visibility = View.VISIBLE
        } else if (type == Type.SWITCH.value) {
            findViewById<Switch>(R.id.meeting_ly_item_switch).visibility = View.VISIBLE
        } else if (type == Type.TIP.value) {
            findViewById<TextView>(R.id.meeting_ly_item_title).setTextColor(ContextCompat.getColor(context,
                    R.color.fcu5))
        }
        typedArray.recycle()

    }

    fun setTip(tip: String) {
        findViewById<TextView>(R.id.meeting_ly_item_tip).text = tip
    }

    fun setSelectCheck(selected: Boolean) {
        // GONE rather than INVISIBLE, so an unselected row keeps no space for the mark.
        findViewById<ImageView>(R.id.meeting_ly_item_selected).visibility =
            if (selected) View.VISIBLE else View.GONE
    }

    fun setSwitchCheck(checked: Boolean) {
        findViewById<Switch>(R.id.meeting_ly_item_switch).isChecked = checked
    }
}
