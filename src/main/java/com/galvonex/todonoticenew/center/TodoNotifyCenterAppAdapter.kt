/*
 * Shows CategoryItem entries as a single-choice set of app labels, sized so four fit across the
 * screen. selectItem moves the isSelect flag between entries and notifies each affected position
 * with a payload. convert sets the label text and the styling for the current selection.
 * convertWithPayloads restyles the selection without touching the text.
 */
package com.galvonex.todonoticenew.center

import android.content.Context
import android.view.View

import com.melvenix.android.util.ScreenUtil
import com.galvonex.biz.resources.R
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.todonoticenew.category.CategoryItem

class TodoNotifyCenterAppAdapter(context: Context, appInfos: MutableList<CategoryItem>) :
    CommonPayloadsAdapter<CategoryItem>(context, R.layout.todo_item_app, appInfos) {

    // 一行显示4个应用
    private val itemWidth: Int by lazy {
        (ScreenUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.todo_tag_app_list_space)) / 4
    }

    // 取消原选中项，选中指定位置
    fun selectItem(position: Int) {
        // indexOfFirst returns -1 when nothing is selected, and the range check below skips that
        // case.
        var index = datas.indexOfFirst {
            it.isSelect
        }
        if (index in datas.indices) {
            datas[index].markSelected(false)
            notifyItemChanged(index, "")
        }
        // A position outside the list marks nothing, because getOrNull returns null.
        datas.getOrNull(position)?.markSelected(true)
        notifyItemChanged(position, "")
    }

    override fun convert(holder: ViewHolder, appInfo: CategoryItem, position: Int) {
        if (appInfo.isSelect){
            //选中状态的文字颜色和背景
            holder.setTextColorRes(R.id.todo_item_app_tv, R.color.theme_fc18)
                .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_selected_bg)
        }else{
            //未选中状态的文字颜色和背景
            holder.setTextColorRes(R.id.todo_item_app_tv, R.color.fc1)
                .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_bg)
        }
        // Only the full bind sets the label. The payload bind below leaves the existing text in
        // place.
        holder.setText(R.id.todo_item_app_tv,appInfo.tagName)
    }

    override fun convertWithPayloads(
        holder: ViewHolder,
        appInfo: CategoryItem,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        if (appInfo.isSelect){
            //选中状态的文字颜色和背景
            holder.setTextColorRes(R.id.todo_item_app_tv, R.color.theme_fc18)
                .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_selected_bg)
        }else{
            //未选中状态的文字颜色和背景
            holder.setTextColorRes(R.id.todo_item_app_tv, R.color.fc1)
                .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_bg)
        }
    }

    override fun onItemViewCreated(holder: ViewHolder?, itemView: View) {
        // itemWidth is computed once per adapter on first use, so every created item gets that
        // same width even if the screen width later changes.
        super.onItemViewCreated(holder, itemView)
        val layoutParams = itemView.layoutParams
        layoutParams.width = itemWidth
        itemView.layoutParams = layoutParams
    }
}
