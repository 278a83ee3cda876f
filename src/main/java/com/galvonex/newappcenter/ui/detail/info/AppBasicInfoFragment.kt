/*
 * Shows an app's detail page: logo, names, a self or platform tag, profile, developer credentials
 * for managers, a note with an image gallery, and one action button. loadData observes the detail
 * model's entity LiveData, asks the model to load the app by appId, and registers a listener so
 * every AppChangeEvent triggers a reload. Each emission runs bindAppEntity, which redraws all
 * views from the entity; a null emission binds appEntity instead. initViews must have bound every
 * lateinit view before any emission arrives, and onDestroy unregisters the change listener.
 */
package com.galvonex.newappcenter.ui.detail.info

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import com.melvenix.android.data.prefs.TeamSettings
import com.melvenix.android.image.ImageLoader
import com.melvenix.android.util.DensityUtil
import com.melvenix.android.util.EventBus
import com.melvenix.android.util.ResourceUtils
import com.galvonex.appcenter.AppCenterResources
import com.galvonex.newappcenter.event.AppChangeEvent
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.util.AppItemLauncher
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.service.app.AppServiceFacade
import com.galvonex.service.appcenter.AppCenterHelper
import com.galvonex.service.appcenter.AppWebLauncher
import com.galvonex.utils.TextCopier

class AppBasicInfoFragment : BaseAppDetailFragment() {


    private lateinit var tvAppName: TextView
    private lateinit var ivAppLogo: ImageView
    private lateinit var tvAppEnName: TextView
    private lateinit var tvTagSelf: TextView
    private lateinit var tvAppProfile: TextView
    private lateinit var tvAppOpen: TextView

    private lateinit var llAppDev: LinearLayout
    private lateinit var tvAppId: TextView
    private lateinit var tvAppSecret: TextView

    private lateinit var svInfo: NestedScrollView
    private lateinit var llAppInfo: LinearLayout
    private lateinit var llAppInfoNoData: LinearLayout
    private lateinit var tvAppInfoNote: TextView
    private lateinit var llAppInfoImages: LinearLayout
    private lateinit var tvAppInfoHint: TextView
    private lateinit var llContactService: LinearLayout
    /**
     * Kept in a field so that the instance registered in loadData is the one unregistered in
     * onDestroy.
     */
    private val changeListener = AppChangeListener()

    companion object {
        // Packs the arguments into a Bundle under these string keys; the entity may be null and is
        // stored as a Serializable.
        fun newInstance(entity: AppEntity?, appId: String, appName: String, isManager: Boolean): BaseAppDetailFragment {
            val fragment = AppBasicInfoFragment()
            val bundle = Bundle()
            bundle.putSerializable("portal", entity)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            bundle.putBoolean("isManager",isManager)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return AppCenterResources.layout.m_appcenter_frg_app_detail
    }

    /**
     * Every lateinit view is looked up here, so bindAppEntity and initListener touch these fields
     * only after this has run.
     */
    override fun initViews(root: View) {
        ivAppLogo = root.findViewById(AppCenterResources.id.iv_app_logo)
        tvAppName = root.findViewById(AppCenterResources.id.tv_app_name)
        tvAppEnName = root.findViewById(AppCenterResources.id.tv_app_en_name)
        tvTagSelf = root.findViewById(AppCenterResources.id.tv_tag_self)
        tvAppProfile = root.findViewById(AppCenterResources.id.tv_app_profile)
        tvAppOpen = root.findViewById(AppCenterResources.id.tv_app_open)

        llAppDev = root.findViewById(AppCenterResources.id.ll_app_dev)
        tvAppId = root.findViewById(AppCenterResources.id.tv_app_id)
        tvAppSecret = root.findViewById(AppCenterResources.id.tv_app_secret)

        svInfo = root.findViewById(AppCenterResources.id.sv_info)
        llAppInfo = root.findViewById(AppCenterResources.id.ll_app_info)
        llAppInfoNoData = root.findViewById(AppCenterResources.id.ll_app_info_nodata)
        tvAppInfoNote = root.findViewById(AppCenterResources.id.tv_app_info_note)
        llAppInfoImages = root.findViewById(AppCenterResources.id.ll_app_info_images)
        tvAppInfoHint= root.findViewById(AppCenterResources.id.tv_app_info_hint)

        llContactService= root.findViewById(AppCenterResources.id.ll_contact_service)
        llContactService.visibility = if(isManager) View.GONE else View.GONE


    }

    override fun initListener() {
        // A tap fetches the app's info for appId and hands the fetched result to the action
        // handler's openPubApp.
        llContactService.setOnClickListener {
            AppServiceFacade.fetchAppInfo(activity,appId,""){
                AppCenterHelper.getAppActionHandler().openPubApp(activity, it)
            }
        }
    }

    override fun loadData() {

        // With the fragment as lifecycle owner, the observer runs for each value the model posts;
        // a null value falls back to appEntity.
        appDetailModel.getEntityData().observe(this, Observer {
            if (it != null) {
                bindAppEntity(it)
            } else {
                bindAppEntity(appEntity)
            }
        })

        // The result of this request reaches the view only through the observer registered above.
        appDetailModel.loadAppInfo(appId)

       EventBus.register(changeListener)

    }

    /**
     * A null entity leaves every view untouched; otherwise each section is rewritten, so repeated
     * binds after reloads replace the earlier content.
     */
    fun bindAppEntity(entity: AppEntity?) {
        entity?.let {
            ImageLoader.display(
                activity,
                it.appLogo,
                ivAppLogo,
                AppCenterResources.drawable.app_img_app_normal
            )

            tvAppName.text = it.appName

            // When the English name is null or empty, the view keeps whatever text it already
            // holds.
            if (!it.appEnName.isNullOrEmpty()) {
                tvAppEnName.text = it.appEnName
            }

            tvTagSelf.visibility = View.VISIBLE
            // Only the value 1 shows the self tag; any other value, 0 included, shows the platform
            // tag and background.
            if (it.FIsSelf != 1) {
                tvTagSelf.setText(AppCenterResources.string.m_appcenter_detail_tag_platform)
                tvTagSelf.setBackgroundResource(AppCenterResources.drawable.bg_app_tag_platform)
            } else {
                tvTagSelf.setText(AppCenterResources.string.m_appcenter_detail_tag_self)
                tvTagSelf.setBackgroundResource(AppCenterResources.drawable.bg_app_tag_self)
            }

            tvAppProfile.text = it.FProfile

            // The id, key and hint are shown only when isManager is set, and tapping either value
            // copies its text through TextCopier.
            if (isManager) {
                llAppDev.visibility = View.VISIBLE
                tvAppId.text = it.appId
                tvAppSecret.text = it.appKey
                tvAppId.setOnClickListener {
                    TextCopier(context, tvAppId)
                        .copyText()
                }
                tvAppSecret.setOnClickListener {
                    TextCopier(context, tvAppSecret)
                        .copyText()
                }
                tvAppInfoHint.visibility = View.VISIBLE
            } else {
                llAppDev.visibility = View.GONE
                tvAppInfoHint.visibility = View.GONE
            }

            // With neither a note nor image URLs, only the no-data view is shown, and
            // fill-viewport makes the scroll view's child stretch to the full visible height.
            if (it.note.isNullOrEmpty() && it.infoUrls.isEmpty()) {
                llAppInfo.visibility = View.GONE
                llAppInfoNoData.visibility = View.VISIBLE
                svInfo.isFillViewport = true
            } else {
                llAppInfo.visibility = View.VISIBLE
                llAppInfoNoData.visibility = View.GONE
                svInfo.isFillViewport = false
                // The note view is shown when there is a note and hidden otherwise.
                if (!it.note.isNullOrEmpty()) {
                    tvAppInfoNote.text = it.note
                    tvAppInfoNote.visibility = View.VISIBLE
                } else {
                    tvAppInfoNote.text = ""
                    tvAppInfoNote.visibility = View.GONE
                }
                if (it.infoUrls.isNotEmpty()) {
                    // 8 dp is converted to pixels and used as the top margin of every image except
                    // the first, so three URLs get margins 0, m, m.
                    val margin = DensityUtil.dp2px(context, 8f)
                    // Drop images from an earlier bind so a reload does not add them twice
                    llAppInfoImages.removeAllViews()
                    for ((index, url) in it.infoUrls.withIndex()) {
                        val image = ImageView(context)
                        image.scaleType = ImageView.ScaleType.FIT_CENTER
                        image.minimumHeight =
                            image.resources.getDimensionPixelOffset(AppCenterResources.dimen.app_info_image_min_height)
                        ImageLoader.displayImage(
                            context,
                            url,
                            image,
                            AppCenterResources.drawable.ic_default_empty
                        )
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        if (index != 0) {
                            lp.topMargin = margin
                        }
                        llAppInfoImages.addView(image, lp)
                    }
                    llAppInfoImages.visibility = View.VISIBLE
                } else {
                    // Clears images left over from an earlier bind whose entity had URLs.
                    llAppInfoImages.removeAllViews()
                    llAppInfoImages.visibility = View.GONE
                }
            }

            setAppBtnStyle(tvAppOpen,it)
        }


    }

    /**
     * The branches are checked in order: a manager with a non-empty orderUrl and orderState 1, 3,
     * 4 or 5 gets the purchase action, even if openStatus is 1. Otherwise a manager with
     * openStatus 1 gets the scope or access-control action, and everyone else gets the plain open
     * action.
     */
    fun setAppBtnStyle(view: TextView, appEntity: AppEntity) {
        if (TeamSettings.isAppManager() && !TextUtils.isEmpty(appEntity.orderUrl) && (appEntity.orderState == 1 || appEntity.orderState == 3 || appEntity.orderState == 4 || appEntity.orderState == 5)) {
            view.text = ResourceUtils.getString(AppCenterResources.string.app_detail_11)
            view.setOnClickListener {
                AppWebLauncher.openAppWithMenu(view.context, ResourceUtils.getString(AppCenterResources.string.buy_app), appEntity)
            }
        } else if (TeamSettings.isAppManager() && appEntity.openStatus == 1) {
            view.text = ResourceUtils.getString(AppCenterResources.string.app_detail_2)

            view.setOnClickListener {
                // The access-control page is opened only when access control is on and its index
                // URL is non-empty; otherwise the scope screen opens for appId with true as its
                // last argument.
                if (appEntity.accessControl && !TextUtils.isEmpty(appEntity.accessControlIndexUrl)) {
                    AppWebLauncher.openAppAccessControlPage(view.getContext(), appEntity)
                } else {
                    AppModifyScopeActivity.launch(mActivity, appId, appName, true)
                }
            }
        } else {
            view.text = ResourceUtils.getString(AppCenterResources.string.app_detail_1)
            view.setOnClickListener {
                // The non-null assertion throws if the click arrives while the fragment has no
                // activity.
                AppItemLauncher.openApp(activity!!, appEntity)
            }
        }
        // The button is hidden only when openStatus is 3, supportType is non-zero, and bit 4 of
        // supportType is clear: supportType 2 hides it, while 6 or 0 shows it. INVISIBLE keeps its
        // layout space.
        view.setVisibility(
            if (appEntity.openStatus == 3 && appEntity.supportType != 0 && appEntity.supportType and 4 != 4
            ) View.INVISIBLE else View.VISIBLE)
    }


    /**
     * Inner so the handler can reach the fragment's appDetailModel and appId; Otto finds the
     * method through the Subscribe annotation.
     */
    inner class AppChangeListener{
        @com.squareup.otto.Subscribe
        fun onAppChangeEvent(event: AppChangeEvent?) {
            // The event's contents are ignored, so any AppChangeEvent reloads this screen's app.
            appDetailModel.loadAppInfo(appId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(changeListener)
    }

}
