/*
 * Hosts a strip of FilterType objects, each binding its own UI into the container, and shows a
 * reset button only while some filter is selected. addFilters replaces the held filters and gives
 * each one the shared refresh lambda as onChanged, so any selection change updates the reset
 * button. A tap on reset clears every filter first, then calls resetListener.
 */
package com.galvonex.search.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galvonex.biz.search.databinding.ViewSearchFilterBinding

class SearchFilterView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : FrameLayout(context, set) {
    private val binding = ViewSearchFilterBinding.inflate(LayoutInflater.from(context), this, true)

    private val filterTypes = mutableListOf<FilterType>()
    /**
     * Assigned in init and shared by every filter; autoScroll true also scrolls the strip to its
     * right end.
     */
    private var refreshListener: (Boolean) -> Unit
    var resetListener: () -> Unit = { }

    init {
        initView()
        refreshListener = { autoScroll ->
            if (hasSelection()) {
                binding.filterReset.visibility = View.VISIBLE
                if (autoScroll) {
                    val handler = Handler()
                    // The 100 ms delay runs the scroll on a later pass of the current thread's
                    // looper instead of immediately.
                    handler.postDelayed({
                        binding.filterScroll.fullScroll(View.FOCUS_RIGHT)
                    }, 100)
                }
            } else {
                binding.filterReset.visibility = View.GONE
            }
        }


    }

    private fun initView() {
        binding.filterReset.setOnClickListener(::onResetClick)
    }

    private fun onResetClick(view: View) {
        reset()
        resetListener()
    }

    fun addFilters(activity: FragmentActivity, vararg filterTypes: FilterType) {
        // Replaces rather than appends, so hasSelection and reset only consult the latest filters.
        this.filterTypes.clear()
        this.filterTypes.addAll(filterTypes)
        filterTypes.forEach {
            it.onChanged = refreshListener
            it.bind(activity, binding.filterContainer)
        }
    }

    fun hasSelection(): Boolean {
        // False when no filters have been added.
        return filterTypes.any { it.isSelected() }
    }

    /**
     * Does not call resetListener; only the reset button's click path does.
     */
    fun reset() {
        filterTypes.forEach {
            it.reset()
            binding.filterReset.visibility = View.GONE
        }
    }

    /**
     * Reveals filterSortLayout and passes the tapped view to callback on each filterSort click.
     */
    fun setClearListener(callback: (View) -> Unit) {
        binding.filterSortLayout.visibility = View.VISIBLE
        binding.filterSort.setOnClickListener {
            dispatchClick(callback, it)
        }
    }

    private fun dispatchClick(callback: (View) -> Unit, view: View) {
        callback(view)
    }

}
