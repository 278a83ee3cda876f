/*
 * A LinearLayout that shows and edits who may use an app. The user picks one of three options
 * (managers only, all members, or custom), and the custom option lists people, departments and
 * roles. setData stores the caller's AppPermissionEntity and replays a click on the matching
 * option, so that onClick sets openType and shows or hides the custom content. It then fills each
 * adapter. When an adapter reports a removal, the remaining items and their ids are written back
 * into that same entity object. setData reads editMode for the empty-list hints, so calling
 * setEditMode first keeps those hints consistent.
 */
package com.galvonex.newappcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.adapter.AppOrgSelectedAdapter
import com.galvonex.newappcenter.adapter.AppPersonSelectedAdapter
import com.galvonex.newappcenter.adapter.AppRoleSelectedAdapter
import com.galvonex.newappcenter.data.AppPermissionEntity

class CustomAllowedListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object

    private lateinit var choiceLayout: LinearLayout
    private lateinit var managerLayout /* 仅管理员布局 */: LinearLayout
    private lateinit var managerCheck /* 仅管理员勾选 */: RadioButton
    private lateinit var allMembersLayout /* 全体成员布局 */: LinearLayout
    private lateinit var allMembersCheck /* 全体成员勾选 */: RadioButton
    private lateinit var customLayout /* 自定义布局 */: LinearLayout
    private lateinit var customCheck /* 自定义勾选 */: RadioButton
    private lateinit var customHint /* 自定义提示语 */: TextView
    private lateinit var customContentLayout /* 自定义内容 */: LinearLayout
    private lateinit var personNoneText /* 人员无数据提示语 */: TextView
    private lateinit var addPersonIcon /* 添加人员 */: ImageView
    private lateinit var personRecycler /* 人员列表 */: RecyclerView
    private lateinit var personExpand /* 人员展开状态 */: ExpandView
    private lateinit var orgNoneText /* 部门无数据提示语 */: TextView
    private lateinit var addOrgIcon /* 添加部门 */: ImageView
    private lateinit var orgRecycler /* 部门列表 */: RecyclerView
    private lateinit var orgExpand /* 部门展开状态 */: ExpandView
    private lateinit var roleNoneText /* 角色无数据提示语 */: TextView
    private lateinit var addRoleIcon /* 添加角色 */: ImageView
    private lateinit var roleRecycler /* 角色列表 */: RecyclerView
    private lateinit var roleExpand /* 角色展开状态 */: ExpandView
    private lateinit var scopeCustomChangeText /* 修改自定义范围文本 */: TextView

    /**
     * Read by setData to choose whether an empty list shows its "none" hint (hidden while
     * editing).
     */
    private var editMode /* 是否编辑状态 */: Boolean = false
    private lateinit var personAdapter /* 人员适配器 */: AppPersonSelectedAdapter
    private lateinit var orgAdapter /* 部门适配器 */: AppOrgSelectedAdapter
    private lateinit var roleAdapter /* 角色适配器 */: AppRoleSelectedAdapter

    /**
     * Starts as a fresh entity and is replaced by the object passed to setData. Later writes to
     * openType and the lists therefore mutate the caller's instance.
     */
    private var permissionEntity: AppPermissionEntity

    /**
     * The order matters. Inflating must come first so findViewById can find the children.
     * initListener uses the lateinit fields that initView assigns, and calling it earlier would
     * throw UninitializedPropertyAccessException.
     */
    init {
        LayoutInflater.from(context).inflate(AppCenterResources.layout.m_appcenter_layout_view_custom_allowed, this)
        initView()
        initListener()
        permissionEntity = AppPermissionEntity()
    }

    private fun initView() {
        choiceLayout = findViewById(AppCenterResources.id.ll_choice)
        managerLayout = findViewById(AppCenterResources.id.ll_manager)
        managerCheck = findViewById(AppCenterResources.id.cb_manager)
        allMembersLayout = findViewById(AppCenterResources.id.ll_all_members)
        allMembersCheck = findViewById(AppCenterResources.id.cb_all_members)
        customLayout = findViewById(AppCenterResources.id.ll_custom)
        customCheck = findViewById(AppCenterResources.id.cb_custom)
        customHint = findViewById(AppCenterResources.id.tv_custom_hint)
        customContentLayout = findViewById(AppCenterResources.id.ll_custom_content)
        personNoneText = findViewById(AppCenterResources.id.tv_person_none)
        addPersonIcon = findViewById(AppCenterResources.id.iv_add_person)
        personRecycler = findViewById(AppCenterResources.id.rv_person)
        personExpand = findViewById(AppCenterResources.id.expand_person)
        orgNoneText = findViewById(AppCenterResources.id.tv_org_none)
        addOrgIcon = findViewById(AppCenterResources.id.iv_add_org)
        orgRecycler = findViewById(AppCenterResources.id.rv_org)
        orgExpand = findViewById(AppCenterResources.id.expand_org)
        roleNoneText = findViewById(AppCenterResources.id.tv_role_none)
        addRoleIcon = findViewById(AppCenterResources.id.iv_add_role)
        roleRecycler = findViewById(AppCenterResources.id.rv_role)
        roleExpand = findViewById(AppCenterResources.id.expand_role)
        scopeCustomChangeText = findViewById(AppCenterResources.id.tv_scope_custom_change)

        personAdapter = AppPersonSelectedAdapter()
        // People are shown five per row in a grid, while departments and roles use a single-column
        // list.
        personRecycler.layoutManager = GridLayoutManager(AppContextProvider.getAppContext(), 5)
        personRecycler.adapter = personAdapter
        // With nested scrolling off, the list does not take part in nested scrolling, so drags are
        // handled by any scrolling parent.
        personRecycler.isNestedScrollingEnabled = false
        orgAdapter = AppOrgSelectedAdapter()
        orgRecycler.layoutManager = LinearLayoutManager(AppContextProvider.getAppContext())
        orgRecycler.adapter = orgAdapter
        orgRecycler.isNestedScrollingEnabled = false
        roleAdapter = AppRoleSelectedAdapter()
        roleRecycler.layoutManager = LinearLayoutManager(AppContextProvider.getAppContext())
        roleRecycler.adapter = roleAdapter
        roleRecycler.isNestedScrollingEnabled = false
    }

    private fun initListener() {
        managerLayout.setOnClickListener(this)
        managerCheck.setOnClickListener(this)
        allMembersLayout.setOnClickListener(this)
        allMembersCheck.setOnClickListener(this)
        customLayout.setOnClickListener(this)
        customCheck.setOnClickListener(this)
        // Flips the expanded state and passes the same flag to the adapter. A full
        // notifyDataSetChanged is used so every row is rebound against the new flag.
        personExpand.setOnClickListener { _ ->
            val b = !personExpand.isExpand()
            personExpand.setExpand(b)
            personAdapter.expand = b
            personAdapter.notifyDataSetChanged()
        }
        // After a removal, personList is taken from the adapter, which holds its own copy, and the
        // total and personIds are rebuilt from it, so the ids follow the list's contents and order.
        personAdapter.onItemRemovedListener = {
            permissionEntity.personList = personAdapter.personDetails.toList()
            personExpand.totalNum = permissionEntity.personList.size
            permissionEntity.personIds = permissionEntity.personList.map { it.id }
        }
        // Same toggle as for people, applied to the department list.
        orgExpand.setOnClickListener { _ ->
            val b = !orgExpand.isExpand()
            orgExpand.setExpand(b)
            orgAdapter.expand = b
            orgAdapter.notifyDataSetChanged()
        }
        // Mirrors the people case. The department list is copied out of the adapter, and the count
        // and orgIds are rebuilt from that copy.
        orgAdapter.onItemRemovedListener = {
            permissionEntity.orgList = orgAdapter.orgDetails.toList()
            orgExpand.totalNum = permissionEntity.orgList.size
            permissionEntity.orgIds = permissionEntity.orgList.map { it.id }
        }
        // Same toggle as for people, applied to the role list.
        roleExpand.setOnClickListener { _ ->
            val b = !roleExpand.isExpand()
            roleExpand.setExpand(b)
            roleAdapter.expand = b
            roleAdapter.notifyDataSetChanged()
        }
        // For roles, the adapter's list is roleList. The count and roleIds are rebuilt from it in
        // the same way.
        roleAdapter.onItemRemovedListener = {
            permissionEntity.roleList = roleAdapter.roleList.toList()
            roleExpand.totalNum = permissionEntity.roleList.size
            permissionEntity.roleIds = permissionEntity.roleList.map { it.id }
        }
    }

    /**
     * Edit mode shows the option row and the add icons, and hides the hints and the change link.
     * Read mode does the reverse, showing a "none" hint only for a list that is empty in the
     * current entity. Recycler visibility is left unchanged.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        personAdapter.editMode = edit
        orgAdapter.editMode = edit
        roleAdapter.editMode = edit
        if (edit) {
            choiceLayout.visibility = View.VISIBLE
            customHint.visibility = View.GONE
            personNoneText.visibility = View.GONE
            addPersonIcon.visibility = View.VISIBLE
            orgNoneText.visibility = View.GONE
            addOrgIcon.visibility = View.VISIBLE
            roleNoneText.visibility = View.GONE
            addRoleIcon.visibility = View.VISIBLE
            scopeCustomChangeText.visibility = View.GONE
        } else {
            choiceLayout.visibility = View.GONE
            customHint.visibility = View.VISIBLE
            personNoneText.visibility = if (permissionEntity.personList.isEmpty()) View.VISIBLE else View.GONE
            addPersonIcon.visibility = View.GONE
            orgNoneText.visibility = if (permissionEntity.orgList.isEmpty()) View.VISIBLE else View.GONE
            addOrgIcon.visibility = View.GONE
            roleNoneText.visibility = if (permissionEntity.roleList.isEmpty()) View.VISIBLE else View.GONE
            addRoleIcon.visibility = View.GONE
            scopeCustomChangeText.visibility = View.VISIBLE
        }
    }

    /**
     * Both the row layout and its radio button map to the same option, so a tap on either has the
     * same effect. Only the custom option (openType 6) reveals the person, department and role
     * content.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == AppCenterResources.id.ll_manager || id == AppCenterResources.id.cb_manager) { // 仅管理员
            permissionEntity.openType = 0
            setCheck(AppCenterResources.id.cb_manager)
            customContentLayout.visibility = View.GONE
        } else if (id == AppCenterResources.id.ll_all_members || id == AppCenterResources.id.cb_all_members) { // 全体成员
            permissionEntity.openType = 1
            setCheck(AppCenterResources.id.cb_all_members)
            customContentLayout.visibility = View.GONE
        } else if (id == AppCenterResources.id.ll_custom || id == AppCenterResources.id.cb_custom) { // 自定义
            permissionEntity.openType = 6
            setCheck(AppCenterResources.id.cb_custom)
            customContentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The three buttons are kept exclusive here by comparing each one's id with checkId. Passing
     * an id that matches none of them leaves all three unchecked.
     */
    private fun setCheck(checkId: Int) {
        managerCheck.isChecked = (checkId == managerCheck.id)
        allMembersCheck.isChecked = (checkId == allMembersCheck.id)
        customCheck.isChecked = (checkId == customCheck.id)
    }

    /**
     * The change link is visible only outside edit mode, so this listener can fire only in read
     * mode.
     */
    fun setOnChangeClickListener(onClickListener: View.OnClickListener) {
        scopeCustomChangeText.setOnClickListener(onClickListener)
    }

    /**
     * The add icons are visible only in edit mode. What a tap opens is decided by the caller's
     * listener.
     */
    fun setAddPersonClickListener(onClickListener: View.OnClickListener) {
        addPersonIcon.setOnClickListener(onClickListener)
    }

    fun setAddOrgClickListener(onClickListener: View.OnClickListener) {
        addOrgIcon.setOnClickListener(onClickListener)
    }

    fun setAddRoleClickListener(onClickListener: View.OnClickListener) {
        addRoleIcon.setOnClickListener(onClickListener)
    }

    /**
     * The entity is stored before anything else, because the replayed click below writes openType
     * into whichever entity is current.
     */
    fun setData(appRangeEntity: AppPermissionEntity) {
        permissionEntity = appRangeEntity
        // show logic
        when (appRangeEntity.openType) {
            // Any openType in 2..6 selects custom, and onClick then overwrites it with 6. For
            // example, an entity with openType 3 holds 6 after setData returns. A value of 0, a
            // negative value or anything above 6 falls to managers only, and onClick stores 0.
            1 -> allMembersLayout.performClick()
            in 2..6 -> customLayout.performClick()
            else -> managerLayout.performClick()
        }

        // An empty list hides both the recycler and its expand toggle. The "none" hint appears
        // only outside edit mode.
        if (appRangeEntity.personList.isEmpty()) {
            personRecycler.visibility = View.GONE
            personExpand.visibility = View.GONE
            personNoneText.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            // toMutableList gives the adapter its own list. Removals inside the adapter reach the
            // entity only through the onItemRemovedListener write-back.
            personAdapter.replaceData(appRangeEntity.personList.toMutableList())
            // Up to ten people start expanded. With 12 people, expand is false, expandNum is 10
            // and totalNum is 12. With 8, expand is true and totalNum is 8.
            personAdapter.expand = appRangeEntity.personList.size <= 10
            personExpand.setExpand(appRangeEntity.personList.size <= 10)
            personExpand.expandNum = 10
            personExpand.totalNum = appRangeEntity.personList.size
            personRecycler.visibility = View.VISIBLE
            personNoneText.visibility = View.GONE
        }

        if (appRangeEntity.orgList.isEmpty()) {
            orgRecycler.visibility = View.GONE
            orgExpand.visibility = View.GONE
            orgNoneText.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            // Departments use a threshold of 3 instead of 10. With 5 departments, the list starts
            // collapsed with expandNum 3 and totalNum 5.
            orgAdapter.replaceData(appRangeEntity.orgList.toMutableList())
            orgAdapter.expand = appRangeEntity.orgList.size <= 3
            orgExpand.setExpand(appRangeEntity.orgList.size <= 3)
            orgExpand.expandNum = 3
            orgExpand.totalNum = appRangeEntity.orgList.size
            orgRecycler.visibility = View.VISIBLE
            orgNoneText.visibility = View.GONE
        }


        if (appRangeEntity.roleList.isEmpty()) {
            roleRecycler.visibility = View.GONE
            roleExpand.visibility = View.GONE
            roleNoneText.visibility = if (editMode) View.GONE else View.VISIBLE
        } else {
            // Roles use the same threshold of 3 as departments. With exactly 3 roles, the list
            // starts expanded because the check is <=.
            roleAdapter.replaceData(appRangeEntity.roleList.toMutableList())
            roleAdapter.expand = appRangeEntity.roleList.size <= 3
            roleExpand.setExpand(appRangeEntity.roleList.size <= 3)
            roleExpand.expandNum = 3
            roleExpand.totalNum = appRangeEntity.roleList.size
            roleRecycler.visibility = View.VISIBLE
            roleNoneText.visibility = View.GONE
        }
    }
}
