/*
 * Feeds DiffUtil a comparison of two category lists, treating entries with the same tagId as the
 * same item and deciding content changes by the isSelect flag alone.
 */
package com.galvonex.todonoticenew.center

import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

import com.galvonex.todonoticenew.category.CategoryItem

class NotifyCenterAppDiffCallback(
    private val oldTags: List<CategoryItem>,
    private val newTags: List<CategoryItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldTags.size
    }

    override fun getNewListSize(): Int {
        return newTags.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // TextUtils.equals treats two null tagIds as equal, so entries without an id match each
        // other.
        return TextUtils.equals(oldTags[oldItemPosition].tagId, newTags[newItemPosition].tagId)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTags[oldItemPosition].isSelect == newTags[newItemPosition].isSelect
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        return ""
    }
}
