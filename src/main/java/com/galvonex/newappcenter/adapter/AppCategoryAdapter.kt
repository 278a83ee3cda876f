/*
 * Shows one row per app category: a title, a divider, and a nested four-column grid driven by its
 * own AppSortAdapter. When editable, each grid gets an ItemTouchHelper, and a long press on a
 * non-hidden app starts a drag. Moves reach the AppSortAdapter through AppItemTouchHelperCallback.
 * Taps on any app go to the one listener set by setOnAppClickListener.
 */
package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.d.vibrate
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity

/**
 * Description: 应用分类列表实现
 *
 */
class AppCategoryAdapter(private val editable: Boolean = false) :
    BaseRecyclerAdapter<AppSortedEntity>() {

    /**
     * Starts as a no-op, so taps before a listener is set do nothing. The field is read at tap
     * time, so replacing it also affects rows already created.
     */
    private var onAppClickListener: (app: AppEntity) -> Unit = {}

    fun setOnAppClickListener(onAppClickListener: (app: AppEntity) -> Unit) {
        this.onAppClickListener = onAppClickListener
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With the list as parent, the layout_* attributes on the root of the row layout are
        // applied, so every row spans the list.
        val view = LayoutInflater.from(parent.context).inflate(
            AppCenterResources.layout.m_appcenter_app_category_item, parent, false
        )
        val holder = AppCategoryViewHolder(view)
        // Each row holder gets one AppSortAdapter for its whole life. bindItem finds it again
        // through appList.adapter, so it must be set here.
        val sortAdapter = AppSortAdapter(editMode = editable)
        holder.appList.layoutManager = GridLayoutManager(AppContextProvider.getAppContext(), 4)
        holder.appList.itemAnimator = DefaultItemAnimator()
        holder.appList.adapter = sortAdapter//设置应用列表
        // The cast needs AppSortAdapter to implement ItemMoveCallback, and fails with
        // ClassCastException otherwise.
        val moveCallback = sortAdapter as ItemMoveCallback
        val callback = AppItemTouchHelperCallback(moveCallback)
        val touchHelper = ItemTouchHelper(callback)
        // The helper is built in every case but only attached when editable, so read-only grids
        // cannot be dragged.
        if (editable) {
            touchHelper.attachToRecyclerView(holder.appList)
            holder.attachItemTouchHelper(touchHelper)
        }
        holder.appList.addOnItemTouchListener(object : OnRecyclerItemClickListener(holder.appList) {
            override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
                // layoutPosition indexes the same apps list the grid displays.
                val itemApp = sortAdapter.apps[viewHolder.layoutPosition]
                onAppClickListener.invoke(itemApp)
            }

            override fun onItemLongPress(viewHolder: RecyclerView.ViewHolder) {
                if (editable) {
                    val itemApp = sortAdapter.apps[viewHolder.layoutPosition]
                    if (!itemApp.hidden) {
                        // The callback turns long-press drag off, so the drag is started here by
                        // hand, after calling vibrate with the pattern 0, 20.
                        with(parent.context) { vibrate(longArrayOf(0L, 20L)) }
                        touchHelper.startDrag(viewHolder)
                    }
                }
            }
        })
        return AppCategoryViewHolder(view)
    }

    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, data: AppSortedEntity) {
        if (viewHolder is AppCategoryViewHolder) {

            viewHolder.categoryTitle.text = data.categoryName
            // The cast relies on createItemHolder having set an AppSortAdapter on every row's
            // grid.
            val adapter = viewHolder.appList.adapter as AppSortAdapter
            adapter.updateApps(data.apps)
            //第一项隐藏分割线
            if (position == 0) {
                viewHolder.divider.visibility = View.GONE
            } else {
                // Holders are recycled, so a row that was first must get its divider back.
                viewHolder.divider.visibility = View.VISIBLE
            }
        }
    }

    class AppCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitle: TextView =
            itemView.findViewById(AppCenterResources.id.tv_category)
        val appList: RecyclerView =
            itemView.findViewById(AppCenterResources.id.rv_category_list)
        val divider: View = itemView.findViewById(AppCenterResources.id.view_divide)
        private var itemTouchHelper: ItemTouchHelper? = null

        fun attachItemTouchHelper(itemTouchHelper: ItemTouchHelper?) {
            this.itemTouchHelper = itemTouchHelper
        }
    }
}
