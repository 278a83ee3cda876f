/*
 * An abstract base fragment for the app detail screens. onViewCreated calls readArguments,
 * initViews, initListener and loadData in that order. Arguments are therefore set before subclass
 * views and listeners are built and before data loads. The two view models are fetched from a
 * provider owned by the host activity, so fragments in the same activity get the same instances.
 */
package com.galvonex.newappcenter.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.newappcenter.ui.detail.info.AppInfoViewModel
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.room.appcenter.AppEntity

/**
 * description: app详情基础fragment
 *
 */
abstract class BaseAppDetailFragment : KDBaseFragment() {
    protected lateinit var appId: String
    protected lateinit var appName: String
    protected var appEntity: AppEntity? = null
    protected var isManager = false

    /**
     * 详情数据
     */
    protected val appDetailModel: AppInfoViewModel by lazy {
        // activity!! throws if the fragment is not attached when this is first read. The lazy
        // delegate postpones that read until first use.
        ViewModelProvider(activity!!).get(AppInfoViewModel::class.java)
    }

    /**
     * 范围数据
     */
    protected val appScopeModel: AppScopeViewModel by lazy {
        ViewModelProvider(activity!!).get(AppScopeViewModel::class.java)
    }

    /**
     * Inflates the subclass's getLayoutId() without attaching it to the container. Fragment
     * attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViews(view)
        initListener()
        loadData()
    }

    /**
     * With null arguments, the lateinit appId and appName stay unset, and reading them later
     * throws.
     */
    private fun readArguments() {
        arguments?.run {
            appEntity = getSerializable("portal") as AppEntity?
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")
            // When the caller gives no isManager flag, the value falls back to
            // TeamSettings.isAppManager().
            isManager = getBoolean("isManager", TeamSettings.isAppManager())
        }
    }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initViews(view: View)
    protected abstract fun initListener()
    protected abstract fun loadData()

}
