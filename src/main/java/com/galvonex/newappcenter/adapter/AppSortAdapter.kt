/*
 * Backs a RecyclerView list of apps that can be reordered and, in edit mode, shown or hidden.
 * Visible apps are kept ahead of hidden ones. onItemMove, the ItemMoveCallback entry point,
 * refuses any move that lands at or past the first hidden app. The show/hide button moves the
 * toggled app across that boundary. The toggle then asks for a partial rebind with a payload,
 * which bindItemWithPayloads handles by restyling the row and showing a toast instead of doing a
 * full bind. The list is changed in place, so a list passed to the constructor or to updateApps is
 * shared with the adapter.
 */
package com.galvonex.newappcenter.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.melvenix.android.util.DensityUtil
import com.melvenix.android.util.StringUtils
import com.melvenix.android.util.ToastUtils
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.context.AppContextProvider
import com.galvonex.room.appcenter.AppEntity

class AppSortAdapter(
    apps: ArrayList<AppEntity> = arrayListOf(),
    private val editMode: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemMoveCallback {

    /**
     * Readable from outside but only replaced through updateApps; moves and toggles reorder it in
     * place.
     */
    var apps: ArrayList<AppEntity> = apps
        private set

    companion object {
        //名称超过6个字时按规则拆成两行显示
        @JvmStatic
        fun setNameText(textView: TextView, s: String?) {
            if (TextUtils.isEmpty(s)) {
                textView.text = ""
                return
            }

            if (s!!.length <= 6) {
                textView.text = s
                return
            }

            s.substring(0, 6)?.let {
                if (StringUtils.shouldBreakLine(it)) {
                    var ts = ""

                    // For names longer than twelve characters, characters 6 to 10 become the
                    // second line with an ellipsis when shouldBreakLine also accepts them. For
                    // example, a 15-character name gives six characters, a newline, five
                    // characters and "...". Otherwise the whole remainder goes on the second line.
                    if (s.length > 12) {
                        s.substring(6, 11)?.let { substring ->
                            if (StringUtils.shouldBreakLine(substring)) {
                                ts = "$substring..."
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(ts)) {
                        val format = String.format("%1\$s\n%2\$s", it, ts)
                        textView.text = format
                    } else {
                        s.substring(6)?.let { substring ->
                            val format = String.format("%1\$s\n%2\$s", it, substring)
                            textView.text = format
                        }
                    }
                } else {
                    textView.text = s
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppSortViewHolder(
            LayoutInflater.from(parent.context).inflate(
                AppCenterResources.layout.m_appcenter_app_sort_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as AppSortViewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder as AppSortViewHolder, position, payloads)
    }

    /**
     * Replaces the backing list by reference and redraws every row; later moves and toggles change
     * the list that was passed in.
     */
    fun updateApps(datas: ArrayList<AppEntity>) {
        this.apps = datas
        notifyDataSetChanged()
    }

    /**
     * Full bind, used directly and as the fallback when no payload is given. It always sets the
     * name and logo, then sets up the edit-mode controls.
     */
    fun bindItem(holder: AppSortViewHolder, position: Int) {
        val appEntity = apps[position]
        setNameText(holder.appNameView, appEntity.appName)

        ImageLoader.loadImage(
            AppContextProvider.getAppContext(),
            appEntity.appLogo,
            holder.appLogoView,
            AppCenterResources.drawable.app_img_app_normal
        )

        //判断是否是编辑模式
        if (editMode) {
            //重置文本高度
            val layoutParams = holder.appTextContent.layoutParams
            // In edit mode the text area gets a fixed height of 48dp.
            layoutParams.height = DensityUtil.dip2px(AppContextProvider.getAppContext(), 48F)
            holder.appTextContent.layoutParams = layoutParams

            //更新支持信息
            if (appEntity.supportType != -1 && (appEntity.supportType and 7 != 7)) {
                holder.appSupportView.visibility = View.VISIBLE

                val supportList = intArrayOf(4, 2, 1)
                val strList = intArrayOf(
                    AppCenterResources.string.m_appcenter_edit_support_mobile,
                    AppCenterResources.string.m_appcenter_edit_support_desktop,
                    AppCenterResources.string.m_appcenter_edit_support_support_web
                )
                var i = 0
                val supported: MutableList<String> = ArrayList()
                val unsupported: MutableList<String> = ArrayList()
                // Because of the post-increment, the body sees i = 1, 2, 3, so i - 1 indexes each
                // of the three entries once.
                while (i++ <= 2) {
                    if (appEntity.supportType and supportList[i - 1] == supportList[i - 1]) {
                        supported.add(AppContextProvider.getAppContext().getString(strList[i - 1]))
                    } else {
                        unsupported.add(AppContextProvider.getAppContext().getString(strList[i - 1]))
                    }
                }
                // For example, supportType 4 leaves one supported entry (mobile) and gives the
                // only-support text. A value of 6 leaves web as the single unsupported entry and
                // gives the not-support text.
                if (supported.size == 1) {
                    holder.appSupportView.text =
                        AppContextProvider.getAppContext().getString(
                            AppCenterResources.string.m_appcenter_edit_only_support,
                            supported[0]
                        )
                }
                if (unsupported.size == 1) {
                    holder.appSupportView.text =
                        AppContextProvider.getAppContext().getString(
                            AppCenterResources.string.m_appcenter_edit_not_support,
                            unsupported[0]
                        )
                }
            } else {
                holder.appSupportView.visibility = View.INVISIBLE
            }

            holder.showControlView.visibility = View.VISIBLE
            // Hidden rows use the hide icon, fc3 text and the mask; visible rows use fc1/fc2 text
            // and no mask. The payload path repeats this styling.
            if (appEntity.hidden) {
                holder.showControlIcon.setImageResource(AppCenterResources.drawable.vector_app_hide)
                holder.appNameView.setTextColor(ContextCompat.getColor(holder.appNameView.context, AppCenterResources.color.fc3))
                holder.appSupportView.setTextColor(ContextCompat.getColor(holder.appNameView.context, AppCenterResources.color.fc3))
                holder.hideMaskView.visibility = View.VISIBLE
            } else {
                holder.showControlIcon.setImageResource(AppCenterResources.drawable.vector_app_show)
                holder.appNameView.setTextColor(ContextCompat.getColor(holder.appNameView.context, AppCenterResources.color.fc1))
                holder.appSupportView.setTextColor(ContextCompat.getColor(holder.appNameView.context, AppCenterResources.color.fc2))
                holder.hideMaskView.visibility = View.GONE
            }

            // The listener is set again on every bind and reads the position at click time rather
            // than the bound position.
            holder.showControlView.setOnClickListener {
                //得到应用实体
                val appEntityTmp = apps.getOrNull(holder.adapterPosition) ?: return@setOnClickListener
                //默认移到末尾
                var toPosition = apps.size - 1
                //如果状态为隐藏
                if (appEntityTmp.hidden) {
                    //到第一个隐藏
                    toPosition = findFirstHiddenIndex()
                }
                //更新状态
                appEntityTmp.hidden = !appEntityTmp.hidden
                //删除并添加到正确位置
                val entity = apps.removeAt(holder.adapterPosition)
                // Hiding sends the app to the end. Showing inserts it at the first hidden index,
                // found before the flag flips, so it becomes the last visible app. Example: in [A,
                // B, H1, H2], showing H2 removes index 3 and inserts at 2, giving [A, B, H2, H1].
                apps.add(toPosition, entity)
                //数据刷新
                notifyItemMoved(holder.adapterPosition, toPosition)
                //局部刷新该项
                notifyItemChanged(toPosition, "")
            }
        } else {
            holder.appSupportView.visibility = View.GONE
            holder.showControlView.visibility = View.INVISIBLE
        }
    }

    /**
     * Any non-empty payload, such as the empty-string one sent by the toggle, restyles only the
     * hidden state and shows the matching hide or show toast. Name, logo and support text keep
     * their earlier binding.
     */
    fun bindItemWithPayloads(
        viewHolder: AppSortViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            bindItem(viewHolder, position)
        } else {
            val appEntity = apps[position]

            //如果工作台应用处于隐藏状态
            if (appEntity.hidden) {
                viewHolder.showControlIcon.setImageResource(AppCenterResources.drawable.vector_app_hide)
                viewHolder.appNameView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameView.context,
                        AppCenterResources.color.fc3
                    )
                )
                viewHolder.appSupportView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameView.context,
                        AppCenterResources.color.fc3
                    )
                )
                viewHolder.hideMaskView.visibility = View.VISIBLE
                ToastUtils.showToast(
                    AppContextProvider.getAppContext(),
                    AppContextProvider.getAppContext().getString(AppCenterResources.string.m_appcenter_custom_hide_hint)
                )
            } else {
                viewHolder.showControlIcon.setImageResource(AppCenterResources.drawable.vector_app_show)
                viewHolder.appNameView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameView.context,
                        AppCenterResources.color.fc1
                    )
                )
                viewHolder.appSupportView.setTextColor(
                    ContextCompat.getColor(
                        viewHolder.appNameView.context,
                        AppCenterResources.color.fc2
                    )
                )
                viewHolder.hideMaskView.visibility = View.GONE
                ToastUtils.showToast(
                    AppContextProvider.getAppContext(),
                    AppContextProvider.getAppContext().getString(AppCenterResources.string.m_appcenter_custom_show_hint)
                )
            }
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Starts at size, so with no hidden app every target is allowed.
        var firstHiddenPosition = apps.size
        for (index in apps.indices) {
            if (apps[index].hidden) {
                firstHiddenPosition = index
                break
            }
        }
        // Example: in [A, B, H1] the first hidden index is 2. Moves to 0 or 1 succeed, while a
        // move to 2 returns false and leaves the list unchanged.
        if (toPosition >= firstHiddenPosition) {
            return false
        }

        // Removing and then inserting at toPosition shifts the items in between by one, which is
        // the change notifyItemMoved reports.
        val entity = apps.removeAt(fromPosition)
        apps.add(toPosition, entity)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Returns the first hidden index, or size - 1 when none is hidden. The result is used as an
     * insert position after a removal, so size - 1 is still valid there.
     */
    private fun findFirstHiddenIndex(): Int {
        for (index in apps.indices) {
            if (apps[index].hidden)
                return index
        }
        return apps.size - 1
    }

    /**
     * Looks up each row's child views once when the row is created.
     */
    class AppSortViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hideMaskView: ImageView =
            itemView.findViewById(AppCenterResources.id.iv_hide_mask)
        val appLogoView: ImageView =
            itemView.findViewById(AppCenterResources.id.iv_app_logo)
        val appTextContent: LinearLayout =
            itemView.findViewById(AppCenterResources.id.ll_app_tv_content)
        val appNameView: TextView = itemView.findViewById(AppCenterResources.id.tv_app_name)
        val appSupportView: TextView = itemView.findViewById(AppCenterResources.id.tv_app_support)
        val showControlView: View = itemView.findViewById(AppCenterResources.id.fl_show_control)
        val showControlIcon: ImageView =
            itemView.findViewById(AppCenterResources.id.iv_show_control)
    }
}
