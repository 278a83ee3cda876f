/*
 * Binds the home tab bar: each row shows a title tinted for the selected or unselected state and
 * an optional badge, and forwards taps to a listener. It reads the caller's list without copying
 * it, so the caller must notify the adapter after refilling that list. Selection and badge counts
 * are stored by position here, so they stay on an index even when the list contents change.
 */
package com.melvenix.android.ui.homemain.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem
import com.mlfjnp.yzj.R

/**
 * 首页底部页签栏. The list is the caller's own instance, refilled by it in place.
 */
class TabMenuAdapter(
    private val context: Context,
    private val items: List<TabMenuItem>
) : RecyclerView.Adapter<TabMenuAdapter.TabHolder>() {

    interface OnTabMenuListener {
        fun onTabSelected(index: Int)
        fun onTabReselected(index: Int)
        fun onTabLongPressed(index: Int)
    }

    private var listener: OnTabMenuListener? = null
    /**
     * Starts at the first tab; setSelectedIndex does no range check, and an index that matches no
     * row leaves every title untinted.
     */
    private var selectedIndex = 0
    /**
     * Keyed by adapter position; a position never set reads as 0 and shows no badge.
     */
    private val badgeCounts = mutableMapOf<Int, Long>()

    fun setOnTabMenuListener(listener: OnTabMenuListener) {
        this.listener = listener
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // A full refresh repaints both the previously selected tab and the new one.
        notifyDataSetChanged()
    }

    /**
     * -1 when the menu has no tab of this type.
     */
    fun indexOf(menuType: MenuType): Int = items.indexOfFirst { it.menuType == menuType }

    fun hasMenu(menuType: MenuType): Boolean = indexOf(menuType) >= 0

    /**
     * A count of 0 hides the badge; an index outside the menu is ignored.
     */
    fun setBadgeCount(index: Int, count: Long) {
        // Example: with 4 tabs, index 4 or -1 returns without storing anything.
        if (index < 0 || index >= items.size) {
            return
        }
        badgeCounts[index] = count
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        return TabHolder(LayoutInflater.from(context).inflate(R.layout.item_home_tab_menu, parent, false))
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setTextColor(
            ContextCompat.getColor(context, if (position == selectedIndex) R.color.fc5 else R.color.fc1)
        )
        val count = badgeCounts[position] ?: 0L
        holder.badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Example: 150 shows 99+ and 42 shows 42; the text is also set when the badge is hidden.
        holder.badge.text = if (count > 99) "99+" else count.toString()
        holder.itemView.setOnClickListener {
            // The position is read at tap time instead of being captured at bind, so it follows
            // moves; tapping the already selected tab reports a reselect.
            val index = holder.bindingAdapterPosition
            if (index == selectedIndex) {
                listener?.onTabReselected(index)
            } else {
                listener?.onTabSelected(index)
            }
        }
        holder.itemView.setOnLongClickListener {
            listener?.onTabLongPressed(holder.bindingAdapterPosition)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    class TabHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout that lacks either id fail as soon as the holder is created.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tab_title)!!
        val badge: TextView = view.findViewById<TextView>(R.id.tab_badge)!!
    }
}
