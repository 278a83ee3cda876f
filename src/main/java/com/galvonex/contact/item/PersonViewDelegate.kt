/*
 * Binds PersonItem rows: shows the person's name and job title with the search keyword
 * highlighted, plus avatar, manager mark, divider and checkbox from the item's flags. Clicks on
 * the row and on the inner contact info view both report the ViewHolder and item to one
 * PersonClickListener, set by the constructor or setListener. keyword is shared by all rows, so
 * changing it affects only rows bound afterwards.
 */
package com.galvonex.contact.item

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ItemStructPersonBinding

class PersonViewDelegate(
        private var listener: PersonClickListener? = null
) : ItemDelegate<PersonItem, PersonViewDelegate.ViewHolder>() {

    class ViewHolder(viewBinding: ItemStructPersonBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        val binding = viewBinding
    }

    interface PersonClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, item: PersonItem)
    }

    /**
     * Text to highlight; with the empty default, indexOf returns 0, so names take the highlighted
     * branch with an empty span.
     */
    var keyword: String = ""

    fun setListener(listener: PersonClickListener) {
        this.listener = listener
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemStructPersonBinding.inflate(inflater, parent, false))
    }

    override fun bindItem(holder: ViewHolder, item: PersonItem) {
        holder.apply {
            val context = itemView.getContext()

            with(item) {
                itemView.setOnClickListener {
                    listener?.onItemClick(holder, item)
                }

                // This local holder shadows the ViewHolder, so the holder calls that follow target
                // the contact info view.
                val holder = binding.commonListItem.contactInfoHolder
                value?.let {
                    holder.setExtraVisibility(View.INVISIBLE)
                    if ((it.name).indexOf(keyword) >= 0) {
                        val sp = SpannableString(it.name);
                        val colorSpan = ForegroundColorSpan(context.getResources().getColor(R.color.fc32))
                        // The span covers the first match only; for example, name "abcdef" with
                        // keyword "cd" colors characters 2 to 4.
                        sp.setSpan(colorSpan, it.name.indexOf(keyword), it.name.indexOf(keyword) + keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        holder.setTitle(sp)
                    } else {
                        holder.setName(it.name)
                    }

                    val photoUrl = ImageLoader
                            .getResizedUrl(it.photoUrl, 180)

                    // The manager mark shows only when manager equals 1.
                    holder.setManager(it.manager == 1)
                    // The second line shows only for a non-empty job title, highlighted the same
                    // way as the name.
                    if (!TextUtils.isEmpty(it.jobTitle)) {
                        holder.setSecondLineVisibility(View.VISIBLE)
                        if ((it.jobTitle).indexOf(keyword) >= 0) {
                            val sp = SpannableString(it.jobTitle)
                            val colorSpan = ForegroundColorSpan(context.getResources().getColor(R.color.fc32))
                            sp.setSpan(colorSpan, it.jobTitle.indexOf(keyword), it.jobTitle.indexOf(keyword) + keyword.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            holder.setSummary(sp)
                        } else {
                            holder.setSummary(it.jobTitle)
                        }
                    } else {
                        holder.setSecondLineVisibility(View.GONE)
                    }
                    // The avatar is loaded last, with the resized URL and the person's work
                    // status.
                    holder.loadAvatar(photoUrl, it.workStatus)
                }


                binding.commonListItem.contactInfoHolder.setCheckVisibility(View.VISIBLE)

                if (isShowDivider) {
                    binding.divider.visibility = View.VISIBLE
                } else {
                    binding.divider.visibility = View.GONE
                }

                // The checkbox shows only for selectable items, and its icon follows isChecked.
                if (isSelectable) {
                    holder.setCheckVisibility(View.VISIBLE)
                    if (isChecked) {
                        holder.setCheckIcon(R.drawable.common_select_check)
                    } else {
                        holder.setCheckIcon(R.drawable.common_select_uncheck)
                    }
                } else {
                    holder.setCheckVisibility(View.GONE)
                }


                // this@apply is the row ViewHolder, matching what the row click listener passes.
                holder.setItemClickListener {
                    listener?.onItemClick(this@apply, item)
                }

            }
        }
    }
}
