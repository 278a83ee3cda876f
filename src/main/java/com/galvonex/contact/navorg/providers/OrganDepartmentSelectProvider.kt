/*
 * Binds OrganDepartmentViewItem rows in a multitype RecyclerView list, showing each department
 * name with the search keyword coloured, plus a divider and a check icon. The keyword and both
 * click listeners are set on the provider and shared by every row it binds, so a new keyword
 * affects only rows bound afterwards. The check icon and the row body report clicks to separate
 * listeners, and both pass the OrgInfo and the item.
 */
package com.galvonex.contact.navorg.providers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornemex.eas.eclite.model.OrgInfo
import com.mlfjnp.yzj.R
import com.galvonex.contact.navorg.items.OrganDepartmentViewItem
import yzj.multitype.ItemViewProvider

class OrganDepartmentSelectProvider(private val mContext:Context):ItemViewProvider<OrganDepartmentViewItem, OrganDepartmentSelectProvider.OrganDepartmentViewHolder>() {
    private var departmentListener: OnOrgCheckChangeListener? =null
    private var personListener: OnOrgClickListener? = null
    private var  searchKeyword:String=""

    fun setSearchKeyword(search:String){
        this.searchKeyword =search
    }

    fun setPersonListener(listener:OnOrgClickListener){
        personListener =listener
    }

    fun setDepartmentListener(listener: OnOrgCheckChangeListener){
        departmentListener =listener
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrganDepartmentViewHolder {
        val view = inflater.inflate(R.layout.act_organstruct_orgs, parent, false)
        return OrganDepartmentViewHolder(view)
    }

    override fun bindViewHolder(holder: OrganDepartmentViewHolder, t: OrganDepartmentViewItem) {
        val info = t.orgInfo
        // Holders are recycled, so each visibility is set on every bind. The count is always
        // hidden here, and the check icon is shown first so that isCheckable can hide it later.
        holder.countView.visibility = View.GONE
        holder.checkIcon.visibility = View.VISIBLE
        // Only the first match is coloured. For example, name "Sales East" with keyword "East"
        // colours indices 6 to 10. An empty keyword gives index 0 and a zero-length span.
        if (info.name.indexOf(searchKeyword) >=0){
            val style= SpannableString(info.name)
            val colorSpan =ForegroundColorSpan(mContext.resources.getColor(R.color.fc32))
            style.setSpan(colorSpan,info.name.indexOf(searchKeyword),info.name.indexOf(searchKeyword)+searchKeyword.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            holder.nameView.setText(style)
        }else{
            holder.nameView.setText(info.name)
        }
        if(t.isShowDivider){
            holder.dividerView.visibility =View.VISIBLE
        }else{
            holder.dividerView.visibility =View.GONE
        }

        //选择状态
        if(t.isChecked){
            holder.checkIcon.setImageResource(R.drawable.common_select_check)
        }else{
            holder.checkIcon.setImageResource(R.drawable.common_select_uncheck)
        }

        // This runs after the icon image is chosen, so an uncheckable row hides the icon whatever
        // its checked state.
        if(!t.isCheckable()){
            holder.checkIcon.visibility=View.GONE
        }

        // Listeners are set again on each bind so a recycled holder reports its current item. With
        // no listener set, the click does nothing.
        holder.checkIcon.setOnClickListener {
            departmentListener?.onItemClicked(info,t)
        }

        holder.rootLayout.setOnClickListener {
            personListener?.onItemClicked(info,t)
        }
    }

    /**
     * Looks up the row's views once, and the !! makes a layout missing any of these ids fail when
     * the holder is created.
     */
    class OrganDepartmentViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val nameView :TextView = itemView.findViewById(R.id.tv_orginfo_name)!!
        val countView :TextView = itemView.findViewById(R.id.tv_person_count)!!
        val rootLayout :RelativeLayout = itemView.findViewById(R.id.rl_contain_root)!!
        val dividerView :View = itemView.findViewById(R.id.divider_line)!!
        val checkIcon :ImageView = itemView.findViewById(R.id.left_check_icon)!!
    }


    /**
     * Called when the check icon is clicked.
     */
    interface  OnOrgCheckChangeListener{
        fun onItemClicked(orgInfo: OrgInfo,item:OrganDepartmentViewItem)
    }


    /**
     * Called when the row body is clicked.
     */
    interface  OnOrgClickListener{
        fun onItemClicked(orgInfo: OrgInfo,item:OrganDepartmentViewItem)
    }



}
