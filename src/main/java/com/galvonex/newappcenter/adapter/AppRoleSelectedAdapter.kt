package com.galvonex.newappcenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.newappcenter.data.CompanyRoleTagInfo

class AppRoleSelectedAdapter(
    roleList: MutableList<CompanyRoleTagInfo> = mutableListOf(),
    expand: Boolean = false,
    editMode: Boolean = false,
    onItemRemovedListener: ((position: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same list the caller passes in, so removeAt in the click handler also shrinks the
     * caller's copy of it.
     */
    var roleList: MutableList<CompanyRoleTagInfo> = roleList
        private set
    /**
     * Setting either flag redraws nothing by itself; rows reflect it only after the adapter is
     * notified.
     */
    var expand: Boolean = expand
    var editMode: Boolean = editMode

    // position 被移除的 position
    var onItemRemovedListener: ((position: Int) -> Unit)? = onItemRemovedListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSelectedViewHolder(holder as SelectedViewHolder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createSelectedViewHolder(parent, viewType)
    }

    fun replaceData(datas: MutableList<CompanyRoleTagInfo>) {
        roleList = datas
        notifyDataSetChanged()
    }

    fun createSelectedViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectedViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            AppCenterResources.layout.m_appcenter_app_scope_selected_item,
            parent,
            false
        )
        return SelectedViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For 4 roles collapsed this returns 3, expanded 4; with 3 or fewer the flag makes no
        // difference.
        return when (expand || roleList.size <= 3) {
            true -> roleList.size
            else -> 3
        }
    }

    fun bindSelectedViewHolder(holder: SelectedViewHolder, position: Int) {
        val companyRoleTagInfo = roleList[position]
        holder.nameView.text = companyRoleTagInfo.rolename
        holder.deleteView.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.deleteView.setOnClickListener {
            // Rechecked at click time because editMode may have changed since this row was bound
            // and its icon shown.
            if (!editMode) return@setOnClickListener
            val currentPosition = holder.adapterPosition
            if (currentPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            // The list shrinks before the notify so the count matches. Collapsed with more items
            // than rows the count stays, so the rows from there on are rebound instead. The
            // listener then gets the index that was just removed.
            val oldCount = itemCount
            roleList.removeAt(currentPosition)
            // Collapsed with 4 roles, deleting row 0 leaves 3 and the count stays 3, so rows 0 to
            // 2 are rebound; with 3 roles the count falls to 2 and row 0 is removed.
            if (itemCount < oldCount) notifyItemRemoved(currentPosition)
            else notifyItemRangeChanged(currentPosition, itemCount - currentPosition)
            // Called after the notify, so when the listener runs the list and the count already
            // reflect the deletion.
            onItemRemovedListener?.invoke(currentPosition)
        }
    }

    class SelectedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(AppCenterResources.id.tv_name)
        val deleteView: ImageView = itemView.findViewById(AppCenterResources.id.iv_delete)
    }
}
