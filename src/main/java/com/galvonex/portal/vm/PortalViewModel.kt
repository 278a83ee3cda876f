/*
 * Supplies a portal screen with paged app shortcuts and a header card ("head case"), publishing
 * both through thread-aware LiveData fields that the UI observes. On start it shows cached apps
 * and the cached header, then asks the network for fresh copies, which overwrite the cached ones
 * when they arrive. Whether the header needs refetching is tracked by readyToAskHeadCase. It is
 * set on backgrounding from a visible home activity, on request errors and on null results, and
 * cleared whenever a request starts. onResume and onHiddenChanged read it. Event bus and
 * foreground listeners are registered in init and removed in onCleared.
 */
package com.galvonex.portal.vm

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.squareup.otto.Subscribe
import com.google.gson.JsonSyntaxException
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.data.prefs.UserPrefs
import com.melvenix.android.ui.homemain.IHomeMain
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.WorkBenchTwoLineEvent
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper
import com.mlfjnp.yzj.R
import com.galvonex.domain.CommonAppBean
import com.galvonex.domain.HeadCaseBean
import com.galvonex.log.Logger
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.ObjectJsonRequest
import com.galvonex.meeting.common.request.ToastResponseListener
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetworkClient
import com.galvonex.networksdk.network.Response
import com.galvonex.portal.PortalConfigHelper
import com.galvonex.portal.js.PortalBean
import com.galvonex.portal.js.operation.ConfigPortalOperation
import com.galvonex.portal.request.HeadCaseRequest
import com.galvonex.portal.request.HomeAppListModel
import com.galvonex.utils.AppForegroundMonitor
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.min

class PortalViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "PortalViewModel"

        /**
         * Scoped to the fragment, so repeated calls with the same fragment return the same
         * instance and its loaded state.
         */
        fun obtain(fragment: Fragment): PortalViewModel {
            return ViewModelProviders.of(fragment).get(PortalViewModel::class.java)
        }
    }

    private val busSubscriber = BusEventSubscriber()

    /**
     * Starts from the persisted setting; changed by the app list response and by
     * WorkBenchTwoLineEvent, and picks a page size of 4 (single line) or 8.
     */
    var singleLine: Boolean = PortalConfigHelper.isSingleLine
        private set

    /**
     * Source list for buildPages; reloadApps and handleHomeAppList replace its contents as a
     * whole.
     */
    private val apps: MutableList<CommonAppBean> = mutableListOf()

    val appListData = ThreadMutableLiveData<AppListViewData>()

    val cloudUpdateData = ThreadMutableLiveData<CloudWorkUpdateEvent>()

    val headCaseData = ThreadMutableLiveData<HeadCaseViewData>()

    val foregroundData = ThreadMutableLiveData<Boolean>()

    private val mApplication: Application = application

    private val foregroundEnabled = true

    /**
     * Backgrounding marks the header stale only when the activity is an IHomeMain and the portal
     * is visible, so the next onResume refetches it.
     */
    private val appForegroundListener = object : AppForegroundMonitor.Listener {
        override fun onForeground(activity: Activity?) {
            Logger.d(TAG, "onApplicationForeBackground")
            foregroundData.value = true
        }

        override fun onBackground(activity: Activity?) {
            Logger.d(TAG, "onApplicationBackground isHidden=$isHidden")
            if (foregroundEnabled) {
                if (activity is IHomeMain && !isHidden) {
                    Logger.d(TAG, "onApplicationBackground activity is IHomeMain")
                    readyToAskHeadCase = true
                }
            } else {
                readyToAskHeadCase = true
            }
        }

    }

    init {
        EventBus.getInstance().register(busSubscriber)
        AppForegroundMonitor.getInstance().addListener(appForegroundListener)
    }

    override fun onCleared() {
        EventBus.getInstance().unregister(busSubscriber)
        AppForegroundMonitor.getInstance().removeListener(appForegroundListener)
        super.onCleared()
    }

    /**
     * timeShape and timeBg are drawable ids picked by hour, left at 0 when the bean carries its
     * own background image.
     */
    data class HeadCaseViewData(val headCaseBean: HeadCaseBean, val timeShape: Int = 0, val timeBg: Int = 0)

    /**
     * Each page is a subList view over a copy made in buildPages, so later changes to apps do not
     * alter published pages.
     */
    data class AppListViewData(val singleLine: Boolean, val pageApps: ArrayList<List<CommonAppBean>>)

    /**
     * Cached data is applied before the network calls, so something is shown at once; loadHeadCase
     * also records defaultPortal as currentPortal.
     */
    fun start() {
        reloadApps()
        loadHomeAppList()
        loadCachedHeadCase()
        loadHeadCase(PortalConfigHelper.defaultPortal)
    }

    private var isHidden = false

    /**
     * The choice is saved even when unchanged; no request is sent when the ids match, including
     * when both are null.
     */
    fun switchPortal(bean: PortalBean?) {
        PortalConfigHelper.saveLastPortal(bean)
        if (bean?.id == currentPortal?.id) {
            return
        }
        loadHeadCase(bean)
    }

    private var readyToAskHeadCase = false

    private var currentPortal: PortalBean? = null

    fun onResume() {
        Logger.d(TAG, "onResume: readyToAskHeadCase=$readyToAskHeadCase isHidden=$isHidden")
        if (readyToAskHeadCase && !isHidden) {
            Logger.d(TAG, "onResume loadRemoteHeadCase")
            loadHeadCase(currentPortal)
        }
    }

    /**
     * Runs in order: refresh the time-of-day drawables if the hour bucket changed and there is no
     * background image, then refetch if the header is stale, has no content, or its display window
     * does not include now.
     */
    fun onHiddenChanged(hidden: Boolean) {
        Logger.d(
            TAG, "onHiddenChanged hidden=$hidden readyToAskHeadCase=$readyToAskHeadCase"
        )
        isHidden = hidden
        if (!hidden) {
            headCaseData.value?.apply {
                val bgImg = headCaseBean.getTargetBgImg()
                if (bgImg.isNullOrEmpty() && timeShape != getTimeShape()) {
                    applyHeadCase(headCaseBean)
                }
            }

            if (readyToAskHeadCase) {
                Logger.d(TAG, "onHiddenChanged loadRemoteHeadCase: readyToAskHeadCase")
                loadHeadCase(currentPortal)
                return
            }
            val content = headCaseData.value?.headCaseBean?.content
            if (content == null) {
                Logger.d(TAG, "onHiddenChanged loadRemoteHeadCase: content=null")
                loadHeadCase(currentPortal)
                return
            }

            try {
                headCaseData.value?.also {
                    // Cross-day content joins date and time strings into yyyyMMddHHmm and compares
                    // full timestamps; this branch always returns, so the time-only check below is
                    // skipped.
                    if (it.headCaseBean.isCrossDay() && !content.startDate.isNullOrEmpty() && !content.endDate.isNullOrEmpty()) {
                        val sdf = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
                        val startDate = sdf.parse(content.startDate + content.startTime)
                        val endDate = sdf.parse(content.endDate + content.endTime)
                        val now = System.currentTimeMillis()
                        if (!(startDate.time <= now && now <= endDate.time)) {
                            Logger.d(TAG, "onHiddenChanged crossDay loadRemoteHeadCase: ${startDate.time} ${endDate.time}")
                            loadHeadCase(currentPortal)
                        }
                        return
                    }
                }

                // HHmm parses to a time on the epoch day; setting year, month and day moves it to
                // today while keeping hour and minute. End gets second 59 so its whole minute
                // counts as inside.
                val sdf = SimpleDateFormat("HHmm", Locale.getDefault())
                val current = Calendar.getInstance()
                val start = Calendar.getInstance().also {
                    it.time = sdf.parse(content.startTime)
                    it.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH))
                }
                val end = Calendar.getInstance().also {
                    it.time = sdf.parse(content.endTime)
                    it.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH))
                    it.set(Calendar.SECOND, 59)
                }
                // Example: start 2200, end 0600 gives start > end; at 23:30 current >= start, so
                // in range; at 12:00 neither holds, so the header is refetched.
                val inRange = current in start..end || (start > end && (current >= start || current <= end))
                val isCrossDay = start > end
                Logger.d(TAG, "onHiddenChanged default inRange=$inRange isCrossDay=$isCrossDay")

                // a window ending before it starts wraps past midnight into the next day
                if (!inRange) {
                    Logger.d(TAG, "onHiddenChanged default loadRemoteHeadCase")
                    loadHeadCase(currentPortal)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                Logger.d(TAG, "onHiddenChanged ParseException loadRemoteHeadCase")
                loadHeadCase(currentPortal)
            }
        }
    }

    /**
     * currentPortal is set before the request so portalId uses it; clearing the flag first stops
     * onResume from firing duplicate requests, and onError sets it again so a later resume or show
     * retries.
     */
    private fun loadHeadCase(portal: PortalBean?) {
        currentPortal = portal
        readyToAskHeadCase = false
        val request = HeadCaseRequest(object : Response.Listener<HeadCaseBean>() {
            override fun onSuccess(result: HeadCaseBean?) {
                handleHeadCase(result as HeadCaseBean?, portal)
            }

            override fun onError(exception: NetworkException?) {
                readyToAskHeadCase = true
            }
        })
        if (UserPrefs.isPersonalSpace()) {
            // In personal space the sub type falls back to "SPACE" when the user's own is empty.
            request.networkSubType =
                if (TextUtils.isEmpty(Me.get().subType)) "SPACE" else Me.get().subType
        }
        request.erpId = Me.get().erpId
        request.erpRoleId = Me.get().erpRoleId
        request.portalId = currentPortal?.id
        NetworkClient.getInstance().enqueue(request)
    }

    /**
     * A null result is treated like an error; a real one is cached per portal before being shown.
     */
    private fun handleHeadCase(bean: HeadCaseBean?, portal: PortalBean?) {
        if (bean == null) {
            readyToAskHeadCase = true
            return
        }
        PortalConfigHelper.saveHeadCase(portal, bean)
        applyHeadCase(bean)
    }

    /**
     * Malformed cached JSON is only logged, and a null parse result is skipped, leaving
     * headCaseData untouched.
     */
    private fun loadCachedHeadCase() {
        try {
            val bean = GsonHelper.getGson().fromJson(
                TeamSettings.getWorkBenchHeadCase(), HeadCaseBean::class.java
            )
            if (bean != null) {
                applyHeadCase(bean)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Beans with their own background image get no time-of-day drawables.
     */
    private fun applyHeadCase(bean: HeadCaseBean) {
        if (bean.getTargetBgImg().isNullOrEmpty()) {
            headCaseData.value =
                HeadCaseViewData(bean, getTimeShape(), getTimeBg())
        } else {
            headCaseData.value = HeadCaseViewData(bean)
        }
    }

    /**
     * A missing or empty app list leaves the current pages and singleLine unchanged; otherwise
     * both are persisted before pages are rebuilt.
     */
    fun loadHomeAppList() {
        ObjectJsonRequest.newRequest(
            UrlUtils.buildUrl("/appservice/threeTerminal/comApp/user/clientHomeAppList"),
            object : ToastResponseListener<HomeAppListModel>() {
                override fun onSuccess(`object`: HomeAppListModel?) {
                    handleHomeAppList(`object` as HomeAppListModel?)
                }

                private fun handleHomeAppList(model: HomeAppListModel?) {
                    val list = model?.apps
                    if (model == null || list == null || list.isEmpty()) {
                        return
                    }
                    PortalConfigHelper.setSingleLine(model.singleLine)
                    singleLine = model.singleLine
                    apps.clear()
                    apps.addAll(model.apps!!)
                    PortalConfigHelper.saveCommonApps(apps)
                    buildPages()
                }

            },
            HomeAppListModel::class.java,
            null
        ).send()
    }

    /**
     * Expects the cached list to be non-null; the !! throws otherwise.
     */
    private fun reloadApps() {
        apps.clear()
        apps.addAll(PortalConfigHelper.getCommonApps()!!)
        buildPages()
    }

    /**
     * Each call returns a new inner callback bound to this view model's apps and pages.
     */
    fun createOperationCallback(): ConfigPortalOperation.ConfigPortalCallback = OperationCallback()

    inner class BusEventSubscriber {
        @Subscribe
        fun onEvent(event: CloudWorkUpdateEvent) {
            cloudUpdateData.value = event
            if (TextUtils.equals("myapp", event.jsonObject.optString("name", ""))) {
                loadHomeAppList()
            }
        }

        @Subscribe
        fun onEvent(event: WorkBenchTwoLineEvent) {
            val isSingleLine = event.line == 1
            if (singleLine != isSingleLine) {
                singleLine = isSingleLine
                if (apps.isNotEmpty()) {
                    buildPages()
                }
            }
        }
    }

    /**
     * Example: 10 apps plus the setting tile in two-line mode gives ceil(11/8) = 2 pages, [0,8)
     * and [8,11). With 25 items in single-line mode, ceil(25/4) = 7 is capped to 5, the last page
     * is [16,20), and items from index 20 on are not shown.
     */
    private fun buildPages() {
        val list: MutableList<CommonAppBean> = ArrayList(apps)
        if (PortalConfigHelper.isShowAppSetting) {
            list.add(PortalConfigHelper.createAppSettingApp())
        }
        val pageApps: ArrayList<List<CommonAppBean>> = arrayListOf()
        val pageSize = if (singleLine) 4 else 8
        // at most 5 pages; the last page takes whatever is left
        val pageCount = min(ceil(list.size.toDouble() / pageSize).toInt(), 5)
        for (i in 0 until pageCount) {
            if (i == pageCount - 1) {
                pageApps.add(list.subList(i * pageSize, min((i + 1) * pageSize, list.size)))
            } else {
                pageApps.add(list.subList(i * pageSize, (i + 1) * pageSize))
            }
        }
        appListData.value = AppListViewData(singleLine, pageApps)
    }

    /**
     * Hours 4–11, 12–19 and 20–3 each map to their own shape drawable.
     */
    fun getTimeShape(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return if (hour in 4..11) {
            R.drawable.bg_time_shape_4_12
        } else if (hour in 12..19) {
            R.drawable.bg_time_shape_12_20
        } else {
            R.drawable.bg_time_shape_20_4
        }
    }

    /**
     * Only two backgrounds: hours 4–19 share bg_time_12_20, while 20–3 get bg_time_20_4.
     */
    fun getTimeBg(): Int {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return if (hour !in 4..11 && hour !in 12..19) R.drawable.bg_time_20_4 else R.drawable.bg_time_12_20
    }

    inner class OperationCallback : ConfigPortalOperation.ConfigPortalCallback {
        override fun onShowAppSetting(show: Boolean, groupId: String?, personId: String?) {
            // Pages are rebuilt only when saveAppSetting reports true and apps are loaded, so the
            // setting tile is added or removed on the next build.
            if (PortalConfigHelper.saveAppSetting(show, groupId, personId) && apps.isNotEmpty()) {
                buildPages()
            }
        }
    }
}
