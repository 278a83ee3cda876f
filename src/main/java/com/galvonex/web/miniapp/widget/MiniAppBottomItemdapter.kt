/*
 * Adapts a list of ItemEntity to rows of the item_miniapp_bottom_item layout through
 * CommonAdapter, showing only each entry's text.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import android.widget.TextView
import com.mlfjnp.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

/**
 * Description：小程序单个列表item
 */
class MiniAppBottomItemdapter(context: Context, datas: List<ItemEntity>) : CommonAdapter<ItemEntity>(context, R.layout.item_miniapp_bottom_item, datas) {
    /**
     * CommonAdapter calls this once per bound row; the entry's callbackId is carried along but
     * never read here.
     */
    override fun convert(holder: ViewHolder, entity: ItemEntity, position: Int) {
        val textView = holder.getView<TextView>(R.id.tv_item_text)
        textView.text = entity.text
    }

}
