/*
 * Shows an app's visibility scope and opens an editor to change it. loadData observes
 * appScopeModel.permission and then calls loadPermission(appId). Each entity it receives goes
 * through applyPermission, which stores the entity and shows one of two layouts. A click on a
 * change control passes the stored entity to AppModifyScopeActivity under request code 2177. A
 * RESULT_OK reply calls loadData again to reload the scope.
 */
package com.galvonex.newappcenter.ui.detail.scope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.room.appcenter.AppEntity

class AppScopeFragment :
    BaseAppDetailFragment(),
    View.OnClickListener {
    companion object Factory {
        /**
         * The return type is the base fragment type, and portal may be null; it is stored as a
         * Serializable.
         */
        fun newInstance(portal: AppEntity?, appId: String, appName: String): BaseAppDetailFragment =
            AppScopeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("portal", portal)
                    putString("extra_appId", appId)
                    putString("extra_appName", appName)
                }
            }

        /**
         * openType 可见范围：1-全员，2~6-自定义范围（显示允许列表），其它-私有
         */
        private fun AppScopeFragment.applyPermission(entity: AppPermissionEntity) {
            // Both layouts are hidden first so only the branch below shows one; a reload moving
            // openType from 1 to 3 leaves the normal layout hidden.
            scopeNormalLayout.visibility = View.GONE
            scopeCustomLayout.visibility = View.GONE
            // Kept so onClick can hand the latest entity to the editor screen.
            appPermissionEntity = entity
            when (entity.openType) {
                1 -> {
                    scopeNormalLayout.visibility = View.VISIBLE
                    scopePicView.setImageResource(R.drawable.m_appcenter_scope_all)
                    // The company name comes from Me.get() at apply time, not from the entity.
                    scopeCompanyText.text = Me.get().getCurrentCompanyName()
                    scopeTypeText.setText(R.string.m_appcenter_scope_all)
                }
                in 2..6 -> {
                    scopeCustomLayout.visibility = View.VISIBLE
                    allowedList.setData(appPermissionEntity)
                }
                else -> {
                    scopeNormalLayout.visibility = View.VISIBLE
                    scopePicView.setImageResource(R.drawable.m_appcenter_scope_admin)
                    // For any openType outside 1..6 (for example 0 or 7), the company line shows a
                    // fixed private label instead of a name.
                    scopeCompanyText.setText(R.string.m_appcenter_scope_private)
                    scopeTypeText.setText(R.string.m_appcenter_scope_admin)
                }
            }
        }
    }

    private lateinit var scopeNormalLayout: LinearLayout
    private lateinit var scopePicView: ImageView
    private lateinit var scopeCompanyText: TextView
    private lateinit var scopeTypeText: TextView
    private lateinit var scopeChangeText: TextView
    private lateinit var scopeCustomLayout: LinearLayout
    private lateinit var allowedList: CustomAllowedListView
    private lateinit var appPermissionEntity: AppPermissionEntity

    override fun getLayoutId(): Int = R.layout.m_appcenter_frg_app_scope

    override fun initViews(root: View) {
        scopeNormalLayout = root.findViewById(R.id.view_scope_normal)
        scopePicView = root.findViewById(R.id.iv_scope_pic)
        scopeCompanyText = root.findViewById(R.id.tv_scope_company)
        scopeTypeText = root.findViewById(R.id.tv_scope_type)
        scopeChangeText = root.findViewById(R.id.tv_scope_change)
        scopeCustomLayout = root.findViewById(R.id.view_scope_custom)
        allowedList = root.findViewById(R.id.allowed_list)
        // The list here is display-only; changes are made in AppModifyScopeActivity.
        allowedList.setEditMode(false)
    }

    override fun initListener() {
        scopeChangeText.setOnClickListener(this)
        // Both listeners route to onClick, which tells them apart by view id.
        allowedList.setOnChangeClickListener(this)
    }

    override fun onClick(v: View?) {
        // Clicks from views with any other id are ignored.
        if (v?.id == R.id.tv_scope_change || v?.id == R.id.tv_scope_custom_change) {
            val intent = Intent(activity, AppModifyScopeActivity::class.java)
            intent.putExtra("extra_appId", appId)
            intent.putExtra("extra_appName", appName)
            intent.putExtra("extra_app_permission_detail", appPermissionEntity)
            // 2177 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 2177)
        }
    }

    override fun loadData() {
        // The observer is bound to this fragment's lifecycle, and applyPermission is the
        // companion's extension on this fragment.
        appScopeModel.permission.observe(this) { applyPermission(it) }
        appScopeModel.loadPermission(appId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or unrelated result leaves the shown scope unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == 2177) {
            //修改了可见范围，刷新页面数据
            loadData()
        }
    }
}
