/*
 * Runs the home workbench screen: a web portal page in a SampleWebView with a native header
 * layered over it, made of the avatar, the greeting text, a paged list of common apps and a
 * time-of-day Lottie animation. initViews builds everything in one pass. It creates the web core
 * and PortalUIHelper, registers JS bridge handlers and the event bus subscriber, plays the
 * entrance animations and finally loads the page, either from PortalCacheStore or through
 * HybridManager. Scroll offsets from the web view flow through scrollListener into processScroll,
 * which moves and fades the header and decides whether pull-to-refresh is allowed. PortalViewModel
 * feeds the app list, the header case, card updates and foreground changes through observers; most
 * of these are relayed to the page as JS events. A message on mUiHandler repeats the hybrid load
 * every hour until onDestroy.
 */
package com.galvonex.ui.fragment.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.melvenix.android.ui.homemain.HomeTabHost;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.TopTextSharePopup;
import com.melvenix.android.data.prefs.FeatureFlags;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.cache.PortalCacheStore;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.ui.V10TipsPopWindow;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.HomeTabFragment;
import com.melvenix.android.ui.homemain.HomeFragmentDelegateViewModel;
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.LinkUtils;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.dornemex.emp.config.role.AppRoleHelper;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.ui.PaddingProvider;
import com.dornemex.xuntong.lightapp.runtime.sa.listener.CloudOfficeListener;
import com.dornemex.xuntong.lightapp.runtime.sa.listener.TopTextShareListener;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridManager;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridPage;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.PageResult;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CloudOfficeCloseEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.CloudOfficeOpenEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice.TopTextShareEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.AppBackData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.workbench.WorkBenchPaddingEvent;
import com.mlfjnp.yzj.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galvonex.AppBuild;
import com.galvonex.ads.popup.PopAdDialog;
import com.galvonex.appcenter.ui.AppOperatorActivity;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.common.util.AppHandlers;
import com.galvonex.common.util.WindowUtils;
import com.galvonex.common.ui.statusbar.StatusBarUtils;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.domain.HeadCaseBean;
import com.galvonex.erp.event.ErpRefreshEvent;
import com.galvonex.context.AppContextProvider;
import com.galvonex.framework.router.AppRouter;
import com.galvonex.log.Logger;
import com.galvonex.language.LanguageManager;
import com.galvonex.livedata.ThreadMutableLiveData;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.portal.PortalConfigHelper;
import com.galvonex.portal.PortalLinkHandler;
import com.galvonex.portal.PortalUIHelper;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.vm.PortalViewModel;
import com.galvonex.ui.adapter.AppListViewPager;
import com.galvonex.ui.view.EmptyRefreshHeader;
import com.galvonex.ui.view.WorkBenchTextContainerFrameLayout;
import com.galvonex.utils.AsyncUtils;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.web.debug.WebPortalLogger;
import com.galvonex.web.settings.WebSettingsManager;
import com.galvonex.web.ui.AbsWebHomeFragment;
import com.galvonex.web.ui.WebLauncher;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.ScrollListener;
import com.galvonex.web.view.WebControl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Date;

import q.rorbin.badgeview.QBadgeView;

/**
 * initViews must run first because it calls initWebCore; setAppLineCount, the observers and the
 * listeners all reach the page through getWebControl() and rely on that call having happened.
 */
public class WorkBenchFragment extends AbsWebHomeFragment implements HomeTabFragment {
    private ImageView avatarView;
    private ViewPager appViewPager;
    private ImageView titleBgView;
    /**
     * Set only by applyAppListVisibility when the feature config turns the app list off;
     * paddingProvider reads it to report the shorter top padding.
     */
    private boolean appListHidden;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private WorkBenchTextContainerFrameLayout scrollContainer;
    private ViewGroup scrollView;
    private V10TipsPopWindow tipsPopWindow;
    private EmptyRefreshHeader headerView;
    private View appStoreButton;
    private AppListViewPager appListAdapter;
    private LinearLayout indicatorLayout;
    private ViewGroup mainContainer;
    private ViewGroup transGroup;
    private ImageView coverImageView;
    private ImageView bgImageView;
    private TextView contentText1;
    private TextView contentText2;
    private LottieAnimationView assistantAnimView;
    private LottieAnimationView topLottieView;

    private SampleWebView webView;

    /**
     * Latest header case from the view model; it stays null until the first head-case callback, so
     * the click handler and bgImageTarget check it before use.
     */
    private HeadCaseBean headCaseBean = null;
    /**
     * Created on the first unread event in updateBadge and reused after that.
     */
    private q.rorbin.badgeview.Badge badgeView;
    private final int defaultHeight = 88;
    /**
     * Starts at 0 so that the first setAppLineCount call, with 1 or 2, always differs and so
     * always applies the pager height.
     */
    private int appLineCount = 0;
    /**
     * Main-looper handler for the hourly refresh. Message 1 asks HybridManager to load the id
     * 101091520 with no page callback, then queues itself again after 3600000 ms (60 × 60 × 1000,
     * one hour). loadWorkBench starts this chain and onDestroy stops it.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HybridManager.getInstance().load("101091520", null);
                // Dropping any queued message 1 before posting keeps at most one hourly reload
                // pending.
                mUiHandler.removeMessages(1);
                mUiHandler.sendEmptyMessageDelayed(1, 3600000L);
            }
        }
    };
    /**
     * Registered on the EventBus in initViews and unregistered in onDestroyView.
     */
    private WorkBenchEventSubscriber eventSubscriber = new WorkBenchEventSubscriber();
    /**
     * Read in onHiddenChanged, where only the value 2 hides the host menu when the fragment is
     * shown again; the field starts at 0.
     */
    private int hiddenState = 0;
    /**
     * Registered on the JS bridge for both the open and the close event. Each callback stores the
     * unread flag in TeamSettings, then mirrors it on the home activity's workbench badge when the
     * host is a HomeMainFragmentActivity.
     */
    private CloudOfficeListener cloudOfficeListener = new CloudOfficeListener() {
        @Override
        public void onCloudOfficeClosed() {
            TeamSettings.setSpWorkBenchUnreadCount(false);
            if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity) {
                ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(false);
            }
        }

        @Override
        public void onCloudOfficeOpened() {
            TeamSettings.setSpWorkBenchUnreadCount(true);
            if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity) {
                ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(true);
            }
        }
    };
    /**
     * Drag and offset callbacks do nothing. Raw touches on the native text container are replayed
     * into the web view, so a gesture that starts over the header still reaches the page.
     */
    private WorkBenchTextContainerFrameLayout.TextContainerListener textContainerListener = new WorkBenchTextContainerFrameLayout.TextContainerListener() {
        @Override
        public void onDragStart() {

        }

        @Override
        public void onDragEnd() {

        }

        @Override
        public void onScrollOffset(float offset) {

        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // webView is assigned in initViews, and a touch can only arrive after the view is
            // attached, so it is set by the time this runs.
            webView.dispatchTouchEvent(event);
        }
    };
    /**
     * While the refresh header is pulled or released, transGroup and contentLayout get the
     * negative of the header height as their translation; for example, a 60 px pull gives
     * translationY -60 to both.
     */
    private EmptyRefreshHeader.HeaderListener headerListener = new EmptyRefreshHeader.HeaderListener() {
        @Override
        public void onPulling(float dragRate, int height, int maxDragHeight, int refreshHeaderCount) {
            transGroup.setTranslationY(-height);
            contentLayout.setTranslationY(-height);
        }

        @Override
        public void onReleasing(float dragRate, int height, int maxDragHeight, int refreshHeaderCount) {
            transGroup.setTranslationY(-height);
            contentLayout.setTranslationY(-height);
            // A height of 0 means the header has fully returned, so refresh and content
            // translation are turned back on, in case processScroll had switched them off.
            if (height == 0) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableHeaderTranslationContent(true);
            }
        }
    };
    /**
     * PortalUIHelper.onScroll gets the first say; when it returns true it has handled the offset
     * and the native header is left as it is.
     */
    private ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrolled(int scrollY, int scrollX, int oldScrollY, int oldScrollX, int scrollRange) {
            if (portalUIHelper.onScroll(scrollY)) {
                return;
            }
            processScroll(scrollY);
        }
    };
    /**
     * Mirrors the web scroll offset onto the native header: the text container scrolls with it,
     * scrollView moves up by the same amount, the title background fades in and the greeting
     * content fades out. PortalUIHelper's onScrollChanged callback also routes here.
     */
    private void processScroll(int scrollY) {
        Logger.d("WorkBenchFragment", "processScroll: " + scrollY);
        if (scrollContainer != null) {
            scrollContainer.setScrollY(scrollY);
        }
        scrollView.setTranslationY(-scrollY);

        // Pull-to-refresh is allowed only with the page at its top and no third-party portal
        // active; anywhere else a downward drag stays with the page.
        if (scrollY <= 0 && !portalUIHelper.isThirdPortalActive()) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableHeaderTranslationContent(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableHeaderTranslationContent(false);
        }

        // Title background alpha rises from 0 at the top to 1 at 126 dp. At density 3 the
        // threshold is 378 px, so scrollY 189 gives 1 - (378 - 189) / 378 = 0.5, and scrollY 400
        // clamps to 1.
        float scrollThreshold = scrollThresholdPx;

        if ((scrollThreshold - Math.abs(scrollY)) > 0) {
            titleBgView.setAlpha(1f - (scrollThreshold - Math.abs(scrollY)) * 1f / scrollThreshold);
        } else {
            titleBgView.setAlpha(1f);
        }

        // Content fades in the opposite direction over 44 dp. At density 3 that is 132 px, so
        // scrollY 66 gives alpha (132 - 66) / 132 = 0.5. From 132 px on, the content is invisible
        // and not clickable, and any running top animation is stopped and hidden.
        float titleBarHeight = titleBarHeightPx;

        if ((titleBarHeight - Math.abs(scrollY)) > 0) {
            contentLayout.setAlpha((titleBarHeight - Math.abs(scrollY)) * 1f / titleBarHeight);
            contentLayout.setClickable(true);
        } else {
            contentLayout.setAlpha(0f);
            contentLayout.setClickable(false);
            if (topLottieView.isAnimating()) {
                topLottieView.cancelAnimation();
                topLottieView.clearAnimation();
                topLottieView.setVisibility(View.GONE);
            }
        }

        // At the very top the resting state is set outright: content opaque and clickable, title
        // background fully transparent.
        if (scrollY == 0) {
            contentLayout.setAlpha(1f);
            contentLayout.setClickable(true);
            titleBgView.setAlpha(0f);
        }
    }

    /**
     * Shows the team-switch tip under the avatar, only in personal space. The popup is built once
     * and reused. Nothing happens if the activity is finishing, the avatar is not bound yet, or
     * the tip is already showing.
     */
    private void showTeamSwitchTips() {
        if (DialogUtils.isActivityFinishing(mActivity)) {
            return;
        }

        if (UserPrefs.isPersonalSpace()) {
            if (tipsPopWindow == null) {
                tipsPopWindow = new V10TipsPopWindow(mActivity, V10TipsPopWindow.ShowType.SHOW_TITLE_ONLY);
                tipsPopWindow.setTitle(getString(R.string.pop_tips_text_switch_team));
                tipsPopWindow.setVerticalOffset(0);
            }
            if (avatarView != null && !tipsPopWindow.isShowing()) {
                tipsPopWindow.showAsDropDown(avatarView, 0, 0);
            }
        }

    }

    /**
     * Created lazily by topTextShareListener; onBackPressed and onDestroyView dismiss it.
     */
    private TopTextSharePopup shareDialog;

    /**
     * Converted to pixels once per fragment instance with the application context: 44 dp is the
     * content fade distance and 126 dp the title background fade distance used in processScroll.
     */
    final float titleBarHeightPx = DensityUtil.dpToPx(MelvenixApplication.getContext(), 44f);
    final float scrollThresholdPx = DensityUtil.dpToPx(MelvenixApplication.getContext(), 126f);
    /**
     * Lets the share popup's dismiss listener show the pop-ad dialog on the first dismissal only;
     * later dismissals by the same fragment instance skip it.
     */
    private boolean shareDismissed = false;

    /**
     * In Chinese UI the title joins two parts. Part one becomes the user's name when in a team and
     * that name differs from the default phone. Part two becomes a prefix plus the team's
     * appTabName when the build is not mixed and that setting is non-empty. Other languages get
     * the fixed cloud_hub string. Outside personal space, Me.get().name is dereferenced, so it
     * must be non-null there.
     */
    private String buildShareTitle() {
        String titleName1 = ResourceUtils.getString(R.string.work_bench_cloudhub_title_1);
        if (!UserPrefs.isPersonalSpace() && !Me.get().name.equals(Me.get().defaultPhone)) {
            titleName1 = Me.get().name;
        }
        String titleName2 = ResourceUtils.getString(R.string.work_bench_cloudhub_title_2);
        if (!AppBuild.isMixed() && !TextUtils.isEmpty(TeamSettings.getString("appTabName"))) {
            titleName2 = ResourceUtils.getString(R.string.work_bench_cloudhub_title_3) + TeamSettings.getString("appTabName");
        }
        if (LanguageManager.isChineseLanguage()) {
            return titleName1 + titleName2;
        }
        return ResourceUtils.getString(R.string.cloud_hub);

    }
    /**
     * Handles TopTextShareEvent from the page and is also called directly when the greeting
     * content is tapped. It does nothing once the activity is gone, finishing, or the fragment is
     * detached.
     */
    private TopTextShareListener topTextShareListener = new TopTextShareListener() {
        @Override
        public void onTopTextShare(TopTextShareData data) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return;
            }
            if (shareDialog == null) {
                // The popup is sized to the drawer layout's height on first use; later shows reuse
                // that size. Clipping is disabled so the PopupWindow may extend past the screen
                // bounds.
                int height = getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout).getHeight();
                shareDialog = new TopTextSharePopup(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, height);
                shareDialog.setClippingEnabled(false);
            }
            shareDialog.setImageUrl(data.imageUrl);
            shareDialog.bindData(data);
            shareDialog.setShareText(ResourceUtils.getString(R.string.top_text_share_from) + buildShareTitle());

            // Replaced on every call, so only the newest listener is attached to the popup.
            shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!shareDismissed) {
                        shareDismissed = true;
                        PopAdDialog popAdDialog = PopAdDialog.getInstance(getActivity());
                        popAdDialog.show();
                    }
                }
            });

            // Placed at the drawer layout's on-screen top edge with x fixed at 0, so the popup
            // covers it from its top; nothing is done if it is already showing.
            if (!shareDialog.isShowing()) {
                int x;
                int y;
                int[] location = new int[2];
                getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout).getLocationOnScreen(location);
                x = location[0];
                y = location[1];
                shareDialog.showAtLocation((View) getActivity().getWindow().getDecorView().findViewById(R.id.drawer_layout), Gravity.TOP | Gravity.LEFT, 0, y);
            }
        }
    };
    /**
     * Glide target for the custom background, kept as a field so Glide can clear it when a head
     * case has no target image. With a custom image the cover overlay is drawn at 0.3 alpha when
     * the case has no text and 0.75 when it has text; otherwise the cover is cleared to
     * transparent.
     */
    private final com.bumptech.glide.request.target.SimpleTarget<Drawable> bgImageTarget = new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable res, com.bumptech.glide.request.transition.Transition<? super Drawable> animation) {
            bgImageView.setImageDrawable(res);
            if (headCaseBean != null && headCaseBean.isCustomImg()) {
                coverImageView.setImageResource(R.drawable.portal_custom_cover);
                if (headCaseBean.content == null || headCaseBean.content.content == null || TextUtils.isEmpty(headCaseBean.content.content.trim())) {
                    coverImageView.setAlpha(0.3f);
                } else {
                    coverImageView.setAlpha(0.75f);
                }
            } else {
                coverImageView.setImageResource(android.R.color.transparent);
            }
        }
    };


    /**
     * Only the move to the foreground is relayed to the page, as applicationForeground; going to
     * the background is ignored. It is registered with observeForeverAndClear, so onDestroyView
     * removes it by hand.
     */
    private final ThreadMutableLiveData.EntityObserver<Boolean> foregroundObserver = new ThreadMutableLiveData.EntityObserver<Boolean>() {
        @Override
        protected void onEntityChanged(Boolean isForeground) {
            Logger.d("WorkBenchFragment", "ForegroundLiveData onEntityChanged: " + isForeground);
            if (isForeground) {
                getWebControl().getJsBridge().onEvent("applicationForeground", null);
                if (WebSettingsManager.getInstance().isPortalLogFlagSet(1)) {
                    WebPortalLogger.INSTANCE.logMessage("applicationForeground", "");
                }
            }
        }
    };

    /**
     * Relays each card update to the page as CARD_UPDATE and logs its JSON when portal log flag 1
     * is set. It is registered with observeForever, so it must be removed in onDestroyView.
     */
    private  final ThreadMutableLiveData.EntityObserver<CloudWorkUpdateEvent> cloudUpdateObserver = new ThreadMutableLiveData.EntityObserver<CloudWorkUpdateEvent>() {
        @Override
        protected void onEntityChanged(CloudWorkUpdateEvent updateEvent) {
            getWebControl().getJsBridge().onEvent(JsEvent.CARD_UPDATE, updateEvent);
            if (WebSettingsManager.getInstance().isPortalLogFlagSet(1)) {
                WebPortalLogger.INSTANCE.logMessage(JsEvent.CARD_UPDATE.name(), updateEvent.getJsonObject().toString());
            }
        }
    };

    /**
     * Shared by the avatar, assistant animation, greeting content and app store views, and
     * dispatched by view id; nothing happens once the fragment has no activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.fag_workbench_avatar:
                    if (getActivity() instanceof HomeMainFragmentActivity) {
                        ((HomeMainFragmentActivity) getActivity()).refreshHomeState();
                    }
                    break;
                case R.id.fag_workbench_lottie_assistant:
                    AssistantActivity.start(mActivity);
                    break;
                case R.id.fag_workbench_ly_content:
                    // A soulUrl on the head case takes priority. Otherwise the tap opens the share
                    // popup with the greeting text, split into lines. Unlike refreshShareText, the
                    // placeholder here is replaced by the full, unshortened name.
                    if (headCaseBean != null && !TextUtils.isEmpty(headCaseBean.soulUrl)) {
                        LinkUtils.openUrl(getActivity(), headCaseBean.soulUrl, null);
                    } else {
                        TopTextShareData data = new TopTextShareData();
                        if (headCaseBean != null && headCaseBean.content != null) {
                            String name = Me.get().name;
                            String content = headCaseBean.content.content;
                            if (!TextUtils.isEmpty(content)) {
                                // Only one placeholder spelling is replaced: when "XX" is present,
                                // any "xx" is left as it is.
                                if (content.contains("XX")) {
                                    content = content.replace("XX", name);
                                } else if (content.contains("xx")) {
                                    content = content.replace("xx", name);
                                }
                                data.text = content.split("\n");
                            }

                            data.imageUrl = headCaseBean.bgUrl;
                            topTextShareListener.onTopTextShare(data);
                        }
                    }
                    break;
                case R.id.fag_workbench_appstore:
                    // Personal space opens the light app with id 10801. Teams pick the app center
                    // route from the configured type: type 2 routes by link, type 3 opens
                    // AppOperatorActivity, and anything else uses AppCenterActivity.
                    if (UserPrefs.isPersonalSpace()) {
                        WebLauncher.openAppById(getActivity(), "10801");
                    } else {
                        if (TeamSettings.isAppcenterType2()) {
                            AppRouter.open(getActivity(), "cloudhub://lightApp/appCenter").navigate();
                        } else if (TeamSettings.isAppcenterType3()) {
                            startActivity(new Intent(getActivity(), AppOperatorActivity.class));
                        } else {
                            AppCenterActivity.Launcher.start(getActivity());
                        }
                    }
                    // Roles 1, 2 and 3 map to analytics event names; any other role leaves the
                    // event empty, so nothing is logged.
                    String event = "";
                    switch (AppRoleHelper.getInstance().getRole()) {
                        case 1:
                            event = "boss_app";
                            break;
                        case 2:
                            event = "manager_app";
                            break;
                        case 3:
                            event = "staff_app";
                            break;
                    }
                    if (!TextUtils.isEmpty(event)) {
                        AnalyticsUtils.logEvent(event);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tries the cached page first. On a cache miss it lazily creates WorkBenchHybridPage, giving
     * personal space the "#/intro" route, and starts a HybridManager load only when no load is
     * already in flight. Both paths then restart the hourly refresh timer.
     */
    private void loadWorkBench() {

        // 先尝试加载缓存的 pageResult
        if (!loadCachedWorkBench()) {
            if (workBenchHybridPage == null) {
                workBenchHybridPage = new WorkBenchHybridPage(getWebControl().createWebDataCallback(),
                        UserPrefs.isPersonalSpace() ? "#/intro" : "");
            }
            // The pending flag is cleared before loading and set again by onPageLoaded or
            // onPageError, so repeated calls while a load runs do not stack further loads.
            if (workBenchHybridPage.isLoadPending()) {
                workBenchHybridPage.setLoadPending(false);
                Logger.d("WorkBenchFragment", "loadWorkBench: setup 111");
                HybridManager.getInstance().load("101091520", workBenchHybridPage, true);
            }
        }
        mUiHandler.removeMessages(1);
        mUiHandler.sendEmptyMessageDelayed(1, 3600000L);
    }

    /**
     * Returns true only when portal caching is on and PortalCacheStore reports a usable entry
     * (pair.first is TRUE); the cached URL is then loaded straight into the web view, with
     * "#/intro" appended in personal space. Any other case returns false so the caller falls back
     * to a hybrid load.
     */
    private boolean loadCachedWorkBench() {
        if (FeatureFlags.isPortalCacheEnabled()) {
            Pair<Boolean, String> pair = PortalCacheStore.getCachedUrl("101091520");
            if (pair != null && pair.first == Boolean.TRUE) {
                getWebControl().getWebView().loadUrl(pair.second + (UserPrefs.isPersonalSpace() ? "#/intro" : ""));
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the view model is obtained before initViews, because initViews hands it to
     * PortalUIHelper and reads its images. The view setup calls and setAppLineCount come after
     * initViews because they use views and the web control it creates. Observers are attached
     * before portalViewModel.start is called.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        long creatTime = System.currentTimeMillis();
        Logger.d("WorkBenchFragment", "onCreateView: startTime" + creatTime);
        View rootView = inflater.inflate(R.layout.fag_workbench, container, false);
        portalViewModel = PortalViewModel.Companion.obtain(this);
        initViews(rootView);
        applyAppListVisibility();
        initTitleBar(rootView);
        AnalyticsUtils.logEvent("FirstPage");
        // Initial pager height comes from the view model's stored single-line setting; later
        // changes arrive through the app list observer.
        setAppLineCount(portalViewModel.getSingleLine() ? 1 : 2);
        observeViewModel();
        portalViewModel.start();
        setupAvatar(avatarView);
        WebPortalLogger.INSTANCE.attachLogPanel(this, rootView, R.id.fag_workbench_vs_log);
        long endTime = System.currentTimeMillis();
        Logger.d("WorkBenchFragment", "onCreateView: endTime=" + endTime + ",duration=" + (endTime - creatTime));

        return rootView;
    }

    /**
     * App list and head case observers are tied to the view or fragment lifecycle; the card update
     * and foreground observers are registered forever and removed by hand in onDestroyView.
     */
    private void observeViewModel() {
        portalViewModel.getAppListData().observe(getViewLifecycleOwner(), new ThreadMutableLiveData.EntityObserver<PortalViewModel.AppListViewData>() {
            @Override
            protected void onEntityChanged(PortalViewModel.AppListViewData appListViewData) {
                setAppLineCount(appListViewData.getSingleLine() ? 1 : 2);
                // Indicator dots appear only when there is more than one page; one page or none
                // clears the row. After a rebuild, the dot for the pager's current page is
                // selected again.
                if (appListViewData.getPageApps().size() > 1) {
                    buildIndicators(appListViewData.getPageApps().size());
                    selectIndicator(appViewPager.getCurrentItem());
                } else {
                    buildIndicators(0);
                }
                appListAdapter.setData(appListViewData.getPageApps());
                appListAdapter.notifyDataSetChanged();
            }
        });
        portalViewModel.getHeadCaseData().observeCallback(this, new ThreadMutableLiveData.ChangeCallback<PortalViewModel.HeadCaseViewData>() {
            @Override
            public void onChanged(PortalViewModel.HeadCaseViewData headCaseViewData) {
                // The bean is replaced on every emission, and the log line dereferences it at
                // once, so each emission must carry a non-null bean.
                headCaseBean = headCaseViewData.getHeadCaseBean();
                Logger.d("WorkBenchFragment", "onChanged: " + headCaseBean.isCrossDay());
                // With no target image, the pending Glide request into bgImageTarget is cleared so
                // a late result cannot overwrite the time-of-day images that replace it; the cover
                // is set back to full opacity.
                if (TextUtils.isEmpty(headCaseBean.getTargetBgImg())) {
                    com.bumptech.glide.Glide.with(WorkBenchFragment.this).clear(bgImageTarget);
                    bgImageView.setImageResource(headCaseViewData.getTimeShape());
                    coverImageView.setImageResource(headCaseViewData.getTimeBg());
                    coverImageView.setAlpha(1.0f);
                } else {
                    com.bumptech.glide.Glide.with(WorkBenchFragment.this)
                            .load(headCaseBean.getTargetBgImg())
                            .into(bgImageTarget);
                }
                refreshShareText();
            }
        });
        portalViewModel.getCloudUpdateData().observeForever(cloudUpdateObserver);
        portalViewModel.getForegroundData().observeForeverAndClear(foregroundObserver);
    }

    /**
     * No-op when the count is unchanged. Otherwise the pager is resized to the one-line or
     * two-line height and the page gets WORK_BENCH_COMMON_APP_CHANGE, because the top padding
     * reported by paddingProvider depends on appLineCount.
     */
    private void setAppLineCount(int newCount) {
        if (appLineCount == newCount) {
            return;
        }
        appLineCount = newCount;
        ViewGroup.LayoutParams params = appViewPager.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(appLineCount == 2 ? R.dimen.workbench_app_line_height_2line : R.dimen.workbench_app_line_height);
        appViewPager.setLayoutParams(params);
        getWebControl().getJsBridge().onEvent(JsEvent.WORK_BENCH_COMMON_APP_CHANGE, null);
    }

    /**
     * The tip is posted 800 ms later on the shared main handler; the post is never cancelled, and
     * showTeamSwitchTips checks whether the activity is finishing.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppHandlers.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTeamSwitchTips();
            }
        }, 800);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Binds views and wires their listeners, creates the web core and PortalUIHelper, and
     * registers the JS handlers and event subscriber. It then plays entrance animations, shows the
     * pop-ad dialog and finally triggers the page load.
     */
    private void initViews(View rootView) {
        // From API 23 the layout-fullscreen flag is added to the existing UI flags so content
        // draws under the status bar; below 23 a negative top margin of status bar height on
        // mainContainer is used further down.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity() != null) {
                int uiFlags = getActivity().getWindow().getDecorView().getSystemUiVisibility(); // get current flag
                getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        appStoreButton = rootView.findViewById(R.id.fag_workbench_appstore);
        appStoreButton.setOnClickListener(clickListener);
        // The app store button is hidden while the activity-scoped view model reports the
        // workbench as present, and shown otherwise.
        HomeFragmentDelegateViewModel.Factory.obtain(getActivity())
                .getWorkbenchPresent().observeCallback(this, new ThreadMutableLiveData.ChangeCallback<Boolean>() {
            @Override
            public void onChanged(Boolean isWorkbenchPresent) {
                appStoreButton.setVisibility(isWorkbenchPresent ? View.GONE : View.VISIBLE);
            }
        });
        assistantAnimView = (LottieAnimationView) rootView.findViewById(R.id.fag_workbench_lottie_assistant);
        // Hidden at start and again after each ErpRefreshEvent; nothing here makes it visible.
        hideAssistantAnim();
        avatarView = rootView.findViewById(R.id.fag_workbench_avatar);
        avatarView.setOnClickListener(clickListener);
        contentLayout = rootView.findViewById(R.id.fag_workbench_ly_content);
        contentLayout.setOnClickListener(clickListener);
        contentText1 = rootView.findViewById(R.id.fag_workbench_tv_content1);
        contentText2 = rootView.findViewById(R.id.fag_workbench_tv_content2);
        titleBgView = rootView.findViewById(R.id.fag_workbench_title_bg);

        indicatorLayout = rootView.findViewById(R.id.fag_workbench_indicator);
        // The indicator row starts empty and is rebuilt when the first app list emission arrives.
        buildIndicators(0);
        selectIndicator(0);

        refreshLayout = rootView.findViewById(R.id.fag_workbench_refresh);
        // A refresh finishes at once (0 ms, success) and only replays the top animation; no data
        // is reloaded. With a rebound duration of 0 the header snaps back.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(0, true);
                loadAnimation();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setReboundDuration(0);
        refreshLayout.setEnableLoadMore(false);
        headerView = rootView.findViewById(R.id.fag_workbench_header);


        scrollView = rootView.findViewById(R.id.fag_workbench_scroll);
        scrollContainer = rootView.findViewById(R.id.fag_workbench_scroll_container);
        scrollContainer.setListener(textContainerListener);

        headerView.setOnHeaderListener(headerListener);

        appViewPager = rootView.findViewById(R.id.fag_workbench_vp);
        // Only page selection is handled, to keep the active dot in step with the visible page.
        appViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        appListAdapter = new AppListViewPager(getActivity());
        appViewPager.setAdapter(appListAdapter);

        mainContainer = rootView.findViewById(R.id.fag_workbench_main);
        bgImageView = rootView.findViewById(R.id.fag_workbench_iv_img);
        coverImageView = rootView.findViewById(R.id.fag_workbench_iv_cover);
        transGroup = rootView.findViewById(R.id.fag_workbench_group_trans);
        topLottieView = rootView.findViewById(R.id.fag_workbench_lottie_top);
        webView = rootView.findViewById(R.id.fag_workbench_wv);
        // initWebCore has to run before getWebControl; the id 101091520 is the same one used for
        // hybrid loads, the hourly reload and the cache lookup.
        initWebCore(webView, "101091520");
        final WebControl webControl = getWebControl();
        // PortalUIHelper calls back into this fragment: scroll changes go through processScroll,
        // the header height is the title background height, a portal switch reloads the workbench,
        // and a third-party portal opens its own URL.
        portalUIHelper = new PortalUIHelper(getActivity(), rootView, webControl.getJsBridge(),
                scrollContainer, titleBgView,
                new PortalUIHelper.PortalUiCallback() {
                    @Override
                    public void onScrollChanged(int l) {
                        processScroll(l);
                    }

                    @Override
                    public int getHeaderHeight() {
                        return titleBgView.getHeight();
                    }

                    @Override
                    public void onPortalSwitched(PortalBean portal) {
                        // On a switch the current load is stopped and the page blanked, then the
                        // cached page or the last hybrid URL is loaded. With no cache and no
                        // hybrid page yet created, nothing is reloaded here.
                        getWebControl().getWebView().stopLoading();
                        getWebControl().getWebView().loadUrl("about:blank");
                        getWebControl().getWebView().requestFocus();
                        if (!loadCachedWorkBench() && workBenchHybridPage != null) {
                            workBenchHybridPage.reload();
                        }
                    }

                    @Override
                    public void onThirdPortalSelected(PortalBean portal) {
                        // For a third-party portal, the page is blanked and pull-to-refresh is
                        // turned off; processScroll keeps it off while isThirdPortalActive is
                        // true.
                        getWebControl().getWebView().loadUrl("about:blank");
                        refreshLayout.setEnableHeaderTranslationContent(false);
                        refreshLayout.setEnableRefresh(false);
                        getWebCore().openPortalUrl(portal.appId, portal.thirdUrl);
                    }

                }, portalViewModel, webView);
        webControl.setWebViewScrollChangedListener(scrollListener);
        // The JS bridge gets PortalUIHelper's portal listeners and the view model's operation
        // callback. Handlers are added for cloud office open and close, top text share and padding
        // queries.
        webControl.getJsBridge().bindPortalListeners(portalUIHelper.getSetListener(), portalUIHelper.getChangeListener(),
                portalViewModel.createOperationCallback());
        webControl.getJsBridge().registerHandler(CloudOfficeOpenEvent.class, cloudOfficeListener);
        webControl.getJsBridge().registerHandler(CloudOfficeCloseEvent.class, cloudOfficeListener);
        webControl.getJsBridge().registerHandler(TopTextShareEvent.class, topTextShareListener);
        webControl.getJsBridge().registerHandler(WorkBenchPaddingEvent.class, paddingProvider);
        EventBus.getInstance().register(eventSubscriber);
        // The workbench unread flag is reset each time the view is created.
        TeamSettings.setSpWorkBenchUnreadCount(false);

        if (Build.VERSION.SDK_INT < 23) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
            params.setMargins(0, -StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        // Time-of-day images are shown until a head-case emission replaces them.
        bgImageView.setImageResource(portalViewModel.getTimeShape());
        coverImageView.setImageResource(portalViewModel.getTimeBg());
        contentText1.setText("");
        contentText2.setText("");
        // The avatar URL is resized to 180 before display, with a people placeholder until it
        // loads.
        String avatarUrl = ImageLoader.resizeUrl(Me.get().photoUrl, 180);
        ImageLoader.display(getActivity(), avatarUrl, avatarView,
                R.drawable.common_img_people, false);
        //防止事件点击穿透，设置点击事件处理
        RelativeLayout rlTitleBar = rootView.findViewById(R.id.fag_workbench_rl_title_bar);
        rlTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Entrance animations run unless the launching intent sets LOGIN_PALY_ANIMATION to false;
        // a missing extra counts as true.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("LOGIN_PALY_ANIMATION", true)) {
            rootView.findViewById(R.id.fag_workbench_view_mask).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.workbench_white_mask));
            rootView.findViewById(R.id.fag_workbench_view_mask_empty).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.workbench_white_mask));
            Animation appStoreBtn = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_app_store_btn);
            Animation shareTextContent = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_share_text_content);
            Animation avatarIcon = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_avatar);
            Animation commonAppList = AnimationUtils.loadAnimation(getContext(), R.anim.workbench_common_app_list);
            appStoreButton.startAnimation(appStoreBtn);
            rootView.findViewById(R.id.fag_workbench_rl_title_bar).startAnimation(avatarIcon);
            contentLayout.startAnimation(shareTextContent);
            appViewPager.startAnimation(commonAppList);
            // The indicator row is hidden while the app list animates in and shown when that
            // animation ends.
            commonAppList.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    indicatorLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    indicatorLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // The top animation plays on every view creation, whether or not the entrance animations
        // ran.
        loadAnimation();
        PopAdDialog popAdDialog = PopAdDialog.getInstance(getActivity());
        popAdDialog.show();

        // When PortalLinkHandler reports true, the page loads at once. Otherwise the forward
        // portal is removed on a background thread through AsyncUtils, and loadWorkBench runs only
        // after that finishes.
        if (PortalLinkHandler.INSTANCE.consumeFragmentConfigured()) {
            loadWorkBench();
        } else {
            AsyncUtils.execute(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    PortalConfigHelper.INSTANCE.removeForwardPortal(AppContextProvider.getContext());
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }, new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean done) throws Exception {
                    loadWorkBench();
                }
            });
        }
    }

    /**
     * Null until initViews has run.
     */
    public PortalUIHelper getPortalUIHelper() {
        return portalUIHelper;
    }

    private PortalUIHelper portalUIHelper;
    private PortalViewModel portalViewModel;

    private WorkBenchHybridPage workBenchHybridPage;

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    /**
     * Keeps the last successful PageResult so reload can reopen its URL, and holds the loadPending
     * flag that loadWorkBench uses to avoid overlapping loads.
     */
    private class WorkBenchHybridPage extends HybridPage {

        private PageResult hybridPage;
        private boolean loadPending = true;

        /**
         * part is "#/intro" in personal space and empty otherwise, as chosen by loadWorkBench.
         */
        public WorkBenchHybridPage(@NonNull DataCallback jsCallback, String part) {
            super(jsCallback, part);
        }

        public void setLoadPending(boolean loadPending) {
            this.loadPending = loadPending;
        }

        public boolean isLoadPending() {
            return loadPending;
        }

        /**
         * Does nothing until a page has loaded once, because hybridPage stays null until
         * onPageLoaded.
         */
        public void reload() {
            Logger.d("WorkBenchFragment", "reload: ");
            if (hybridPage != null) {
                loadUrl(hybridPage.getUrl());
            }
        }

        /**
         * On success, the result is stored and the flag reopened so the next loadWorkBench call
         * may load again.
         */
        @Override
        public void onPageLoaded(@NonNull PageResult pageResult) {
            super.onPageLoaded(pageResult);
            hybridPage = pageResult;
            loadPending = true;
        }

        /**
         * On error, the flag is reopened but the previous PageResult is kept, so reload still
         * targets the last good URL.
         */
        @Override
        public void onPageError(int errorCode, String errorMsg, PageResult pageResult) {
            super.onPageError(errorCode, errorMsg, pageResult);
            loadPending = true;
        }

    }

    private void hideAssistantAnim() {
        assistantAnimView.setVisibility(View.GONE);
    }

    /**
     * Sets the title background height to status bar plus toolbar height; any exception is printed
     * and the layout keeps its previous height.
     */
    private void initTitleBar(View rootView) {
        if (getActivity() == null) {
            return;
        }
        try {
            ViewGroup.LayoutParams params = titleBgView.getLayoutParams();
            params.height = getTitleBarHeight();
            titleBgView.setLayoutParams(params);
            titleBgView.setImageResource(R.drawable.v10_titlebar_bg_160);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use the badge is bound to the avatar's top-end corner with color fc31; later calls
     * only change the number. It calls getView(), so it needs the fragment's view to exist.
     */
    private void updateBadge(int count) {
        if (getActivity() == null) {
            return;
        }
        if (badgeView == null) {
            badgeView = new QBadgeView(getActivity())
                    .bindTarget(getView().findViewById(R.id.fag_workbench_avatar))
                    .setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.fc31))
                    .setBadgePadding(4.0f, true)
                    .setBadgeNumber(count)
                    .setBadgeGravity(Gravity.END | Gravity.TOP)//显示在右上角
                    .setShowShadow(false)
                    .setOnDragStateChangedListener(new q.rorbin.badgeview.Badge.OnDragStateChangedListener() {
                        @Override
                        public void onDragStateChanged(int dragState, q.rorbin.badgeview.Badge badge, View targetView) {

                        }
                    });
        } else {
            badgeView.setBadgeNumber(count);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the view model.
        portalViewModel.onResume();

    }

    /**
     * Only request 10001 with RESULT_OK and a light_app_id extra is relayed, as APP_BACK carrying
     * that id; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("light_app_id")) {
                AppBackData backData = new AppBackData();
                backData.appId = data.getStringExtra("light_app_id");
                getWebControl().getJsBridge().onEvent(JsEvent.APP_BACK, backData);
            }
        }
    }

    /**
     * An open share popup is closed first and the back press is consumed; otherwise the base class
     * decides.
     */
    @Override
    public boolean onBackPressed() {
        if (shareDialog != null && shareDialog.isShowing() && isAdded()) {
            shareDialog.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Removes the two forever observers, dismisses any share popup or tip, and unregisters the
     * event subscriber. The hourly message is left for onDestroy to cancel.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        portalViewModel.getCloudUpdateData().removeObserver(cloudUpdateObserver);
        portalViewModel.getForegroundData().removeObserver(foregroundObserver);
        if (shareDialog != null && shareDialog.isShowing() && isAdded()) {
            shareDialog.dismiss();
        }
        EventBus.getInstance().unregister(eventSubscriber);
        if (tipsPopWindow != null) {
            if (tipsPopWindow.isShowing()) {
                tipsPopWindow.dismiss();
            }
            tipsPopWindow = null;
        }
    }

    /**
     * Relays the host's scroll-to-notify request to the page as SCROLL_TO_NOTIFY.
     */
    @Override
    public void scrollToNotify() {
        getWebControl().getJsBridge().onEvent(JsEvent.SCROLL_TO_NOTIFY, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the hourly reload chain.
        mUiHandler.removeMessages(1);
    }

    /**
     * Passes the hidden state to the view model and to the home activity's workbench badge. When
     * hidden, the host's menu and tab divider are restored; when shown, hiddenState 2 hides them
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        portalViewModel.onHiddenChanged(hidden);
        if (getActivity() != null && getActivity() instanceof HomeMainFragmentActivity) {
            ((HomeMainFragmentActivity) getActivity()).updateWorkbenchBadge(hidden);
        }
        if (getActivity() != null && getActivity() instanceof HomeTabHost) {
            HomeTabHost tabHost = (HomeTabHost) getActivity();
            if (hidden) {
                // Any running animation on the menu is cancelled before it is made visible.
                tabHost.getMenuView().clearAnimation();
                tabHost.getMenuView().setVisibility(View.VISIBLE);
                tabHost.showTabDivider();
            } else {
                switch (hiddenState) {
                    case 2:
                        tabHost.getMenuView().setVisibility(View.GONE);
                        tabHost.hideTabDivider();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Otto subscriber for unread counts and ERP refreshes; both handlers move their UI work onto
     * mUiHandler, which runs on the main looper.
     */
    private class WorkBenchEventSubscriber {
        @com.squareup.otto.Subscribe
        public void onEvent(final WorkBenchUnReadEvent event) {
            // Events are dropped once the activity is missing or finishing; isDestroyed is checked
            // only above API 17, since && binds tighter than ||.
            if (getActivity() == null || getActivity().isFinishing() || Build.VERSION.SDK_INT > 17 && getActivity().isDestroyed()) {
                return;
            }
            // The badge update is posted to the main thread; a null event or an unbound avatar is
            // ignored.
            if (event != null && avatarView != null) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBadge(event.mUnReadCount);
                    }
                });
            }
        }

        @com.squareup.otto.Subscribe
        public void onEvent(ErpRefreshEvent event) {
            // After a 666 ms delay, the home app list is reloaded and the assistant animation
            // hidden.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    portalViewModel.loadHomeAppList();
                    hideAssistantAnim();
                }
            }, 666L);
        }
    }


    /**
     * Answers the page's padding queries. With the native header hidden, the padding is computed
     * from the status bar plus toolbar height. With it shown, an integer resource is chosen: one
     * for a hidden app list, one for two-line apps, one for single-line apps.
     */
    private PaddingProvider paddingProvider = new PaddingProvider() {
        @Override
        public int getPaddingTop() {
            if (!portalUIHelper.isShowHeader()) {
                return DensityUtil.calcPaddingTop(AppContextProvider.getContext(), getTitleBarHeight());
            } else {
                if(appListHidden) {
                    return getResources().getInteger(R.integer.workbench_int_stc_height);
                } else if (appLineCount == 2) {
                    return getResources().getInteger(R.integer.workbench_int_native_2line_height);
                } else {
                    return getResources().getInteger(R.integer.workbench_int_native_height);
                }
            }
        }
    };

    /**
     * Picks the animation by local hour using half-open ranges: 6 to 9 goes to 6_10, 10 to 13 to
     * 10_14, 14 to 17 to 14_18, and every other hour to 18_6. For example, hour 14 gives 14_18 and
     * hour 2 gives 18_6.
     */
    private String getAnimationFile() {
        Date date = new Date();
        int hour = date.getHours();
        if (hour >= 6 && hour < 10) {
            return "workbench_time_6_10.json";
        } else if (hour >= 10 && hour < 14) {
            return "workbench_time_10_14.json";
        } else if (hour >= 14 && hour < 18) {
            return "workbench_time_14_18.json";
        } else {
            return "workbench_time_18_6.json";
        }

    }

    /**
     * Stops any running playback, shows the view and plays the chosen file once from the images/
     * asset folder; the end listener hides the view again. Earlier listeners are removed first so
     * repeated calls, from refresh or each head-case change, do not stack end handlers.
     */
    private void loadAnimation() {
        if (topLottieView.isAnimating()) {
            topLottieView.cancelAnimation();
        }
        topLottieView.setVisibility(View.VISIBLE);
        topLottieView.setImageAssetsFolder("images/");
        //加载动画的Json描述。
        topLottieView.setAnimation(getAnimationFile());
        topLottieView.loop(false);
        topLottieView.removeAllAnimatorListeners();
        topLottieView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Logger.d("WorkBenchFragment", "onAnimationEnd: ");
                topLottieView.clearAnimation();
                topLottieView.setVisibility(View.GONE);
            }
        });
        topLottieView.playAnimation();
    }


    /**
     * Replays the top animation, then fills the greeting text from the head case. A Chinese name
     * in the placeholder is shortened: three or more characters keep the last two, and two
     * characters keep the last one. Other names are used whole.
     */
    private void refreshShareText() {
        loadAnimation();
        if (headCaseBean.content != null && !TextUtils.isEmpty(headCaseBean.content.content)) {
            String name = Me.get().name;
            if (!TextUtils.isEmpty(name)) {
                if (StringUtils.isChineseName(name)) {
                    if (name.length() >= 3) {
                        name = name.substring(name.length() - 2);
                    } else if (name.length() >= 2) {
                        name = name.substring(name.length() - 1);
                    }
                }
            }
            String content = headCaseBean.content.content;
            if (content.contains("XX")) {
                content = content.replace("XX", name);
            } else if (content.contains("xx")) {
                content = content.replace("xx", name);
            }
            // Only the first two lines are shown. The first line is tried bold at 17 dp and drops
            // to 15 dp with a count of 2 if it overflows one line; the second adds 2 if it
            // overflows, otherwise 1. A total of 2 gives padding dz5, 3 gives dz2 and 4 gives dz1;
            // for example, two lines that both fit give 2 and dz5.
            String[] texts = content.split("\n");
            if (texts.length > 1) {
                contentText2.setVisibility(View.VISIBLE);
                contentText1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                int lineWidth = contentText1.getWidth();
                int maxLength1 = measureLineEnd(texts[0], contentText1.getPaint(), lineWidth);
                int allLine = 1;
                if (texts[0].length() > maxLength1) {
                    contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    allLine = 2;
                }
                int maxLength2 = measureLineEnd(texts[1], contentText2.getPaint(), contentText2.getWidth());
                allLine += texts[1].length() > maxLength2 ? 2 : 1;
                Logger.d("WorkBenchFragment", "refreshShareText: allLine=" + allLine);
                if (allLine == 2) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz5), 0, 0);
                } else if (allLine == 3) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz2), 0, 0);
                } else {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz1), 0, 0);
                }

                // With multiplier 0, each line's height becomes the added value, so lines sit 6 dp
                // plus the text size apart whatever the font metrics.
                contentText1.setLineSpacing(getResources().getDimension(R.dimen.dp6) + contentText1.getTextSize(), 0);
                contentText2.setLineSpacing(getResources().getDimension(R.dimen.dp6) + contentText2.getTextSize(), 0);
                // When the config asks for equal heights, the second line copies the first line's
                // pixel size and bold style.
                if (PortalConfigHelper.INSTANCE.isWorkbenchContentSameHeight()) {
                    contentText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentText1.getTextSize());
                    contentText2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                }
                if (!TextUtils.isEmpty(headCaseBean.highlightKey)) {
                    highlightText(contentText1, texts[0], headCaseBean.highlightKey);
                    highlightText(contentText2, texts[1], headCaseBean.highlightKey);
                } else {
                    contentText1.setText(texts[0]);
                    contentText2.setText(texts[1]);
                }
            } else {
                // The single-line case estimates rows from the first row's capacity. For example,
                // with room for 12 characters, 10 characters give dz7, 20 give dz4, and 30 give
                // dz2 and a 15 dp size. Line spacing here uses 8 dp.
                contentText1.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                int lineWidth = contentText1.getWidth();
                int maxLength1 = measureLineEnd(content, contentText1.getPaint(), lineWidth);

                if (content.length() <= maxLength1) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz7), 0, 0);
                } else if (content.length() <= (2 * maxLength1)) {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz4), 0, 0);
                } else {
                    contentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.v10_spacing_dz2), 0, 0);
                    contentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
                contentText1.setLineSpacing(getResources().getDimension(R.dimen.dp8) + contentText1.getTextSize(), 0);
                if (!TextUtils.isEmpty(headCaseBean.highlightKey)) {
                    highlightText(contentText1, content, headCaseBean.highlightKey);
                } else {
                    contentText1.setText(content);
                }
                contentText2.setVisibility(View.GONE);
            }
        } else {
            // With no greeting content, both text views are cleared.
            contentText1.setText("");
            contentText2.setText("");
        }
    }

    /**
     * Returns how many characters fit on the first wrapped line, via StaticLayout.getLineEnd(0).
     * Empty text or a zero text size returns 16. A width of 0 or less, as before layout, falls
     * back to screen width minus 48 dp.
     */
    private int measureLineEnd(String text, @NonNull TextPaint paint, int lineWidth) {
        if (TextUtils.isEmpty(text) || paint.getTextSize() <= 0) {
            return 16;
        }
        if (lineWidth <= 0) {
            lineWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 48);
        }
        StaticLayout staticLayout = new StaticLayout(text, paint, lineWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return staticLayout.getLineEnd(0);
    }

    /**
     * Underlines only the first occurrence of the keyword, with span flags 0; when it is not
     * found, the text is set plain.
     */
    private void highlightText(TextView textView, String text, String keyWord) {
        int index = text.indexOf(keyWord);
        if (index != -1) {
            SpannableString spannableString = new SpannableString(text);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, index, index + keyWord.length(), 0);
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Rebuilds the row with count dots, each sized to the normal indicator's intrinsic size and
     * given margin spacing on both sides. Their images are assigned by selectIndicator; a count of
     * 0 just empties the row.
     */
    private void buildIndicators(int count) {
        if (getActivity() == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        int spacing = getResources().getDimensionPixelSize(R.dimen.workbench_indicator_child_margin);
        Drawable drawable = ContextCompat.getDrawable(AppContextProvider.getContext(), R.drawable.icon_common_app_indicator_normal);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            params.setMarginStart(spacing);
            params.setMarginEnd(spacing);
            img.setLayoutParams(params);
            indicatorLayout.addView(img);
        }
    }


    /**
     * Gives the active drawable to the dot at index and the normal drawable to all others; an
     * out-of-range index leaves every dot normal.
     */
    public void selectIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == index) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.icon_common_app_indicator_active);
            } else {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.icon_common_app_indicator_normal);
            }
        }
    }

    // 获取顶部状态栏与标题栏的总高度
    private int getTitleBarHeight() {
        // Used both to size the title background in initTitleBar and, through calcPaddingTop, for
        // the page's top padding when the native header is hidden.
        return WindowUtils.getStatusBarHeight() + WindowUtils.getToolbarHeight(getActivity());
    }

    /**
     * Reads workbenchIsShowAppList, defaulting to true; when it is false the pager and indicator
     * row are set to GONE and appListHidden is set for paddingProvider.
     */
    private void applyAppListVisibility() {
        final boolean showAppList = FeatureConfigsManager.getInstance()
                .getBoolean("workbenchIsShowAppList", true);
        if (!showAppList) {
            appListHidden = true;
            appViewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        }
    }
}
