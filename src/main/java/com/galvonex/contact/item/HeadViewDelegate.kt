/*
 * Binds an expandable header row for a RecyclerView. The title is always shown. Non-blank content
 * is cut to one line with a colored expand-all suffix until the item is marked expanded.
 * Truncation needs the view's laid-out width, so each bind registers a one-shot global layout
 * listener that measures and sets the text. Tapping the content sets the item's expanded flag and
 * registers another listener that puts back the full text.
 */
package com.galvonex.contact.item

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.ResourceUtils
import com.galvonex.biz.contact.R
import com.galvonex.biz.contact.databinding.ItemStructHeadBinding

/**
 * expandListener receives the holder and item when the whole row is tapped; when it is null, row
 * taps do nothing.
 */
class HeadViewDelegate(
    private val expandListener: ((ViewHolder, ExpandableTitleItem) -> Unit)? = null
) : ItemDelegate<ExpandableTitleItem, HeadViewDelegate.ViewHolder>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewBinding = ItemStructHeadBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun bindItem(holder: ViewHolder, item: ExpandableTitleItem) {

        val context = holder.itemView.context
        // The closure captures this holder and item, and each rebind replaces it, so a recycled
        // row reports its current item.
        holder.itemView.setOnClickListener {
            expandListener?.invoke(holder, item)
        }
        val binding = holder.binding
        binding.title.text = item.title
        // Blank content, meaning empty or whitespace only, hides the content line and clears its
        // click listener, so a recycled row keeps no handler from an earlier item.
        if (item.content.isBlank()) {
            binding.content.visibility = View.GONE
            binding.content.setOnClickListener(null)
        } else {
            binding.content.visibility = View.VISIBLE
            binding.content.text = item.content
            // Only the expanded case changes maxLines in this method.
            if (item.isExpand) {
                binding.content.maxLines = Int.MAX_VALUE
            }
            // The text set above is provisional. Once the view has a width, the layout listener
            // replaces it with the full text or a one-line truncation plus suffix.
            applyEllipsis(
                context,
                binding.content,
                1,
                item.content,
                ResourceUtils.getString(R.string.contact_expand_all),
                R.color.theme_fc18,
                item.isExpand
            )
            // Tapping the content only expands the text. The flag it sets stays on the item across
            // rebinds, and this class has no path back to collapsed.
            binding.content.setOnClickListener {
                item.isExpand = true
                binding.content.maxLines = Int.MAX_VALUE
                applyEllipsis(
                    context,
                    binding.content,
                    1,
                    item.content,
                    ResourceUtils.getString(R.string.contact_expand_all),
                    R.color.theme_fc18,
                    item.isExpand
                )
            }
        }
    }

    /**
     * Truncation waits for the next global layout pass, when the view's width is known. Empty text
     * registers nothing and leaves the view unchanged.
     */
    private fun applyEllipsis(
        context: Context,
        view: TextView,
        lineCount: Int,
        originText: String,
        suffix: String,
        suffixColorRes: Int,
        expanded: Boolean
    ) {
        if (TextUtils.isEmpty(originText)) {
            return
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(
            ExpandTextListener(
                expanded,
                view,
                originText,
                suffix,
                lineCount,
                context,
                suffixColorRes
            )
        )
    }

    class ViewHolder(val binding: ItemStructHeadBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * All values are captured when the listener is registered, so a later change to item.isExpand
     * does not affect a listener already waiting.
     */
    private class ExpandTextListener(
        private val expanded: Boolean,
        private val view: TextView,
        private val originText: String,
        private val suffix: String,
        private val lineCount: Int,
        private val context: Context,
        private val suffixColorRes: Int
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Expanded items always get the full text. Collapsed items are measured against the width
         * left after the suffix.
         */
        override fun onGlobalLayout() {
            if (expanded) {
                view.text = originText
            } else {
                val paddingLeft = view.paddingLeft
                val paddingRight = view.paddingRight
                val paint = view.paint
                // Example: a 300 px view with 16 px padding on each side leaves 268 px per line.
                // With lineCount 1 and a 60 px suffix, 208 px remain for the ellipsized text.
                val measureText = paint.measureText(suffix)
                val allowedTextWidth = view.width - paddingLeft - paddingRight
                val availableTextWidth = allowedTextWidth * lineCount - measureText
                val ellipsis = TextUtils.ellipsize(originText, paint, availableTextWidth, TextUtils.TruncateAt.END)
                var text6 = ellipsis
                // TextUtils.ellipsize returns the whole text when it fits, so a shorter result
                // means it was cut. Only then is the suffix appended and colored from its start to
                // the string's end.
                if (text6.length < originText.length) {
                    text6 = ellipsis.toString() + suffix
                    val spannableString = SpannableStringBuilder(text6)
                    spannableString.setSpan(
                        ForegroundColorSpan(context.resources.getColor(suffixColorRes)),
                        text6.length - suffix.length,
                        text6.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    view.text = spannableString
                } else {
                    view.text = originText
                }
            }
            // Removing itself makes the listener one-shot. Without this, each later layout pass,
            // including those caused by the text change, would rerun it.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
