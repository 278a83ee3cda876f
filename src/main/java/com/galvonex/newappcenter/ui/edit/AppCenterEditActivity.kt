/*
 * Shows the categorized app list for editing and saves it. onCreate builds the list and registers
 * the observer on the view model's categories before asking it to load, so the fetched list
 * reaches the adapter through updateCategories. Leaving by the back key or the title bar goes
 * through canLeave, which compares the adapter's current items with the view model's snapshot.
 * Saving sends the adapter's items, then refreshes the snapshot and closes the screen.
 */
package com.galvonex.newappcenter.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.data.prefs.UserCacheManager
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.ToastUtils
import com.galvonex.appcenter.R
import com.galvonex.context.AppContextProvider
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.util.AppListSyncHelper
import com.galvonex.utils.dialog.DialogHelper

class AppCenterEditActivity : SwipeBackActivity() {

	/**
	 * Created on first use through ViewModelProvider, so the loaded list and the id snapshot
	 * outlive a configuration change of this activity.
	 */
	private val appCenterEditViewModel by lazy { ViewModelProvider(this)[AppCenterEditViewModel::class.java] }
	private lateinit var appCategoryAdapter: AppCategoryAdapter

	private lateinit var rvAppList: RecyclerView

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.m_appcenter_act_appcenter_edit)
		initActionBar(this)
		setStatusBarBackground(R.color.bg2)
		initView()
		initListener()
		LoadingDialogHelper.getInstance().bindActivity(this)
		appCenterEditViewModel.loadCategories()
	}

	override fun initTitleBar() {
		super.initTitleBar()
		titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
		titleBar.setTopTitle(R.string.m_appcenter_custom)
		titleBar.setRightBtnText(R.string.m_appcenter_save)
		titleBar.setTopRightClickListener(this::onSaveClicked)
		// The left button routes through onBackPressed, so it gets the same unsaved-changes check
		// as the system back key.
		titleBar.setTopLeftClickListener(this::onBackClicked)
	}

	override fun onBackPressed() {
		// When canLeave returns false it has already shown the dialog, and the screen then closes
		// only through onLeaveClicked, which calls finish directly and skips this check.
		if (canLeave()) {
			super.onBackPressed()
		}
	}

	private fun canLeave(): Boolean {
		val adapter = appCategoryAdapter
		(adapter.getItems() as List<AppSortedEntity>).let {
			if (appCenterEditViewModel.hasChanges(it)) {
				//提示未保存
				DialogHelper.showDialog(this, getString(R.string.m_appcenter_edit_not_saved),
						getString(R.string.m_appcenter_edit_not_saved_content),
						getString(R.string.btn_dialog_cancel),
						null,
						getString(R.string.m_appcenter_edit_leave),
						this::onLeaveClicked)
				return false
			} else {
				return true
			}
		}
	}

	fun initView() {
		rvAppList = findViewById(R.id.rv_app_list)
		rvAppList.setItemViewCacheSize(12)
		appCategoryAdapter = AppCategoryAdapter(true)
		rvAppList.layoutManager = AppCenterEditLayoutManager(this)
		rvAppList.adapter = appCategoryAdapter
		val headerView = LayoutInflater.from(this).
		inflate(R.layout.m_appcenter_layout_edit_hint, null)
		appCategoryAdapter.setHeaderView(headerView)
		rvAppList.isFocusableInTouchMode = false
	}

	private fun initListener() {
		appCenterEditViewModel.getCategories().observe(this, this::updateCategories)
	}

	private fun onSaveClicked(v: View) {
		LoadingDialogHelper.getInstance().showLoading(this, "")
		// The steps below run only when the save reported true; on false the edits stay unsaved.
		appCenterEditViewModel.saveOrder(appCategoryAdapter.getItems() as List<AppSortedEntity>) { success ->
			LoadingDialogHelper.getInstance().dismissLoading()
			if (!success) return@saveOrder
			AppListSyncHelper.fetchAllApps()

			// The saved list becomes the new baseline, so later hasChanges calls compare against
			// what was just saved.
			appCenterEditViewModel.snapshotAppIds(appCategoryAdapter.getItems() as List<AppSortedEntity>)
			// Once the user picks the don't-remind button below, this cached flag is true, and
			// later saves only show a toast before closing.
			if (UserCacheManager.getPersonCache().getBoolean("edit_dont_remind")) {
				ToastUtils.showMessage(AppContextProvider.getAppContext(), getString(R.string.m_appcenter_edit_save_success_title))
				finish()
			} else {
				DialogHelper.showDialog(
						this,
						getString(R.string.m_appcenter_edit_save_success_title),
						getString(R.string.m_appcenter_edit_save_success_content),
						getString(R.string.m_appcenter_dont_remind),
						{
							UserCacheManager.getPersonCache().putBoolean("edit_dont_remind", true)
							finish()
						},
						getString(R.string.m_appcenter_i_know),
						{
							finish()
						})

			}

		}
	}

	private fun onBackClicked(v: View) {
		onBackPressed()
	}

	private fun onLeaveClicked(v: View) {
		finish()
	}

	private fun updateCategories(list: List<AppSortedEntity>?) {
		// Dismissed for both outcomes; a null list from a failed load leaves the adapter's items
		// as they were.
		LoadingDialogHelper.getInstance().dismissLoading()
		list?.let {
			appCategoryAdapter.setItems(it)
		}
	}

	companion object Launcher {

		fun start(activity: Activity) {
			activity.startActivity(Intent(activity, AppCenterEditActivity::class.java))
		}
	}
}
