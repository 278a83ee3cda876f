/*
 * Binds an organization row for a RecyclerView. It shows the org name, an optional count and long
 * name, a divider, and a check icon. Row taps and check-icon taps are reported separately through
 * a replaceable OrgListener. Visibility is set in both branches of each condition, so recycled
 * views never keep state from an earlier item.
 */
package com.galvonex.contact.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ItemStructContentOrgBinding

/**
 * The listener may be null, and then taps are ignored. It is read when a click happens, not when
 * the row is bound.
 */
class JobTitleOrgViewDelegate(
    private var listener: OrgListener? = null
) : ItemDelegate<JobTitleOrgItem, JobTitleOrgViewDelegate.ViewHolder>() {

    /**
     * Because click closures read this field at click time, a replacement listener also takes
     * effect for rows already bound.
     */
    fun setListener(listener: OrgListener) {
        this.listener = listener
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): JobTitleOrgViewDelegate.ViewHolder {
        val viewBinding = ItemStructContentOrgBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun bindItem(holder: JobTitleOrgViewDelegate.ViewHolder, item: JobTitleOrgItem) {
        holder.itemView.setOnClickListener {
            listener?.onItemClick(holder, item)
        }
        val binding = holder.binding
        val postStatisticsVo = item.value
        binding.tvTitle.text = postStatisticsVo.orgName
        // Zero or negative counts hide the badge; 3 shows "3".
        if (postStatisticsVo.count <= 0) {
            binding.tvCount.visibility = View.GONE
        } else {
            binding.tvCount.visibility = View.VISIBLE
            binding.tvCount.text = postStatisticsVo.count.toString()
        }
        // A null or empty long name hides the subtitle line entirely.
        if (postStatisticsVo.orgLongName.isNullOrEmpty()) {
            binding.tvSubTitle.visibility = View.GONE
        } else {
            binding.tvSubTitle.visibility = View.VISIBLE
            binding.tvSubTitle.text = postStatisticsVo.orgLongName
        }
        if (item.isShowDivider) {
            binding.dividerLine.visibility = View.VISIBLE
        } else {
            binding.dividerLine.visibility = View.GONE
        }

        // The check icon appears only for selectable items, and isChecked chooses the checked or
        // unchecked drawable.
        if (item.isSelectable) {
            binding.ivCheck.visibility = View.VISIBLE
            if (item.isChecked) {
                binding.ivCheck.setImageResource(R.drawable.common_select_check)
            } else {
                binding.ivCheck.setImageResource(R.drawable.common_select_uncheck)
            }
        } else {
            binding.ivCheck.visibility = View.GONE
        }
        // This handler is attached even for non-selectable items, but a GONE icon receives no
        // taps.
        binding.ivCheck.setOnClickListener {
            listener?.onCheckClick(holder, item)
        }
    }

    /**
     * Implementations receive the holder along with the item, so they can act on the bound row,
     * for example its adapter position.
     */
    interface OrgListener {
        fun onCheckClick(holder: RecyclerView.ViewHolder, item: JobTitleOrgItem)
        fun onItemClick(holder: RecyclerView.ViewHolder, item: JobTitleOrgItem)
    }

    class ViewHolder(val binding: ItemStructContentOrgBinding) : RecyclerView.ViewHolder(binding.root)
}
