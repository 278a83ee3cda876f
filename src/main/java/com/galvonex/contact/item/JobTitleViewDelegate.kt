/*
 * Binds a job title row for a RecyclerView. The first match of the current keyword in the job name
 * is highlighted. The row also shows an optional count, a divider, a right arrow for the selected
 * item, and a check icon for selectable items. Row taps and check-icon taps go to a replaceable
 * Listener. Each visibility is set in both branches of its condition, so recycled views carry
 * nothing over.
 */
package com.galvonex.contact.item

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ItemStructContentBinding

class JobTitleViewDelegate(
    private var listener: Listener? = null
) : ItemDelegate<JobTitleItem, JobTitleViewDelegate.ViewHolder>() {

    /**
     * Set this before binding or rebinding; rows already on screen keep their old highlight until
     * they are bound again.
     */
    var keyword: String = ""

    /**
     * Click closures read the listener when a tap happens, so replacing it also affects rows
     * already bound.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): JobTitleViewDelegate.ViewHolder {
        val viewBinding = ItemStructContentBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun bindItem(holder: JobTitleViewDelegate.ViewHolder, item: JobTitleItem) {
        val context = holder.itemView.context
        holder.itemView.setOnClickListener {
            listener?.onItemClick(holder, item)
        }
        val binding = holder.binding
        val jobTitle = item.value
        val jobName = jobTitle.jobName
        // Only the first occurrence is colored. With jobName "Senior Engineer" and keyword "Eng",
        // the span covers indices 7 to 10. An empty keyword matches at 0 and gives a zero-length
        // span, so nothing is colored.
        if (jobName.indexOf(keyword) >= 0) {
            val spannableString = SpannableString(jobTitle.jobName)
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.fc32)), jobName.indexOf(keyword), jobName.indexOf(keyword) + keyword.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            binding.tvTitle.text = spannableString
        } else {
            binding.tvTitle.text = jobTitle.jobName
        }
        // Zero or negative counts hide the badge; any positive count is shown as its number.
        if (jobTitle.count <= 0) {
            binding.tvCount.visibility = View.GONE
        } else {
            binding.tvCount.visibility = View.VISIBLE
            binding.tvCount.text = jobTitle.count.toString()
        }
        if (item.isShowDivider) {
            binding.dividerLine.visibility = View.VISIBLE
        } else {
            binding.dividerLine.visibility = View.GONE
        }
        // selected controls only the right arrow; checking is tracked separately by isChecked.
        if (item.selected) {
            binding.rightArrow.visibility = View.VISIBLE
        } else {
            binding.rightArrow.visibility = View.GONE
        }
        // The check icon shows only for selectable items, and its drawable follows isChecked.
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
        // This handler is set even when the icon is GONE, but a hidden icon receives no taps.
        binding.ivCheck.setOnClickListener {
            listener?.onCheckClick(holder, item)
        }
    }

    interface Listener {
        fun onItemClick(holder: RecyclerView.ViewHolder, item: JobTitleItem)
        fun onCheckClick(holder: RecyclerView.ViewHolder, item: JobTitleItem)
    }

    class ViewHolder(val binding: ItemStructContentBinding) : RecyclerView.ViewHolder(binding.root)
}
