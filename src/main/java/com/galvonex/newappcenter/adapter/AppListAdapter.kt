/*
 * Binds app rows: the logo is loaded through ImageLoader with a default image, and every
 * case-insensitive match of the keyword in the name is tinted. A detail line shows either the
 * profile or the auth text, depending on showProfile. Row and open-button clicks go to one
 * OnItemClickListener. setKeyWord only stores the keyword, and rows show it when they are next
 * bound.
 */
package com.galvonex.newappcenter.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.context.AppContextProvider
import com.galvonex.room.appcenter.AppEntity
import java.util.regex.Pattern

/**
 * Description: 应用列表的适配器
 *
 */
class AppListAdapter(private val showProfile: Boolean = false) :
    BaseRecyclerAdapter<AppEntity>() {

    private var itemClickListener2: OnItemClickListener? = null

    private var keyWord = ""

    fun setItemClickListener(mItemClickListener: OnItemClickListener) {
        itemClickListener2 = mItemClickListener
    }

    /**
     * No refresh is triggered here. The caller must rebind the rows for the new highlight to
     * appear.
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(AppContextProvider.getAppContext()).inflate(
            AppCenterResources.layout.m_appcenter_item_app_list,
            null
        )
        return AppItemViewHolder(view)
    }

    /**
     * Every visibility, text and click listener is set in both branches, because recycled holders
     * keep the state of the app they showed before.
     */
    override fun bindItem(viewHolder: RecyclerView.ViewHolder, position: Int, appEntity: AppEntity) {
        if (viewHolder is AppItemViewHolder) {
            ImageLoader.loadImage(
                AppContextProvider.getAppContext(), appEntity.appLogo, viewHolder.logoView,
                AppCenterResources.drawable.app_img_app_normal
            )
            viewHolder.nameView.text = highlightKeyword(
                appEntity.appName,
                keyWord,
                viewHolder.nameView.resources.getColor(
                    AppCenterResources.color.theme_fc18
                )
            )
            // The lambda captures this row's appEntity and is replaced on each bind, so clicks
            // always report the app currently shown.
            viewHolder.itemView.setOnClickListener { view -> onItemClicked(appEntity, view) }
            // With showProfile, the open button is shown and sends onMoreClick, and the more icon
            // is hidden. Otherwise the open button is hidden and the detail line shows appAuth
            // instead of FProfile.
            if (showProfile) {
                // TextUtils.isEmpty treats null and "" alike, so either hides the detail line.
                if (TextUtils.isEmpty(appEntity.FProfile)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.FProfile
                }
                viewHolder.openView.visibility = View.VISIBLE
                viewHolder.ivMore.visibility = View.GONE
                viewHolder.openView.setOnClickListener { view -> onMoreClicked(appEntity, view) }
            } else {
                viewHolder.openView.visibility = View.GONE
                viewHolder.ivMore.visibility = View.VISIBLE
                if (TextUtils.isEmpty(appEntity.appAuth)) {
                    viewHolder.detailView.visibility = View.GONE
                } else {
                    viewHolder.detailView.visibility = View.VISIBLE
                    viewHolder.detailView.text = appEntity.appAuth
                }
            }
        }
    }

    private fun onItemClicked(appEntity: AppEntity, view: View) {
        itemClickListener2?.onItemClick(appEntity)
    }

    private fun onMoreClicked(appEntity: AppEntity, view: View) {
        itemClickListener2?.onMoreClick(appEntity)
    }

    /**
     * 搜索结果关键字使用不同的颜色显示
     *
     * @param text    原始字符串
     * @param keyword 需要着色的字符串
     * @param color   颜色值
     * @return 着色后的字符串，参数为空时返回null
     */
    fun highlightKeyword(text: String?, keyword: String?, color: Int): SpannableString? {
        // If either argument is null the method returns null, which leaves the name view blank.
        if (null == text || keyword == null) return null

        val s = SpannableString(text)
        try {
            // Pattern.quote makes the keyword literal, so characters such as "." or "(" match only
            // themselves. For example, "mail" in "Email Mail" matches [1,5) and [6,10).
            val pCompile = Pattern.compile(
                Pattern.quote(keyword), Pattern.CASE_INSENSITIVE
            )
            val m = pCompile.matcher(s)
            // Matches do not overlap, since each find resumes after the previous one: "aa" in
            // "aaa" tints only [0,2).
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                // Exclusive spans do not grow when text is inserted at their edges.
                s.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (ignored: Exception) {
        }
        // Any exception during matching is swallowed, and the text is returned with the spans set
        // up to that point.
        return s
    }

    /**
     * onItemClick fires for a tap on the row. onMoreClick fires only from the open button, which
     * is wired only when showProfile is set.
     */
    interface OnItemClickListener {
        fun onItemClick(app: AppEntity)
        fun onMoreClick(app: AppEntity)
    }

    /**
     * Looks up the row's child views once, so binds do not repeat findViewById.
     */
    class AppItemViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView = itemView.findViewById(AppCenterResources.id.app_center_list_item_logo)
        val nameView: TextView = itemView.findViewById(AppCenterResources.id.app_center_list_item_tv_name)
        val detailView: TextView = itemView.findViewById(AppCenterResources.id.app_center_list_item_tv_detail)
        val openView: TextView = itemView.findViewById(AppCenterResources.id.app_center_list_item_tv_open)
        val ivMore: ImageView = itemView.findViewById(AppCenterResources.id.app_center_list_item_iv_more)
    }
}
