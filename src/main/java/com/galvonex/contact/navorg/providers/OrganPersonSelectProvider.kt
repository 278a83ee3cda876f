/*
 * Binds organisation member rows for a multitype RecyclerView list, where each row shows one
 * person and a selection mark. onCreateViewHolder inflates the row layout, and the view holder
 * caches its list item, contact info holder and divider. onBindViewHolder passes each
 * OrganStructMembersViewItem to bindPerson, which fills the name, job title, external tag, avatar,
 * check icon and divider. The keyword set through setKeyword is shared by every later bind and
 * colours the first case-sensitive match in the name and job title. Clicks go to the listener set
 * through setPersonSelectListener and are dropped while none is set.
 */
package com.galvonex.contact.navorg.providers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.StringUtils
import com.dornemex.eas.eclite.model.helper.PersonAvatarHelper
import com.mlfjnp.yzj.R
import com.galvonex.contact.navorg.items.OrganStructMembersViewItem
import com.galvonex.ui.common.CommonListItem
import com.galvonex.ui.common.ContactInfoHolder
import yzj.multitype.ItemViewBinder

class OrganPersonSelectProvider(private val mContext: Context) : ItemViewBinder<OrganStructMembersViewItem, OrganPersonSelectProvider.OrganPersonSelectViewHolder>() {
    private var personSelectListener: PersonSelectListener? = null
    /**
     * Starts empty, and an empty keyword is found at index 0 of any text, so names then take the
     * styled path with a zero-length span.
     */
    private var keyword = ""

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): OrganPersonSelectViewHolder {
        return createViewHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: OrganPersonSelectViewHolder, item: OrganStructMembersViewItem) {
        bindPerson(holder, item)
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their old highlight
     * until they are rebound.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun setPersonSelectListener(personSelectListener: PersonSelectListener) {
        this.personSelectListener = personSelectListener
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrganPersonSelectViewHolder {
        val view = inflater.inflate(R.layout.v8_nav_org_normal_list_item, parent, false)
        return OrganPersonSelectViewHolder(view)
    }

    protected fun bindPerson(holder: OrganPersonSelectViewHolder, t: OrganStructMembersViewItem) {
        // Each visibility and text is set again on every bind because holders are recycled and may
        // still show a previous person's state.
        holder.listItem.visibility = View.VISIBLE
        val contactInfoHolder = holder.contactInfoHolder
        contactInfoHolder.setFirstLineVisibility(View.VISIBLE)
        contactInfoHolder.setFirstLineTextSize(0, mContext.resources.getDimensionPixelSize(R.dimen.common_font_fs3))
        contactInfoHolder.setExtraInfoVisibility(View.GONE)
        val person = t.personDetail
        // 处理头像加载逻辑
        val personAvatar = PersonAvatarHelper.getPersonAvatar(person)
        //处理昵称
        if (person.name.indexOf(keyword, 0, false) >= 0) {
            val style = SpannableString(person.name)
             //forgroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            val foregroundColorSpan = ForegroundColorSpan(
                    mContext.resources
                            .getColor(R.color.fc32))

            // Only the first case-sensitive match is coloured: for name "Li Lei" and keyword
            // "Lei", indexOf gives 3 and the end is 3 + 3 = 6, so just "Lei" takes colour fc32.
            style.setSpan(
                    foregroundColorSpan,
                    person.name.indexOf(keyword, 0, false),
                    person.name.indexOf(keyword, 0, false) + keyword.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            contactInfoHolder.setFirstLineStyledText(style)
        } else {
            contactInfoHolder.setFirstLineText(person.name)
        }
        //处理职位
        if (!TextUtils.isEmpty(person.jobTitle)) {
            // Made visible before filling because a recycled row may have hidden the second line
            // for a person with a blank name.
            contactInfoHolder.setSecondLineVisibility(View.VISIBLE)
            // Uses the same first-match colouring as the name, applied to the job title.
            if (person.jobTitle.indexOf(keyword, 0, false) >= 0) {
                val style = SpannableString(person.jobTitle)
                val foregroundColorSpan = ForegroundColorSpan(
                        mContext.resources
                                .getColor(R.color.fc32))
                style.setSpan(
                        foregroundColorSpan,
                        person.jobTitle.indexOf(keyword, 0, false),
                        person.jobTitle.indexOf(keyword, 0, false)
                                + keyword.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                contactInfoHolder.setSecondLineStyledText(style)
            } else {
                contactInfoHolder.setSecondLineText(person.jobTitle)

            }
        } else {
            // With no job title, a person with a name gets the string navorg_list_undefing on the
            // second line, while a blank name hides the line and overrides this VISIBLE.
            contactInfoHolder.setSecondLineVisibility(View.VISIBLE)
            if (!StringUtils.isBlank(person.name)) {
                contactInfoHolder.setSecondLineText(mContext.resources
                        .getString(R.string.navorg_list_undefing))
            } else {
                contactInfoHolder.setSecondLineVisibility(View.GONE)
            }
        }
        //处理外部联系人标签
        contactInfoHolder.showExternalTag(contactInfoHolder.externalTagView, person, mContext.resources.getDimension(R.dimen.dimen_36).toInt())
        contactInfoHolder.loadAvatar(personAvatar, person.workStatus)

        //处理多选和单选样式
        contactInfoHolder.setCheckVisibility(View.VISIBLE)
        // The check was just made visible, so the else branch is the only path that hides it; any
        // selectCircleType other than the three listed values hides the check.
        when (t.selectCircleType) {
            OrganStructMembersViewItem.SelectCircleType.SELECT -> {
                contactInfoHolder.setCheckResource(R.drawable.common_select_check)
            }
            OrganStructMembersViewItem.SelectCircleType.UN_SELECT -> {
                contactInfoHolder.setCheckResource(R.drawable.common_select_uncheck)
            }
            OrganStructMembersViewItem.SelectCircleType.DISABLE -> {
                contactInfoHolder.setCheckResource(R.drawable.common_btn_check_disable)
            }
            else -> holder.contactInfoHolder.setCheckVisibility(View.GONE)
        }

        // Follows isShowDivider on every bind and overrides the VISIBLE set when the holder was
        // created.
        if (t.isShowDivider) {
            holder.dividerView.visibility = View.VISIBLE
        } else {
            holder.dividerView.visibility = View.GONE
        }
        //设置点击事件
        holder.listItem.setOnClickListener { view -> handleItemClick(t, view) }
    }

    /**
     * The click lambda captures the item from the row's latest bind, so the listener receives that
     * item; the click is ignored while no listener is set.
     */
    private fun handleItemClick(item: OrganStructMembersViewItem, view: View) {
        if (personSelectListener != null) {
            personSelectListener!!.onItemClicked(item)
        }
    }

    class OrganPersonSelectViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val listItem: CommonListItem
        val contactInfoHolder: ContactInfoHolder
        val dividerView: View

        init {
            // Both lookups are forced non-null, so the layout must contain common_list_item and
            // common_item_withavatar_diverline, or construction throws NullPointerException.
            listItem = convertView.findViewById(R.id.common_list_item)!!
            contactInfoHolder = listItem.contactInfoHolder
            dividerView = convertView.findViewById(R.id.common_item_withavatar_diverline)!!
            dividerView.visibility = View.VISIBLE
        }
    }

    /**
     * Receives row clicks and is registered through setPersonSelectListener.
     */
    interface PersonSelectListener {
        fun onItemClicked(item: OrganStructMembersViewItem)
    }
}
