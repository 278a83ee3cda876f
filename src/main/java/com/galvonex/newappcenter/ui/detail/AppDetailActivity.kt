/*
 * Shows the detail screen for one app. It reads the app from the intent extras and picks a layout
 * by role. Managers get a tab strip and a swipeable pager of three fragments (basic info, scope,
 * develop) that stay in step, plus a title-bar menu. Other users get only the basic info fragment
 * in a plain container. The menu's remove action asks for confirmation and sends a removal request
 * for appId. On success it posts an AppChangeEvent and closes the screen; on failure it shows the
 * error. onCreate must set appId and appName before the title and content are built.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.LoadingDialogHelper
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.ToastUtils
import com.melvenix.android.util.DensityUtil
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.appcenter.R
import com.galvonex.common.ui.NoScrollViewPager
import com.galvonex.context.AppContextProvider
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.request.RemoveAppRequest
import com.galvonex.newappcenter.ui.detail.dev.AppDevelopeFragment
import com.galvonex.newappcenter.ui.detail.info.AppBasicInfoFragment
import com.galvonex.newappcenter.ui.detail.scope.AppScopeFragment
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.appcenter.AppCenterHelper
import com.galvonex.service.app.AppServiceFacade
import com.galvonex.utils.dialog.DialogBuilder
import java.util.ArrayList

class AppDetailActivity : SwipeBackActivity() {

    /**
     * Set only when the portal extra holds an AppEntity; otherwise null, and the fragments receive
     * null.
     */
    var appEntity: AppEntity? = null
    /**
     * Falls back to appEntity.appId when the extra_appId extra is empty; if it is still empty,
     * initTopTitle closes the screen.
     */
    lateinit var appId: String
    lateinit var appName: String

    /**
     * Comes from the isManager extra, or from TeamSettings.isAppManager() when that extra is
     * absent; it decides the layout and whether the title-bar menu appears.
     */
    private var isManager: Boolean = false

    /**
     * Only the non-manager path initializes fragmentContainer, and only the manager path
     * initializes tabLayout, viewPager and pagerAdapter; reading a lateinit from the other set
     * throws.
     */
    lateinit var fragmentContainer: FrameLayout        //普通用户详情容器
    lateinit var tabLayout: CommonTabLayout            //管理员
    lateinit var viewPager: NoScrollViewPager          //管理员 viewpager
    lateinit var pagerAdapter: DetailFragmentPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_detail)

        val extras = intent.extras
        extras?.run {
            // Example: start() puts only portal and isManager, so extra_appId reads as empty and
            // appId is then taken from the entity.
            val portal = getSerializable("portal")
            appEntity = if (portal is AppEntity) portal else null
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")
            isManager = getBoolean("isManager", TeamSettings.isAppManager())
            if (TextUtils.isEmpty(appId) && appEntity != null) {
                appId = appEntity!!.appId
            }

            // Only an empty name is replaced, and only when the entity has a non-null appName.
            if (appName.isEmpty()) {
                appEntity?.appName?.let { appName = it }
            }

            //appType 为 5 的应用不展示详情，直接finish
            if (appEntity?.appType == 5) {
                // return leaves onCreate, so no status bar, title or content is set up for this
                // app.
                finish()
                return
            }
        }

        initStatusBar(this)
        setStatusBarColor(R.color.bg2)
        initTopTitle()

        initContent()
    }

    private fun initContent() {
        if (isManager) {   //管理员
            // The tab strip and pager live inside this stub, so findViewById finds them only after
            // inflate().
            val viewStub = findViewById<ViewStub>(R.id.viewstub_detail_vp)
            viewStub.inflate()

            tabLayout = findViewById(R.id.detail_main_tab)
            tabLayout.apply {
                // Tab order must match the fragment order below, because a tab index is used
                // directly as the page index and the other way round.
                val tabs = ArrayList<CustomTabEntity>()
                tabs.add(TabItem(getString(R.string.m_appcenter_detail_info)))
                tabs.add(TabItem(getString(R.string.m_appcenter_detail_scope)))
                tabs.add(TabItem(getString(R.string.m_appcenter_detail_develop)))
                setTabData(tabs)
            }

            val fragments = ArrayList<BaseAppDetailFragment>()
            fragments.add(
                AppBasicInfoFragment.newInstance(appEntity, appId, appName, isManager)
            )
            fragments.add(
                AppScopeFragment.newInstance(appEntity, appId, appName)
            )
            fragments.add(
                AppDevelopeFragment.newInstance(appEntity, appId, appName)
            )
            viewPager = findViewById(R.id.detail_main_vp)

            pagerAdapter = DetailFragmentPagerAdapter(supportFragmentManager, fragments)
            viewPager.adapter = pagerAdapter
            viewPager.currentItem = 0
            // ViewPager raises a limit below 1 to 1, so the neighbouring page is still created
            // ahead of time.
            viewPager.offscreenPageLimit = 0
            viewPager.setScroll(true)

            // Selecting a tab jumps to its page without animation, and the page listener below
            // writes the index back to the tab strip, so both stay in sync whichever one changes.
            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    viewPager.setCurrentItem(position, false)
                }

                override fun onTabReselect(position: Int) {}
            })

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    tabLayout.currentTab = position
                }
            })
        } else { //普通用户
            fragmentContainer = findViewById(R.id.fragment_container)
            fragmentContainer.visibility = View.VISIBLE

            val fm = supportFragmentManager
            val fragmentTrasation = fm.beginTransaction()

            val userDetailFragment: Fragment =
                AppBasicInfoFragment.newInstance(appEntity, appId, appName, isManager)
            // replace clears whatever is already in the container, so only this one fragment is
            // shown.
            fragmentTrasation.replace(R.id.fragment_container, userDetailFragment)
            fragmentTrasation.commit()
        }
    }

    private fun initTopTitle() {
        // An empty appId closes the screen, for example when neither extra_appId nor the entity
        // supplied one.
        if (TextUtils.isEmpty(appId)) {
            finish()
        }
        titleBar.setTopTitle(appName)
    }

    /**
     * Overrides the base title setup: it sets a generic title and, for managers only, shows the
     * more button that opens the remove menu.
     */
    override fun initTitle() {
        super.initTitle()
        titleBar.setTopTitle(getString(R.string.m_appcenter_app_detail))
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        if (isManager) {
            titleBar.topRightBtn.visibility = View.VISIBLE
            titleBar.setRightBtnIcon(R.drawable.m_appcenter_nav_btn_more_normal)
            titleBar.setTopRightClickListener {
                showMenuPopup(this, it)
            }
        }
    }

    /**
     * Tab entry that carries only a title; both icon getters return 0, so no icon resource is
     * given.
     */
    class TabItem(private val title: String) : CustomTabEntity {
        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabTitle(): String {
            return title
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }
    }


    /**
     * 应用详情的fragment管理
     */
    class DetailFragmentPagerAdapter : FragmentPagerAdapter {
        /**
         * Built once in initContent; getItem hands back these instances instead of creating new
         * fragments.
         */
        private val fragments: ArrayList<BaseAppDetailFragment>

        constructor(fm: FragmentManager, fragments: ArrayList<BaseAppDetailFragment>) : super(fm) {
            this.fragments = fragments
        }

        override fun getItem(i: Int): Fragment {
            return getFragment(i)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        fun getFragment(position: Int): BaseAppDetailFragment {
            return fragments[position]
        }

        /**
         * Left empty, so the base adapter never detaches a fragment when its page leaves the
         * offscreen range; all three stay attached once created.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        /**
         * POSITION_NONE tells the pager that every item has changed on notifyDataSetChanged, so
         * pages are rebuilt rather than kept.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }

    companion object {

        /**
         * Passes the entity under portal along with the role flag; onCreate then derives appId and
         * appName from the entity.
         */
        @JvmStatic
        fun start(
            activity: Activity,
            appEntity: AppEntity,
            isManager: Boolean = TeamSettings.isAppManager()
        ) {
            activity.startActivity(Intent(activity, AppDetailActivity::class.java).apply {
                putExtra("portal", appEntity)
                putExtra("isManager", isManager)
            })
        }

        /**
         * Sits in the companion object with no outer instance, so the activity is passed in and
         * used explicitly by every listener method.
         */
        private fun showMenuPopup(activity: AppDetailActivity, anchor: View) {
            val popup = AppDetailMenuPopUpWindow(activity)
            popup.setOnMenuClickListener(object : AppDetailMenuPopUpWindow.OnMenuClickListener {

                override fun onServiceClicked() {
                    // Looks up service info for appId, and once the callback delivers it, opens it
                    // through the app action handler.
                    AppServiceFacade.fetchAppInfo(activity, activity.appId, "") { info ->
                        openServiceChat(activity, info)
                    }
                }

                private fun openServiceChat(
                    activity: AppDetailActivity,
                    info: CsPubAppInfo
                ) {
                    AppCenterHelper.getAppActionHandler().openPubApp(activity, info)
                }

                // Only the confirm button goes on to removal; cancelling or touching outside
                // simply closes the dialog.
                override fun onRemoveClicked() {
                    DialogBuilder()
                        .setTitle(
                            activity.getString(
                                R.string.m_appcenter_remove_title
                            )
                        )
                        .setContent(
                            activity.getString(
                                R.string.m_appcenter_remove_content
                            )
                        )
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setCancelText(activity.resources.getString(R.string.btn_dialog_cancel))
                        .setConfirmText(activity.getString(R.string.m_appcenter_remove))
                        .setConfirmListener { view -> removeApp(activity, view) }
                        .create(activity)
                        .show()
                }

                private fun removeApp(
                    activity: AppDetailActivity,
                    view: View
                ) {
                    // Both callback paths dismiss this loading dialog, so it is removed however
                    // the request ends.
                    LoadingDialogHelper.getInstance().showLoading(activity, ResourceUtils.getString(
                        R.string.app_center_1
                    ))
                    val request = RemoveAppRequest(activity.appId,
                        object : Response.Callback<Void>() {
                            override fun onSuccess(v: Void?) {
                                // Listeners on the bus learn of the removal before this screen
                                // closes.
                                EventBus.getInstance()
                                    .post(AppChangeEvent(2))
                                LoadingDialogHelper.getInstance().dismissLoading()
                                activity.finish()
                            }

                            // The screen stays open on failure, so the menu is still reachable.
                            override fun onFailure(exception: NetworkException) {
                                LoadingDialogHelper.getInstance().dismissLoading()
                                ToastUtils.showToast(
                                    AppContextProvider.getContext(),
                                    exception.errorMessage
                                )
                            }
                        })
                    NetworkClient.getInstance().execute(request)
                }
            })
            // The negative offset lifts the popup above the button's bottom edge; at density 3,
            // 20dp gives about -60px.
            val yOffset = -DensityUtil.dp2px(activity, 20f)
            popup.showAsDropDown(activity.titleBar.topRightBtn, 0, yOffset)
        }
    }
}
