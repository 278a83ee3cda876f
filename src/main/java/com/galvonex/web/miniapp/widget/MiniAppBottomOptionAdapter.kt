/*
 * Adapts OptionEntity menu entries to item_miniapp_bottom_option cells. Each cell gets its icon
 * and text from resource ids, and its width is set so that four cells fill one row.
 */
package com.galvonex.web.miniapp.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mlfjnp.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import q.rorbin.badgeview.DisplayUtil

/**
 * Description：小程序列表Adapter
 */
class MiniAppBottomOptionAdapter(context: Context, datas: List<OptionEntity>) : CommonAdapter<OptionEntity>(context, R.layout.item_miniapp_bottom_option, datas) {
    /**
     * Runs per bound cell and recomputes the width each time, so a cell that is recycled after a
     * rotation or size change picks up the current screen width.
     */
    override fun convert(holder: ViewHolder, entity: OptionEntity, position: Int) {

        val llItemView = holder.getView<LinearLayout>(R.id.ll_item_view)

        val margin = DisplayUtil.dp2px(context, 48f)
        // The cell's existing layout params are changed in place. For example, a 1080px-wide
        // screen at density 3 gives a 144px margin, so each cell is (1080 - 144) / 4 = 234px wide.
        // Integer division drops any remainder.
        val params = llItemView.layoutParams

        // 一行平分四个选项
        params.width = (getScreenWidth(context) - margin) / 4
        val textView = holder.getView<TextView>(R.id.tv_option_text)
        val iconView = holder.getView<ImageView>(R.id.iv_option_icon)

        // optionText is an Int, so this is the string-resource overload of setText and not a
        // literal number.
        textView.setText(entity.optionText)
        iconView.setImageResource(entity.optionIcon)

    }

    /**
     * Reads the width from the window's default display. The adapter's context must be an
     * Activity, because it is cast to one to reach the window manager.
     */
    fun getScreenWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }
}
