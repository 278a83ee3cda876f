/*
 * Draws section header rows for the multitype list: inflates the layout id passed to the
 * constructor and writes the item's type string into its tv_title view. Layouts can differ between
 * lists, but each must contain tv_title.
 */
package com.galvonex.contact.navorg.providers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mlfjnp.yzj.R
import com.galvonex.contact.navorg.items.OrganHeaderViewItem
import yzj.multitype.ItemViewProvider

/**
 * 分组标题行，布局由调用方给出，须含 tv_title
 */
class DividerProvider(private val layoutId: Int) : ItemViewProvider<OrganHeaderViewItem, DividerProvider.DividerViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
        return DividerViewHolder(inflater.inflate(layoutId, parent, false))
    }

    override fun bindViewHolder(holder: DividerViewHolder, t: OrganHeaderViewItem) {
        holder.titleView.text = t.type
    }

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes the holder throw at creation if the given layout lacks tv_title, rather
         * than failing later in bind.
         */
        val titleView: TextView = itemView.findViewById(R.id.tv_title)!!
    }
}
