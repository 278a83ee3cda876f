/*
 * An activity for editing which people, departments and roles an app's scope covers, and for
 * saving those edits. The permission entity comes from the launch extras, or is loaded through
 * AppScopeViewModel when no entity was passed. initView shows the entity and keeps a copy of it.
 * Each of the three pickers returns a selection that replaces one pair of id and object lists on
 * permissionEntity, and the list view is then redrawn. Saving hands the entity to saveScope.
 * Leaving by back compares the copy with the current entity and asks for confirmation when they
 * differ.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.EventBusHelper
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.SelectedPersonCache
import com.melvenix.android.util.ToastUtils
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.RoleData
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.router.RouteLauncher
import com.galvonex.router.protocol.OrgDetail
import com.galvonex.service.appcenter.AppCenterHelper
import com.galvonex.utils.dialog.DialogHelper
import java.io.Serializable

/**
 * description: 修改应用范围
 *
 */
class AppModifyScopeActivity : SwipeBackActivity() {
    /**
     * Set from the launch extras in readIntentArguments, which onCreate calls before anything
     * reads these fields.
     */
    lateinit var appId: String
    lateinit var appName: String
    /**
     * Holds the scope being edited. The picker results replace its id and object lists, and
     * onSaveClicked submits it.
     */
    var permissionEntity: AppPermissionEntity? = null
    /**
     * When true, a successful save also posts AppChangeEvent(1), and the flag is passed on to
     * saveScope.
     */
    var isOpenApp = false

    /**
     * 用于判断是否需要编辑
     */
    private var originalPermissionEntity: AppPermissionEntity? = null

    /**
     * Obtained from a ViewModelProvider owned by this activity, so the instance survives
     * configuration changes. It is created on first use.
     */
    private val appScopeModel: AppScopeViewModel by lazy {
        ViewModelProvider(this).get(AppScopeViewModel::class.java)
    }

    /**
     * Assigned only in initView. Until the entity is available, touching it throws an
     * uninitialized-property error.
     */
    private lateinit var allowedList: CustomAllowedListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_modify_permissions)
        initActionBar(this)
        setStatusBarBackground(R.color.bg2)
        readIntentArguments()
        // An entity passed in at launch is shown at once. Without one, the observer is registered
        // first, and then the load is started for appId.
        if (permissionEntity != null) {
            initView()
        } else {
            appScopeModel.permission.observe(this) {
                onPermissionLoaded(it)
            }
            appScopeModel.loadPermission(appId)
        }
    }

    /**
     * Called by the LiveData observer each time the view model's permission value is set. The list
     * view is rebuilt and a new baseline copy is taken.
     */
    private fun onPermissionLoaded(entity: AppPermissionEntity?) {
        permissionEntity = entity
        initView()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        mTitleBar.setRightBtnText(R.string.m_appcenter_save)
        mTitleBar.setTopRightClickListener { onSaveClicked(it) }
        mTitleBar.setTopLeftClickListener { onBackClicked(it) }
    }

    /**
     * Does nothing while the entity is still null, for example before the load has finished. The
     * loading dialog is dismissed in the save callback on both success and failure.
     */
    private fun onSaveClicked(view: View) {
        val entity = permissionEntity ?: return
        LoadingDialogHelper.getInstance().showLoading(
            this,
            ResourceUtils.getResString(R.string.app_center_1)
        )
        appScopeModel.saveScope(appId, entity, isOpenApp) { success, errorMsg ->
            LoadingDialogHelper.getInstance().dismissLoading()
            if (success) {
                if (isOpenApp) {
                    EventBusHelper.getInstance().post(AppChangeEvent(1))
                }
                // RESULT_OK goes back to the caller that launched with REQ_APP_MODIFY_SCOPE.
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastUtils.showMessage(this, errorMsg)
            }
        }
    }

    private fun onBackClicked(it: View) {
        onBackPressed()
    }

    /**
     * Missing extras default to an empty id, an empty name and false. An empty appId makes the
     * activity finish.
     */
    private fun readIntentArguments() {
        intent.extras?.run {
            permissionEntity =
                getSerializable(EXTRA_APP_PERMISSION_DETAIL) as? AppPermissionEntity
            isOpenApp = getBoolean(EXTRA_APP_OPEN_APP, false)
            appId = getString(EXTRA_APP_ID, "")
            appName = getString(EXTRA_APP_NAME, "")
        }
        if (appId.isEmpty()) {
            finish()
        }
        //标题
        mTitleBar.setTopTitle(appName)
    }

    /**
     * The baseline copy is taken after setData, so canLeave compares later picker changes against
     * the entity as first shown.
     */
    private fun initView() {
        allowedList = findViewById(R.id.allowed_list)
        allowedList.setEditMode(true)
        allowedList.setAddPersonClickListener { onAddPersonClicked(it) }
        allowedList.setAddOrgClickListener { onAddOrgClicked(it) }
        allowedList.setAddRoleClickListener { onAddRoleClicked(it) }
        allowedList.setData(permissionEntity!!)
        originalPermissionEntity = permissionEntity?.copy()
    }


    /**
     * 添加范围人员
     */
    private fun onAddPersonClicked(view: View) {
        // Passes the current person ids and request code 1. onActivityResult matches that code to
        // read the selection.
        AppCenterHelper.getAppActionHandler()
            .shareToUsers(this, permissionEntity?.personIds, 1)
    }

    /**
     * 添加范围部门
     */
    private fun onAddOrgClicked(view: View) {
        // The existing department ids are sent as the whitelist only when orgIds is non-null.
        // Multiple choice is always enabled.
        val bundle = Bundle()
        val depIds = arrayListOf<String>()
        permissionEntity?.orgIds?.let {
            depIds.addAll(it)
            bundle.putStringArrayList("extra_whitelist_lightapp", depIds)
        }
        bundle.putBoolean("is_multiple_choice", true)
        with(RouteLauncher) { startRouteWithAdapter(this@AppModifyScopeActivity,
            "cloudhub://department/select",
            bundle,
            object : RouteLauncher.RouteCallbackAdapter() {
                // resultCode is not checked here. Any non-null intent that carries the list is
                // applied.
                override fun onActivityResult(resultCode: Int, intent: Intent?) {
                    if (intent != null) {
                        val deps = intent.getSerializableExtra("department_names_list") as? List<*>
                        if (deps != null) {
                            val orgIds = arrayListOf<String>()
                            val orgs = arrayListOf<OrgDetail>()
                            // Entries that are not OrgInfo are skipped. Choosing two departments,
                            // for example, replaces orgIds with exactly those two ids and orgList
                            // with two matching OrgDetail objects.
                            for (obj in deps) {
                                if (obj is OrgInfo) {
                                    orgIds.add(obj.id)
                                    orgs.add(OrgDetail().apply {
                                        id = obj.id
                                        name = obj.name
                                    })
                                }
                            }
                            permissionEntity!!.apply {
                                this.orgIds = orgIds
                                this.orgList = orgs
                            }
                            allowedList.setData(permissionEntity!!)
                        }
                    }
                }
            }) }
    }

    /**
     * 添加角色
     */
    private fun onAddRoleClicked(view: View) {
        // Mirrors onAddOrgClicked. The current role ids go out as the whitelist, and the returned
        // list replaces roleIds and roleList together.
        val roleIds = arrayListOf<String>()
        val bundle = Bundle()
        permissionEntity?.roleIds?.also {
            roleIds.addAll(it)
            bundle.putStringArrayList("extra_whitelist_lightapp", roleIds)
        }
        with(RouteLauncher) { startRouteWithAdapter(this@AppModifyScopeActivity,
            "cloudhub://dredgeApp/selectRole",
            bundle,
            object : RouteLauncher.RouteCallbackAdapter() {
                override fun onActivityResult(resultCode: Int, intent: Intent?) {
                    // Unlike the department callback, this one only applies the result on
                    // RESULT_OK.
                    if (resultCode == Activity.RESULT_OK) {
                        // The cast to List<RoleData> is unchecked, so element types are only
                        // checked when each item is read in the loop.
                        val roleList = intent?.getSerializableExtra("roleDataList") as List<RoleData>?
                        if (roleList != null) {
                            val roleIds = arrayListOf<String>()
                            val roles = arrayListOf<CompanyRoleTagInfo>()
                            roleList.forEach {
                                roleIds.add(it.mRoleId)
                                roles.add(CompanyRoleTagInfo().apply {
                                    this.id = it.mRoleId
                                    this.rolename = it.mRoleName
                                })
                            }
                            permissionEntity!!.apply {
                                this.roleIds = roleIds
                                this.roleList = roles
                            }
                            allowedList.setData(permissionEntity!!)
                        }
                    }
                }
            }) }
    }

    /**
     * Handles the person picker started with request code 1. The selection is read from
     * SelectedPersonCache rather than from the intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val personObj = SelectedPersonCache.getInstance().getSelectedData()
            if (personObj is List<*>) {
                // The cache is cleared as soon as it has been read, so an old selection cannot be
                // applied again. Entries that are not PersonDetail are dropped.
                SelectedPersonCache.getInstance().clear()
                val personIds = arrayListOf<String>()
                val personList = arrayListOf<PersonDetail>()
                personObj.forEach {
                    if (it is PersonDetail) {
                        personIds.add(it.id)
                        personList.add(it)
                    }
                }
                permissionEntity!!.apply {
                    this.personIds = personIds
                    this.personList = personList
                }
                allowedList.setData(permissionEntity!!)
            }
        }
    }

    /**
     * Back only closes the activity when canLeave allows it. Otherwise the confirmation dialog
     * stays open.
     */
    override fun onBackPressed() {
        if (canLeave()) {
            super.onBackPressed()
        }
    }

    /**
     * 是否可以离开,检查编辑数据是否保存
     */
    private fun canLeave(): Boolean {
        // Compares the baseline copy with the current entity using equals. Any difference opens
        // the dialog and blocks leaving.
        if (originalPermissionEntity != permissionEntity) {
            // The cancel button gets a null listener. The last button runs onLeaveConfirmed, which
            // calls finish() directly and so skips canLeave.
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.m_appcenter_scope_change_no_save),
                getString(R.string.m_appcenter_scope_change_no_save_hint),
                getString(R.string.btn_dialog_cancel),
                null,
                getString(R.string.m_appcenter_edit_leave)
            ) { onLeaveConfirmed(it) }
            return false
        }
        return true
    }

    private fun onLeaveConfirmed(it: View) {
        finish()
    }


    companion object Launcher {
        private const val EXTRA_APP_ID = "extra_appId"
        private const val EXTRA_APP_NAME = "extra_appName"
        private const val EXTRA_APP_PERMISSION_DETAIL = "extra_app_permission_detail"
        private const val EXTRA_APP_OPEN_APP = "extra_app_open_app"
        /**
         * The request code that launch uses, and which callers match in their own
         * onActivityResult.
         */
        const val REQ_APP_MODIFY_SCOPE = 0x881

        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity, appId: String, appName: String,
            isOpenApp: Boolean = false, entity: AppPermissionEntity? = null
        ) {
            val intent = Intent(activity, AppModifyScopeActivity::class.java)
            intent.putExtra(EXTRA_APP_ID, appId)
            intent.putExtra(EXTRA_APP_NAME, appName)
            intent.putExtra(EXTRA_APP_PERMISSION_DETAIL, entity as Serializable?)
            intent.putExtra(EXTRA_APP_OPEN_APP, isOpenApp)
            activity.startActivityForResult(intent, REQ_APP_MODIFY_SCOPE)
        }
    }
}
