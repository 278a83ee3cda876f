/*
 * Shows the user's apps by category in a list fed by AppCenterViewModel's LiveData. It starts a
 * sync of the full app list each time the view is created, and opens search, management, market or
 * edit pages from the toolbar and popup menu. A one-time introduction dialog follows an
 * asynchronous check of the user's app rights, guarded by a SharedPreferences flag.
 * handleBackPressed either sends the task to the background or finishes the activity, depending on
 * the "isHomeMain" argument.
 */
package com.galvonex.newappcenter.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.appcenter.R
import com.galvonex.appcenter.ui.AppMarketActivity
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.newappcenter.ui.search.AppSearchActivity
import com.galvonex.newappcenter.util.AppItemLauncher
import com.galvonex.newappcenter.util.AppListSyncHelper
import com.galvonex.newappcenter.view.AppCenterNewVersionTipsDialog

/**
 * 应用中心：当前用户的应用按分类显示，右上角搜索与菜单（应用管理、应用市场、排序）。
 * 作为首页 tab（isHomeMain）或单独页面（isWorkTabMode）使用。
 */
class AppCenterFragment : Fragment() {

    private lateinit var viewModel: AppCenterViewModel
    private lateinit var categoryAdapter: AppCategoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.m_appcenter_fag_appcenter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the ViewModel survives configuration changes for as long as
        // the fragment does.
        viewModel = ViewModelProvider(this).get(AppCenterViewModel::class.java)
        categoryAdapter = AppCategoryAdapter()
        categoryAdapter.setOnAppClickListener { AppItemLauncher.openAppSimple(requireActivity(), it) }
        val rvAppList = view.findViewById<RecyclerView>(R.id.rv_app_list)
        rvAppList.layoutManager = LinearLayoutManager(context)
        rvAppList.adapter = categoryAdapter
        view.findViewById<View>(R.id.iv_search).setOnClickListener { AppSearchActivity.start(requireActivity()) }
        view.findViewById<View>(R.id.iv_more).setOnClickListener { showMenu(it) }
        // 缓存里的应用先显示，拉取到服务端列表写入缓存后再刷新
        viewModel.getSortedApps().observe(viewLifecycleOwner) {
            // Every emission replaces all items and redraws every row.
            categoryAdapter.setItems(it)
            categoryAdapter.notifyDataSetChanged()
        }
        // Runs on every view creation, after the observer is attached, so cached data is shown
        // before the fetch finishes.
        AppListSyncHelper.fetchAllApps()
        showNewVersionTips()
    }

    private fun showMenu(anchor: View) {
        // A new popup is built on each tap of the more icon.
        val popup = AppCenterMenuPopUpWindow(requireContext())
        popup.setListener(object : AppCenterMenuPopUpWindow.MenuListener {
            override fun onManageClick() {
                AppManageActivity.start(requireActivity())
            }

            override fun onMarketClick() {
                AppMarketActivity.start(requireActivity())
            }

            override fun onCustomClick() {
                AppCenterEditActivity.start(requireActivity())
            }
        })
        popup.showAsDropDown(anchor)
    }

    /**
     * 新版应用中心的介绍只弹一次；管理员看到的是管理版介绍
     */
    private fun showNewVersionTips() {
        val prefs = requireContext().getSharedPreferences("appcenter", Context.MODE_PRIVATE)
        // Reading the flag here skips the rights check entirely once the dialog has been shown.
        if (prefs.getBoolean("new_version_tips_shown", false)) {
            return
        }
        // The callback may arrive after the fragment is detached, or after a check from an earlier
        // view already showed the dialog. So isAdded and the flag are tested again before showing.
        viewModel.checkHasAppAuth { isManager ->
            if (isAdded && !prefs.getBoolean("new_version_tips_shown", false)) {
                // The flag is set before showing, so the dialog never appears twice even if it is
                // dismissed at once.
                prefs.edit().putBoolean("new_version_tips_shown", true).apply()
                val dialog = AppCenterNewVersionTipsDialog()
                dialog.arguments = Bundle().apply { putBoolean("extra_manager_mode", isManager) }
                dialog.show(childFragmentManager, "new_version_tips")
            }
        }
    }

    /**
     * 首页 tab 时返回键把应用退到后台，单独页面时关闭页面
     */
    fun handleBackPressed() {
        // Missing arguments or a missing key count as a standalone page, so the activity finishes.
        if (arguments?.getBoolean("isHomeMain", false) == true) {
            // moveTaskToBack(true) keeps the activity alive in the background instead of
            // destroying it.
            requireActivity().moveTaskToBack(true)
        } else {
            requireActivity().finish()
        }
    }
}
