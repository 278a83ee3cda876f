/*
 * Inflates a share-option row and fills its title, tip and icon from the lsi_title, lsi_tip and
 * lsi_icon XML attributes, so each row is set up in layout XML alone.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennoria.meeting.call.R

class LiveShareItem(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.meeting_ly_live_share, this)
        // The start and end padding are equal, with none at the top or bottom.
        setPaddingRelative(context.resources.getDimension(R.dimen.v10_spacing_dz4).toInt(),
            0,
            context.resources.getDimension(R.dimen.v10_spacing_dz4).toInt(),
            0)

        // An attribute left out of the XML reads as null, which leaves that text empty or the icon
        // cleared.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveShareItem)
        findViewById<TextView>(R.id.meeting_ly_live_share_item_title).text =
            typedArray.getString(R.styleable.LiveShareItem_lsi_title)
        findViewById<TextView>(R.id.meeting_ly_live_share_item_tip).text =
            typedArray.getString(R.styleable.LiveShareItem_lsi_tip)
        findViewById<ImageView>(R.id.meeting_ly_live_share_item_icon).setImageDrawable(typedArray.getDrawable(
            R.styleable.LiveShareItem_lsi_icon))

        // Recycle only after every read, because the array must not be used afterwards.
        typedArray.recycle()

    }
}
