/*
 * Renders LoadMoreItem rows: createHolder inflates the row layout, and bindItem shows the item's
 * text and forwards clicks, with that item, to the listener.
 */
package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.databinding.ItemStructLoadMoreBinding

class LoadMoreViewDelegate(
        private var listener: ((LoadMoreItem) -> Unit)? = null
) : ItemDelegate<LoadMoreItem, LoadMoreViewDelegate.ViewHolder>() {

    class ViewHolder(viewBinding: ItemStructLoadMoreBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val binding = viewBinding
    }

    /**
     * Replaces any listener given to the constructor; rows bound earlier read it at click time.
     */
    fun setListener(listener: (LoadMoreItem) -> Unit) {
        this.listener = listener
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemStructLoadMoreBinding.inflate(inflater, parent, false))
    }

    override fun bindItem(holder: ViewHolder, item: LoadMoreItem) {
        with(holder) {
            // Reset on each bind so a click reports the item now bound; a null listener ignores
            // clicks.
            itemView.setOnClickListener {
                listener?.invoke(item)
            }

            binding.loadMoreText.text = item.loadMoreText
        }
    }
}
