/*
 * Shows a tree of portals as a flat, indented list whose branches expand and collapse in place.
 * setPortalBeans stores the tree with the selected and default ids, and refreshDatas then flattens
 * it. If the selection is nested, every ancestor on its path is expanded and the list scrolls to
 * it; otherwise only top-level portals appear. Each row's location is its depth, which drives
 * indentation and which rows a collapse removes. Taps and list size changes go out through
 * OnPortalChangedListener.
 */
package com.galvonex.portal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mlfjnp.yzj.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.portal.js.PortalBean

class CollapsePortalAdapter(context: Context,
                            private val mLayoutManager: LinearLayoutManager,
                            private val onChangedListener: OnPortalChangedListener)
    : CommonAdapter<CollapsePortalBean>(context, R.layout.item_portal_collapse, ArrayList()) {
    var selectedId: String? = null
    private var defaultId: String? = null

    private val itemClickListener = object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            super.onItemClick(view, holder, position)
            val collapseBean = datas[position]
            // A tapped row without permission is replaced by a permitted descendant; if none is
            // found, nothing is reported.
            val bean = this@CollapsePortalAdapter.resolveBean(collapseBean.portalBean)
            bean?.run {
                onChangedListener.onPortalSelected(this)
            }
        }
    }
    private val portalBeans = mutableListOf<PortalBean>()

    init {
        super.setOnItemClickListener(itemClickListener)
    }

    private val tag = CollapsePortalAdapter::class.java.simpleName
    //获取能用的可点击的bean
    private fun resolveBean(bean: PortalBean): PortalBean? {
        // Only the first child is followed at each level, and a leaf without permission ends the
        // search with null.
        return if (bean.isHasPermission) {
            bean
        } else {
            val childHeader = bean.items.getOrNull(0)
            if (childHeader == null) null else {
                resolveBean(childHeader)
            }
        }
    }

    /**
     * Only stores the data; nothing is shown until refreshDatas runs.
     */
    fun setPortalBeans(portalBeans: List<PortalBean>, selectedId: String?, defaultId: String?) {
        this.selectedId = selectedId
        this.defaultId = defaultId
        this.portalBeans.clear()
        this.portalBeans.addAll(portalBeans)
    }

    fun refreshDatas() {
        // A failed search is discarded, so the list falls back to top-level portals at depth 0,
        // scrolled to row 0.
        val findResult = findPortal(portalBeans, 0).run {
            if (find) this else null
        }
        val items = findResult?.results ?: portalBeans.map {
            CollapsePortalBean(it, 0)
        }
        val selectedPosition = findResult?.finalIndex ?: 0
        datas.clear()
        datas.addAll(items)
        notifyDataSetChanged()
        // The new count is reported before scrolling to the selected row.
        onChangedListener.onCountChanged(datas.size)
        mLayoutManager.scrollToPosition(selectedPosition)
    }

    private data class FindResult(
        val find: Boolean,
        val results: List<CollapsePortalBean>,
        val finalIndex: Int
    )

    /**
     * Looks for selectedId first among the beans at this level, then in each bean's children in
     * order, and stops at the first branch that finds it.
     */
    private fun findPortal(beans: List<PortalBean>, level: Int): FindResult {
        /**
         * If the selection equals the default portal, nothing gets expanded; this check repeats at
         * every level, so the whole search reports not found.
         */
        if (TextUtils.equals(selectedId, defaultId)) {
            return FindResult(false, mutableListOf(), 0)
        }
        if (beans.isEmpty()) {
            return FindResult(false, mutableListOf(), 0)
        }
        val index = beans.indexOfFirst {
            TextUtils.equals(selectedId, it.id)
        }.run {
            if (this >= 0) this else null
        }

        return index?.run {
            //找到位置了，折叠展开选择的
            val portalBeanList = beans.map { CollapsePortalBean(it, level) }
            FindResult(true, portalBeanList, this)
        } ?: run {
            beans.forEachIndexed { currIndex, bean ->
                val childBeans = bean.items
                val findResult = findPortal(childBeans, level + 1)
                if (findResult.find) {
                    val items: MutableList<CollapsePortalBean> = beans.map {
                        CollapsePortalBean(it, level)
                    }.toMutableList()
                    // Marks the parent on the path as expanded, so its arrow renders rotated and a
                    // later tap collapses it.
                    items[currIndex].expanded = true
                    items.addAll(currIndex + 1, findResult.results)
                    // For top level [A, B, C] with B's second child selected, the child search
                    // returns [B1, B2] with index 1. The list becomes [A, B, B1, B2, C], and
                    // finalIndex is 1 + 1 + 1 = 3, the row of B2.
                    val finalIndex = currIndex + findResult.finalIndex + 1
                    return FindResult(true, items, finalIndex)
                }
            }
            FindResult(false, mutableListOf(), 0)
        }
    }

    override fun convert(holder: ViewHolder, t: CollapsePortalBean, position: Int) {
        val childIcon = holder.getView<ImageView>(
            R.id.item_portal_collapse_child
        )
        if (t.location == 0) {
            childIcon.visibility = View.GONE
        } else {
            childIcon.visibility = View.VISIBLE
            // Indentation adds one spacing unit per level past the first: depth 1 gets margin 0,
            // and depth 3 gets twice the dimension.
            val width = context.resources.getDimensionPixelSize(R.dimen.v10_spacing_dz6) *
                    (t.location - 1)
            var dstParams: ViewGroup.MarginLayoutParams? = null
            (childIcon.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Layout params are reassigned only when the margin actually differs.
                dstParams = if (it.marginStart != width) it else null
            }
            dstParams?.run {
                marginStart = width
                childIcon.layoutParams = dstParams
            }
        }
        //设置显示title
        holder.setText(R.id.item_portal_collapse_name, t.portalBean.showTitle)
        if (TextUtils.equals(selectedId, t.portalBean.id)) {//选中
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.theme_fc18)
                    .setVisible(R.id.item_portal_collapse_selected, true)
        } else {//没选中
            holder.setTextColorRes(R.id.item_portal_collapse_name, R.color.fc1)
                    .setVisible(R.id.item_portal_collapse_selected, false)
        }
        val arrow = holder.getView<ImageView>(R.id.item_portal_collapse_arrow)
        if (t.portalBean.hasChild()) {
            arrow.visibility = View.VISIBLE
            arrow.rotation = if (t.expanded) 180f else 0f
            // The holder goes in the tag so the click reads the current adapterPosition rather
            // than the bind-time position, which goes stale after inserts and removals.
            arrow.tag = holder
            arrow.setOnClickListener {
                val tagHolder = it.tag as? ViewHolder
                tagHolder?.run {
                    val position = adapterPosition
                    // Ignores taps while the row has no valid position.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val collapseBean = datas.get(position)
                    if (collapseBean.expanded) {
                        collapseBean.expanded = false
                        arrow.animate().rotation(0f).start()
                        val willRemoveList = mutableListOf<CollapsePortalBean>()
                        // Collapsing removes every following row deeper than this one, including
                        // descendants of expanded children, and stops at the first row at the same
                        // depth or shallower. For example, in [A 0, A1 1, A1a 2, A2 1, B 0],
                        // collapsing A removes the three rows from position 1.
                        var i = position + 1
                        while (i < datas.size) {
                            val currItem = datas[i++]
                            if (currItem.location <= collapseBean.location) {
                                break
                            } else {
                                willRemoveList.add(currItem)
                            }
                        }
                        datas.removeAll(willRemoveList)
                        onChangedListener.onCountChanged(datas.size)
                        notifyItemRangeRemoved(position + 1, willRemoveList.size)
                    } else {
                        collapseBean.expanded = true
                        arrow.animate().rotation(180f).start()
                        // Expanding inserts only the direct children right after the row, one
                        // level deeper and collapsed.
                        val list = collapseBean.portalBean.items
                            .map {
                                CollapsePortalBean(it, collapseBean.location + 1)
                            }
                        datas.addAll(position + 1, list)
                        onChangedListener.onCountChanged(datas.size)
                        notifyItemRangeInserted(position + 1, list.size)
                    }
                }
            }
        } else {
            arrow.visibility = View.GONE
        }
    }

    /**
     * onCountChanged follows every change in list size, both full refreshes and in-place expand or
     * collapse.
     */
    interface OnPortalChangedListener {
        fun onPortalSelected(bean: PortalBean)
        fun onCountChanged(count: Int)
    }
}
