/*
 * Draws the show-more row: inflates item_struct_load_more, shows the item title, and forwards taps
 * to one listener that can be swapped at any time. The listener is read at tap time, so one set
 * after rows are bound still receives their clicks.
 */
package com.galvonex.contact.navorg.providers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mlfjnp.yzj.R
import com.galvonex.contact.navorg.items.OrganShowMoreViewItem
import yzj.multitype.ItemViewProvider

/**
 * “查看更多”行，点击交给 OnShowMoreClickListener
 */
class ShowMoreProvider : ItemViewProvider<OrganShowMoreViewItem, ShowMoreProvider.ShowMoreViewHolder>() {
    /**
     * Stays null until set; a tap before then does nothing.
     */
    private var listener: OnShowMoreClickListener? = null

    fun setOnShowMoreClickListener(listener: OnShowMoreClickListener) {
        this.listener = listener
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShowMoreViewHolder {
        return ShowMoreViewHolder(inflater.inflate(R.layout.item_struct_load_more, parent, false))
    }

    override fun bindViewHolder(holder: ShowMoreViewHolder, t: OrganShowMoreViewItem) {
        holder.titleView.text = t.title
        // Set again on every bind because recycled views keep their old listener.
        holder.itemView.setOnClickListener { listener?.onShowMoreClick() }
    }

    class ShowMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_load_more)!!
    }

    /**
     * As a fun interface it accepts a Kotlin lambda or a Java lambda.
     */
    fun interface OnShowMoreClickListener {
        fun onShowMoreClick()
    }
}
