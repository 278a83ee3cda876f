/*
 * Hosts the app's main screen: a bottom row of tabs, a drawer and a floating menu around a content
 * area whose tab fragments are shown by HomeTabFragmentManager. onCreate checks for a forced
 * logout and then starts a long list of session tasks: user registration with modules, push, ads,
 * protocol and permission checks, config fetches and the menu load. Menu data reaches the screen
 * through HomeMenuViewModel's LiveData, observed by menuObserver, which rebuilds the tab list and
 * picks the selected tab. Tab changes from taps, new intents, saved state and deep links all end
 * in switchToTab. Unread badges are refreshed from event bus posts, and everything registered in
 * onCreate is released in onDestroy.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.config.ServerEnvConfig;
import com.melvenix.android.config.UserSession;
import com.melvenix.android.dao.CacheMaintenance;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.ui.FragmentAttachListener;
import com.melvenix.android.ui.StartThrottle;
import com.melvenix.android.ui.homemain.FloatingHelper;
import com.melvenix.android.ui.homemain.DrawerHelper;
import com.melvenix.android.ui.homemain.HomeMainHelper;
import com.melvenix.android.ui.homemain.HomeTabFragmentManager;
import com.melvenix.android.ui.homemain.HomeMainView;
import com.melvenix.android.ui.homemain.HomeTabHost;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.event.MenuInfoEvent;
import com.melvenix.android.ui.homemain.menu.model.HomeMenuViewModel;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.ui.notification.NotificationHelper;
import com.melvenix.android.ui.push.PushState;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.CacheUtils;
import com.melvenix.android.util.DeepLinkUtils;
import com.melvenix.android.util.FileOpenUtils;
import com.melvenix.android.util.PushRouter;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.EventBus;
import com.melvenix.android.util.stat.ResumeTracker;
import com.melvenix.client.activities.TimeTracker;
import com.melvenix.client.channel.AppChannel;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.publicaccount.PublicAccountListRequest;
import com.dornemex.eas.eclite.message.publicaccount.PublicAccountListResponse;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetDispatcher;
import com.dornemex.eas.eclite.support.net.NetResult;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.callback.ApiCallback;
import com.dornemex.eas.eclite.ui.utils.AccountInfo;
import com.dornemex.eas.eclite.ui.utils.SessionCleaner;
import com.dornemex.emp.core.user.EmpPrefs;
import com.dornemex.emp.core.user.EmpSession;
import com.dornemex.xuntong.lightapp.runtime.sa.model.LightAppPermissions;
import com.mlfjnp.yzj.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.galvonex.account.login.activity.ContactCompleteNameActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.ads.PopAdLoader;
import com.galvonex.ads.popup.PopAdDialog;
import com.galvonex.checkin.core.CheckinManager;
import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.galvonex.checkin.utils.CheckinUtils;
import com.galvonex.common.util.HandlerUtils;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.FileSafeUtils;
import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.erp.event.ErpEvent;
import com.galvonex.erp.model.ErpModel;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.core.ImLauncher;
import com.galvonex.im.group.event.DisplayPhoneEvent;
import com.galvonex.im.group.filter.GroupFilterManager;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.language.LanguageManager;
import com.galvonex.log.Logger;
import com.galvonex.log.XlogLogger;
import com.galvonex.module.sdk.ModuleEventListener;
import com.galvonex.module.sdk.ModuleHandle;
import com.galvonex.module.sdk.ModuleManager;
import com.galvonex.module.sdk.ModuleStateListener;
import com.galvonex.module.sdk.data.UserWrapper;
import com.galvonex.networksdk.NetworkConfig;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.HasAppAuthRequest;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.galvonex.portal.PortalLinkHandler;
import com.galvonex.request.AuthTokenRequest;
import com.galvonex.request.EnableXiaoYunZhuLiRequest;
import com.galvonex.request.GetConfigInfoRequest;
import com.galvonex.request.GetUserProtocolRequest;
import com.galvonex.request.LogoutRequest;
import com.galvonex.request.TeamParamsRequest;
import com.galvonex.ui.activity.AgreementActivity;
import com.galvonex.ui.attach.ActivityAttachHelper;
import com.galvonex.update.AppUpdater;
import com.galvonex.utils.AppState;
import com.galvonex.utils.LaunchUtils;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.utils.DeviceInfoProvider;
import com.galvonex.web.miniapp.opener.MiniAppOpener;
import com.galvonex.web.ui.WebLauncher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeMainFragmentActivity extends KDBaseFragmentActivity implements HomeMainView, HomeTabHost,
        ModuleEventListener, ModuleStateListener, ActivityAttachHelper.AttachListener {
    /**
     * The most recently created instance, set in onCreate; finishInstance is the only place that
     * clears it.
     */
    private static HomeMainFragmentActivity instance;
    private final static String TAG = HomeMainFragmentActivity.class.getSimpleName();
    private View tabDivider;
    private RecyclerView menuRecyclerView;
    private DrawerHelper drawerHelper;
    private FloatingHelper floatingHelper;
    private TabMenuAdapter tabMenuAdapter;
    private HomeMenuViewModel homeMenuViewModel;
    private List<TabMenuItem> tabMenuItems;
    private final HomeTabFragmentManager contentFragmentHolder;
    private XTMessageDataHelper messageDataHelper;

    /**
     * Rebuilds the tabs whenever the menu LiveData changes. The field tabMenuItems is the list
     * object handed to TabMenuAdapter in initView, so it is cleared and refilled rather than
     * replaced. Example: incoming [MESSAGE, null-type, ME, CUSTOM(preload)] drops the null item,
     * preloads CUSTOM at index 2, turns the side menus off because ME is present, and builds a
     * 3-column grid.
     */
    private Observer<List<TabMenuItem>> menuObserver = new Observer<List<TabMenuItem>>() {
        @Override
        public void onChanged(List<TabMenuItem> tabMenuItems) {
            // The adapter exists only after initView, and a null list would leave nothing to show,
            // so both cases are ignored.
            if (tabMenuAdapter == null || tabMenuItems == null) {
                return;
            }
            // 清除旧数据
            HomeMainFragmentActivity.this.tabMenuItems.clear();
            // Stays true unless a ME tab is present; the drawer and floating menu are offered only
            // when the user has no "me" tab.
            boolean enableSideBar = true;
            Iterator<TabMenuItem> iterator = tabMenuItems.iterator();
            // index counts only the items kept, not items removed below. It is the position
            // handed to preloadTabFragment.
            int index = -1;
            while (iterator.hasNext()){
                ++index;
                // 检查是否包含我页面
                TabMenuItem menuItem = iterator.next();
                if (menuItem.menuType == MenuType.ME) {
                    enableSideBar = false;
                }
                // 删去脏数据
                if(menuItem.menuType == null){
                    iterator.remove();
                    --index;
                }
                // This check runs after the null-type removal, and a removed item has a null type,
                // so only kept items are preloaded.
                if (menuItem.menuType == MenuType.CUSTOM && menuItem.isPreload()){
                    contentFragmentHolder.preloadTabFragment(menuItem, index);
                }
            }

            // 设置抽屉与浮窗可用性
            drawerHelper.setMenuEnabled(enableSideBar);
            floatingHelper.setMenuEnabled(enableSideBar);

            HomeMainFragmentActivity.this.tabMenuItems.addAll(tabMenuItems);
            // The span count equals the number of tabs, which puts every tab in one row of equal
            // cells.
            menuRecyclerView.setLayoutManager(new GridLayoutManager(HomeMainFragmentActivity.this, HomeMainFragmentActivity.this.tabMenuItems.size()));
            //禁用menu item的刷新动画
            menuRecyclerView.setItemAnimator(null);
            tabMenuAdapter.notifyDataSetChanged();

            // 更新tab fragment
            contentFragmentHolder.updateTabPresence(HomeMainFragmentActivity.this.tabMenuItems);
            //预加载消息页签的Fragment
            contentFragmentHolder.preloadFragment(MenuType.MESSAGE);

            // 外部链接选中显示页签
            if (PortalLinkHandler.INSTANCE.consumeShowFragment()) {
                Logger.d(TAG, "TabMenuItem onChanged: isForward");
                selectWorkbenchTab();
            } else {
                // currentIndex is 1 unless onRestoreInstanceState stored another saved selection;
                // any other value restores that tab, e.g. 3 reselects the fourth tab. Otherwise an
                // intent flag can force the message tab, or the adapter's current selection is
                // kept.
                if (currentIndex != 1) {
                    tabMenuAdapter.setSelectedIndex(currentIndex);
                    switchToTab(currentIndex);
                } else {
                    int selectedIndex = -1;
                    boolean isForwardToNews = getIntent().getBooleanExtra("intent_homeMain_goto_newsMsgfragment",
                            false);
                    if (isForwardToNews) {
                        selectedIndex = tabMenuAdapter.indexOf(MenuType.MESSAGE);
                    } else {
                        selectedIndex = tabMenuAdapter.getSelectedIndex();
                    }
                    tabMenuAdapter.setSelectedIndex(selectedIndex);

                    switchToTab(selectedIndex);
                }
            }
        }
    };

    /**
     * Selected tab index read back from saved state; 1 is both the default and the value treated
     * as "nothing restored" by menuObserver.
     */
    private int currentIndex = 1;
    private static final String KEY_CURRENT_INDEX = "CurrentIndex";


    private List<CommonAdList> commonAdList = null;

    /** 页面是否已经销毁*/
    private boolean mDestroyed = false;

    /**
     * Opens the home screen marked as coming from a link; onNewIntent answers that mark by
     * selecting the workbench tab. From an Activity it uses a slide transition; from any other
     * Context, Android requires FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startFromLink(Context context) {
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        intent.putExtra("INTENT_FROM_LINK", true);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reloads ERP info only when the current user has an ERP id; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchErpInfo(ErpEvent event) {
        if (TextUtils.isEmpty(Me.get().erpId)) {
            return;
        }
        homeMenuViewModel.loadErpInfo();
    }

    /**
     * Runs on the main thread, which LiveData.setValue requires; setting the value triggers
     * menuObserver directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMenuInfo(MenuInfoEvent event) {
        homeMenuViewModel.getMenuLiveData().setValue(event.mMenuInfo);
    }

    public static FragmentActivity getInstance() {
        return instance;
    }

    /**
     * The tab fragment manager and both side helpers are built here, before onCreate, so lifecycle
     * calls such as onDestroy and onActivityResult can use them without null checks.
     */
    public HomeMainFragmentActivity() {
        contentFragmentHolder = new HomeTabFragmentManager(this, R.id.homemain_content_fg_layout);
        drawerHelper = new DrawerHelper(this);
        floatingHelper = new FloatingHelper(this, true);
    }

    @Override
    public View getMenuView() {
        return menuRecyclerView;
    }

    @Override
    public void hideTabDivider() {
        if(tabDivider != null){
            tabDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTabDivider() {
        if(tabDivider != null){
            tabDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: the forced-logout check runs before the layout is set, so a kicked-out
     * session finishes without building the UI, and initView must run before the drawer is bound
     * and before push intents may switch tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.dp("yzj-im", "HomeMain onCreate");
        // Tags crash reports with the person id only when one is known.
        if (!TextUtils.isEmpty(Me.get().id)) {
            CrashReport.putUserData(getApplicationContext(), "personId", Me.get().id);
        }

        // A bad-token intent has already started the login screen inside handleBadTokenKickOut, so
        // this activity just closes.
        if (handleBadTokenKickOut(getIntent())) {
            finish();
            return;
        }
        // 展示完善名称
        showCompleteNameIfNeeded();

        setContentView(R.layout.fag_homemain_content);
        //Xlog 标记用户信息
        XlogLogger.getInstance().setUserInfo(Me.get().getUserId(), Me.get().open_eid, DeviceInfoProvider.getInstance().getDeviceId());

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setupStatusBar();

        AppPrefs.setHomeEntered(true);
        syncSettingFlag();
        // 展示公司指引功能页
        showCompanyGuide();
        // 加载同事圈配置
        loadColleagueData();

        // Published after the event bus registration and status bar setup, but before the view
        // exists.
        instance = this;

        handleShareFromOuter();
        handleDeepLink(getIntent());
        initView();

        registerModuleListeners();
        registerUserInfo();
        parsePushIntent(getIntent(), savedInstanceState);

        // Push is registered only when the user has message receiving turned on.
        if (com.melvenix.android.data.prefs.UserPrefs.isEnableReceiveMsg()) {
            PushState.register(this);
        }
        syncPublicSubscription();
        resetErpId();
        //显示广告框
        new PopAdLoader().start(this);
        CacheUtils.clearByType("all");
        checkUserProtocol();
        ActivityAttachHelper.register(this);
        // 检查应用管理权限
        checkAppAuth();

        AnalyticsUtils.initialize();

        LaunchUtils.setLaunchState(false);
        LaunchUtils.setLaunchStateFlags(false, false);
        // Both startup counters are reset to zero each time the home screen is created.
        AppState.StartupCounters.startCount = 0;
        AppState.StartupCounters.finishCount = 0;
        MiniAppOpener.getInstance().openMiniApp("common", "miniapp://common");

        // The group filter is fetched from 0L only when the "fetch_group_filter" preference is
        // true; the default is false.
        if(AppPrefs.getPreferences().getBoolean("fetch_group_filter", false)) {
            GroupFilterManager.fetchFilter(0L);
        }
        ImLauncher.getInstance().start();

        drawerHelper.bind(findViewById(R.id.nav_view));

        floatingHelper.onCreate();

        //自动获取user token
        if (TextUtils.isEmpty(Cache.getUserToken(EmpSession.getInstance().getUserId()))) {
            AuthTokenRequest request = new AuthTokenRequest(new Response.ResponseCallback<AuthTokenRequest.AuthTokenResult>() {
                @Override
                protected void onSuccess(AuthTokenRequest.AuthTokenResult result) {
                    handleAuthToken(result);
                }

                protected void handleAuthToken(AuthTokenRequest.AuthTokenResult result){

                }

                @Override
                protected void onError(NetworkException exception) {

                }
            });
            request.setParams(NetworkConfig.getInstance().getOpenToken(), ServerEnvConfig.envId, DeviceInfoProvider.getInstance().getDeviceId(),"");
            NetworkClient.getInstance().execute(request);
        }
        HomeMainHelper.open(this,false);

        // 检查通知权限
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showNotificationGuide();
        }

        NotificationHelper.getInstance().refresh();
        CheckinUtils.init();

        CheckinHomeManager.getInstance().setEntryVisible(false);
        // 截图监听
        ScreenShotModel.getInstance().startListening();
        // 取消正在发送中的消息
        ImExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MsgCacheItem.cancelAllSending();
            }
        });

        // Old cache cleanup also runs on the IM executor, and only when this team setting is on.
        if (TeamSettings.isEnabledByDefault()) {
            ImExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    CacheMaintenance.clearOld();
                }
            });
        }

        // 签到
        CheckinManager.getInstance().onStart();

        // 水印初始化
        WaterMarkUtil.refreshWaterMark();
        // 企业参数(公司设置)
        NetworkClient.getInstance().enqueue(new TeamParamsRequest(new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    TeamSettings.applyServerConfig(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // 拉取企业功能配置
        NetworkClient.getInstance().enqueue(new GetConfigInfoRequest(null));
        // 拉取文档隔离保护配置
        FileSafeUtils.fetchSafeConfig(true);
        // 启用小云助理单聊窗口
        enableXiaoYunZhuLi();
        DelegateHelper.INSTANCE.parseHomeCreated(this);

    }

    /**
     * The guide count in AppPrefs controls this dialog: 10000 or more means never show it again,
     * each cancel adds 1, and after the first cancel a "do not ask again" checkbox appears.
     * Example: count 0, user cancels, count becomes 1; on the next launch the checkbox is shown,
     * and checking it sets 10000. A later cancel then gives 10001, which is still at or above the
     * limit.
     */
    private void showNotificationGuide() {
        int noticeGuideCount = com.melvenix.android.data.prefs.AppPrefs.getNotifyGuideCount();
        if (noticeGuideCount >= 10000) return;

        // 8.0以上版本支持渠道管理
        boolean canOpenSettings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // 创建提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.notification_not_enabled);

        // 根据安卓版本不同,选择不同的文字
        builder.setMessage(canOpenSettings ? R.string.notification_not_enabled_long :
                R.string.notification_not_enabled_long_below_android_8);

        // 根据安卓版本不同,提供不同的按钮
        builder.setPositiveButton(canOpenSettings ? R.string.go_set : android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (canOpenSettings) {
                            // 跳转系统通知设置页要求8.0以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    // 无法启动通知管理界面时提示不支持，并不再提示
                                    e.printStackTrace();
                                    Toast.makeText(HomeMainFragmentActivity.this, R.string.unsupported_operation, Toast.LENGTH_SHORT).show();
                                    // If the settings screen cannot be opened, the guide is
                                    // switched off for good by setting the count to the 10000
                                    // limit.
                                    com.melvenix.android.data.prefs.AppPrefs.setNotifyGuideCount(10000);
                                }
                            }
                            // The settings path returns without dialog.cancel(), so the cancel
                            // counter is not raised when the user chooses to go to settings.
                            return;
                        }
                        // 关闭弹框
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialog.cancel() runs the OnCancelListener below, so the Cancel button also
                // raises the count.
                dialog.cancel();
            }
        });

        // 侦听取消事件
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                int cancelCount = com.melvenix.android.data.prefs.AppPrefs.getNotifyGuideCount();
                cancelCount += 1;
                com.melvenix.android.data.prefs.AppPrefs.setNotifyGuideCount(cancelCount);
            }
        });

        if (noticeGuideCount > 0) {
            // 用户取消过后，提供不再提示选项
            View checkboxLayout = LayoutInflater.from(this).inflate(R.layout.dialog_do_not_ask_again, null);
            builder.setView(checkboxLayout);
            CheckBox checkbox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking sets 10 instead of restoring the old value; 10 is still above 0,
                    // so the checkbox keeps showing on later prompts.
                    com.melvenix.android.data.prefs.AppPrefs.setNotifyGuideCount(isChecked ? 10000 : 10);
                }
            });
        }

        builder.create().show();
    }

    @Override
    public void refreshHomeState() {
        drawerHelper.refresh();
        floatingHelper.refresh(null);
    }

    /**
     * Forwards a share from another app to ChatActivity by reusing this launch intent. The flag is
     * removed first, so the same intent is not forwarded again if it is read later.
     */
    private void handleShareFromOuter() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("share_from_outer")) {
            if (intent.getBooleanExtra("share_from_outer", false)) {
                intent.removeExtra("share_from_outer");
                intent.setClass(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the saved colleague-circle JSON on an IO thread and, when it is non-empty, applies it
     * to TeamSettings. Errors, including bad JSON, go to a consumer that ignores them.
     */
    private void loadColleagueData() {
        // 从sp中读取同事圈配置
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                String colleagueDataJson = com.melvenix.android.data.prefs.TeamSettings.getString("colleague_data_json");
                e.onNext(colleagueDataJson);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object s) throws Exception {
                if (!TextUtils.isEmpty((String) s))
                    com.melvenix.android.data.prefs.TeamSettings.applyServerConfig(new JSONObject((String) s));
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // ignore
            }
        });
    }

    /**
     * Returns true when the intent carries a bad-token kick-out; the caller must then finish. The
     * module manager is told about the user with a different state code, and a LoginActivity is
     * started. If the user's info was wiped, only downloads are cleared and the phone login
     * fragment is shown. Otherwise local data, the server session and the login state are cleared
     * first and the XT login fragment is shown. Either way the error text is passed to the login
     * screen.
     */
    private boolean handleBadTokenKickOut(Intent intent) {
        boolean kickOut = intent.getBooleanExtra("bad_token_kick_out", false);
        if (kickOut) {
            // Logs the current call stack without throwing, so the path that led to the kick-out
            // can be seen in the log.
            Logger.dp("yzj-im", "homemain handleBadTokenKickOut, call stack\uff08\u975ecrash\uff09: " + Log.getStackTraceString(new Throwable("foo")));

            // Removes pending main-handler callbacks and messages whose token equals the boxed
            // Integer 1.
            MelvenixApplication.handler.removeCallbacksAndMessages(1);
            // A failure while telling modules about the user is printed and ignored, so the
            // redirect to login still happens.
            try {
                UserWrapper userWrapper = new UserWrapper();
                userWrapper.setOpenId(Me.get().openId);
                userWrapper.setOid(Me.get().oId);
                userWrapper.setName(Me.get().name);
                userWrapper.setUserName(Me.get().userName);
                userWrapper.setEmail(Me.get().email);
                userWrapper.setState(153);
                ModuleManager.getInstance().registerUser(userWrapper);
            } catch (Exception e) {
                e.printStackTrace();

            }
            // 跳转到登录页面并显示提示信息
            String err = intent.getStringExtra("bad_token_kick_out_error");
            if (intent.getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false)) {
                FileOpenUtils.clearDownloads(this);
                Bundle bundle = new Bundle();
                bundle.putString("ErrorMsg_Phone", err);
                bundle.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                Intent it = new Intent(HomeMainFragmentActivity.this, LoginActivity.class);
                it.putExtras(bundle);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            } else {
                FileOpenUtils.clearLocalData();
                NetworkClient.getInstance().execute(new LogoutRequest(null));
                SessionCleaner.clearSession(getApplicationContext());
                LogoutHelper.logout(getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putString("ErrorMsg_Xt", err);
                bundle.putString("extra_show_fagment", XTLoginFragment.class.getSimpleName());
                Intent it = new Intent(HomeMainFragmentActivity.this, LoginActivity.class);
                it.putExtras(bundle);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
            return true;
        }
        return false;
    }

    /**
     * Selects and shows the workbench tab. Returns false only when the adapter has not been built
     * yet, in which case nothing happens.
     */
    private boolean selectWorkbenchTab() {
        if (tabMenuAdapter != null) {
            // 选中"应用"
            int workbenchIndex = tabMenuAdapter.indexOf(MenuType.WORKBENCH);
            if (workbenchIndex != tabMenuAdapter.getSelectedIndex()){
                tabMenuAdapter.setSelectedIndex(workbenchIndex);
            }
            switchToTab(workbenchIndex);
            return true;
        }
        return false;
    }

    /**
     * Handles intents delivered to the running screen in priority order: forced logout, link
     * launch (workbench tab and drawer closed), deep-link data, then push routing, and finally tab
     * selection for a logged-in user.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.dp("yzj-im", "HomeMain onNewIntent");
        if (intent.getBooleanExtra("exit", false) == true) {
            finish();
        }
        if (handleBadTokenKickOut(intent)) {
            finish();
            return;
        }

        // 外部URI链接跳转打开应用
        if (intent.getBooleanExtra("INTENT_FROM_LINK", false)) {
            selectWorkbenchTab();
            if (drawerHelper != null && drawerHelper.isOpened()) {
                drawerHelper.close();
            }
            return;
        }
        // 已打开时收到的外部 cloudhub:// 链接
        if (intent.getData() != null) {
            handleDeepLink(intent);
            return;
        }

        // 再次解析push消息
        parsePushIntent(intent, null);

        // Without a message-forward flag, a plain new intent lands on the workbench tab.
        if (Cache.isLoggedIn()) {
            if (tabMenuAdapter != null) {
                int selectedIndex = -1;
                boolean isForwardToNews = intent.getBooleanExtra("intent_homeMain_goto_newsMsgfragment",
                        false);
                if (isForwardToNews) {
                    selectedIndex = tabMenuAdapter.indexOf(MenuType.MESSAGE);
                } else {
                    selectedIndex = tabMenuAdapter.indexOf(MenuType.WORKBENCH);
                }

                if (selectedIndex != tabMenuAdapter.getSelectedIndex()) {
                    tabMenuAdapter.setSelectedIndex(selectedIndex);
                }
                switchToTab(selectedIndex);
            }
        }
    }

    /**
     * On Android 6.0 (API 23) and later, LAYOUT_FULLSCREEN lets content draw under the status bar,
     * which is then made transparent. onResume calls this again.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }
        StartThrottle.setStatusBarColor(this, R.color.transparent);
    }

    /**
     * Registers the logged-in user with the module manager, including job number and login account
     * as extra info, then passes on the current language.
     */
    private void registerUserInfo() {
        UserWrapper userWrapper = new UserWrapper();
        userWrapper.setOpenId(Me.get().openId);
        userWrapper.setOid(Me.get().oId);
        userWrapper.setName(Me.get().name);
        userWrapper.setUserName(Me.get().userName);
        userWrapper.setEmail(Me.get().email);
        userWrapper.setState(136);
        userWrapper.setPhotoUrl(Me.get().photoUrl);
        userWrapper.putExtInfo("jobNo", Me.get().jobNo);
        userWrapper.putExtInfo("loginAccount", com.melvenix.android.data.prefs.UserPrefs.getLoginAccount());
        ModuleManager.getInstance().registerUser(userWrapper);
        ModuleManager.getInstance().setLanguage(LanguageManager.getLanguage());
    }

    /**
     * Adds this activity as event and state listener on every registered module;
     * unregisterModuleListeners undoes this in onDestroy.
     */
    private void registerModuleListeners() {
        ArrayMap<String, ModuleHandle> moduleMap = ModuleManager.getInstance().getModules();
        for (int i = 0; i < moduleMap.size(); ++i) {
            ModuleHandle moduleHandle = moduleMap.get(moduleMap.keyAt(i));
            if (moduleHandle != null) {
                moduleHandle.addEventListener(this);
                moduleHandle.addStateListener(this);
            }
        }
    }

    /** Undoes registerModuleListeners, so modules keep no destroyed activity. */
    private void unregisterModuleListeners() {
        ArrayMap<String, ModuleHandle> moduleMap = ModuleManager.getInstance().getModules();
        for (int i = 0; i < moduleMap.size(); ++i) {
            ModuleHandle moduleHandle = moduleMap.get(moduleMap.keyAt(i));
            if (moduleHandle != null) {
                moduleHandle.removeEventListener(this);
                moduleHandle.removeStateListener(this);
            }
        }
    }

    /**
     * The unread refresh is posted 400 ms later on the main handler, and reaches
     * updateUnreadBadges through the UnreadCountEvent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.activityResumed();
        setupStatusBar();
        // 延迟刷新未读数
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.post(new UnreadCountEvent());
            }
        }, 400L);

        PushState.notifyResumed(this);

        ResumeTracker.onResumed();

        drawerHelper.onResume();
        DelegateHelper.INSTANCE.parseHomeResumed(this);
    }

    /**
     * Releases what onCreate set up, in any order: event bus, module listeners, attach listener,
     * update listener, ad dialog, helpers and check-in. mDestroyed stops late tab clicks from
     * switching tabs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        contentFragmentHolder.destroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        unregisterModuleListeners();
        UserSession.retryCount = 0;
        ActivityAttachHelper.unregister(this);
        AppUpdater.getInstance().setListener(null);
        PopAdDialog.getInstance(this).clearInstance();
        drawerHelper.onDestroy();
        floatingHelper.onDestroy();
        CheckinManager.getInstance().onRelease();
    }

    @Override
    public void finish() {
        super.finish();
        //activity完成关闭退出时动画
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * Builds the tab row with an empty list shared with the adapter, then starts observing the
     * menu ViewModel. The first menu load fills the list through menuObserver.
     */
    private void initView() {
        tabDivider = findViewById(R.id.tab_divider);
        menuRecyclerView = (RecyclerView) findViewById(R.id.footer_grid_menu);
        tabMenuItems = new ArrayList<TabMenuItem>();
        tabMenuAdapter = new TabMenuAdapter(this, tabMenuItems);
        tabMenuAdapter.setOnTabMenuListener(new TabMenuAdapter.OnTabMenuListener() {
            @Override
            public void onTabSelected(int index) {
                // 页面已销毁时不再切换页签
                if (mDestroyed){
                    return;
                }

                if (index != tabMenuAdapter.getSelectedIndex() && tabMenuAdapter != null) {
                    tabMenuAdapter.setSelectedIndex(index);
                }

                if (tabMenuItems.get(index).menuType == MenuType.WORKBENCH) {
                    AnalyticsUtils.trackEvent("FirstPage");
                }

                // 切换页签
                switchToTab(index);
            }

            // A tap on the selected tab asks the current fragment to refresh. The message tab gets
            // refreshOnReselect, any TabReselectable gets onReselect, and other cases fall back to
            // a normal select, which in switchToTab becomes onTabActivated.
            @Override
            public void onTabReselected(int index) {
                if (index != tabMenuAdapter.getSelectedIndex()) {
                    onTabSelected(index);
                    return;
                }

                // 通知fragment已经再次选中
                Fragment currentFragment = contentFragmentHolder.getCurrentFragment();
                if (currentFragment == null ){
                    onTabSelected(index);
                    return;
                }

                if (TextUtils.equals(contentFragmentHolder.getCurrentFragmentTag(), MenuType.MESSAGE.getStaticKey())){
                    if (currentFragment instanceof FragmentAttachListener){
                        ((FragmentAttachListener) currentFragment).refreshOnReselect(HomeMainFragmentActivity.this);
                    }
                } else if (currentFragment instanceof TabReselectable){
                    ((TabReselectable) currentFragment).onReselect();
                } else {
                    onTabSelected(index);
                }
            }

            @Override
            public void onTabLongPressed(int index) {
            }
        });

        menuRecyclerView.setAdapter(tabMenuAdapter);

        homeMenuViewModel = ViewModelProviders.of(this).get(HomeMenuViewModel.class);
        observeMenuViewModel();
    }

    /**
     * Observation is tied to this activity's lifecycle and is set up before loadMenus, so the
     * loaded result reaches menuObserver.
     */
    private void observeMenuViewModel() {
        homeMenuViewModel.getMenuLiveData().observe(this, menuObserver);
        homeMenuViewModel.loadMenus();
    }

    /**
     * The saved flag lets parsePushIntent skip a push that was already routed before recreation.
     * The selected index is read back in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("onSaveInstanceStateCalled", true);
        if (tabMenuAdapter != null) {
            outState.putInt(KEY_CURRENT_INDEX, tabMenuAdapter.getSelectedIndex());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are offered to the tab fragments and to both side helpers.
        contentFragmentHolder.onActivityResult(requestCode, resultCode, data);
        drawerHelper.onActivityResult(requestCode, resultCode, data);
        floatingHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 1);
    }

    /**
     * Out-of-range or negative indexes are ignored; indexOf results for missing tabs land here.
     * Picking the tab that is already shown calls onTabActivated instead of showing it again.
     * Otherwise the fragment is shown, and a contacts tab added for the first time is counted once
     * in analytics.
     */
    private void switchToTab(int index) {
        if (tabMenuItems == null || tabMenuItems.isEmpty() || index < 0 || index >= tabMenuItems.size()) {
            return;
        }
        //判断若activity是否正在关闭，直接返回
        if (ActivityUtils.isFinishing(this)) {
            return;
        }

        TabMenuItem item = tabMenuItems.get(index);
        Fragment currentFragment = contentFragmentHolder.getCurrentFragment();
        if (TextUtils.equals(contentFragmentHolder.getTabFragmentTag(item), contentFragmentHolder.getCurrentFragmentTag())
                && currentFragment != null) {
            if (currentFragment instanceof FragmentAttachListener){
                ((FragmentAttachListener) currentFragment).onTabActivated(this);
            }
            return;
        }
        if (contentFragmentHolder.showTabFragment(item, index).isFirstAdded() && item.menuType == MenuType.CONTACTS) {
            AnalyticsUtils.trackEvent("kpi_contact");
        }
    }

    /**
     * Subscribed on the Otto bus, whose posting thread is not fixed here, so badge updates are
     * moved to the UI thread.
     */
    @com.squareup.otto.Subscribe
    public void onUnreadChanged(final UnreadCountEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadBadges(event);
            }
        });
    }

    /**
     * Built on first use and reused for every later unread count.
     */
    private XTMessageDataHelper getMessageDataHelper() {
        if (messageDataHelper == null) {
            messageDataHelper = new XTMessageDataHelper(this);
        }
        return messageDataHelper;
    }

    /**
     * Sets the message badge from the local unread count (0 clears it) and the feed badge from
     * team settings. Then it applies the event's own tab and count, last, so that value wins for
     * its tab.
     */
    private void updateUnreadBadges(UnreadCountEvent event) {
        if (tabMenuAdapter == null) {
            return;
        }

        // 消息未读数
        int unReadCount = getMessageDataHelper().getUnreadCount();
        Logger.w("footer_menu_message unReadCount = " + unReadCount);
        if (unReadCount > 0) {
            tabMenuAdapter.setBadgeCount(tabMenuAdapter.indexOf(MenuType.MESSAGE), unReadCount);
        } else {
            com.melvenix.android.data.prefs.UserPrefs.getRecommendExtFriendCount();
            tabMenuAdapter.setBadgeCount(tabMenuAdapter.indexOf(MenuType.MESSAGE), 0L);
        }

        // 同事圈未读数
        if (tabMenuAdapter.hasMenu(MenuType.FEED)) {
            int teamUnreadCount = com.melvenix.android.data.prefs.TeamSettings.getInt("colleague_unread_count");
            tabMenuAdapter.setBadgeCount(tabMenuAdapter.indexOf(MenuType.FEED), teamUnreadCount);
        }

        // 设置tab上的unreadNum，值为-1表示不更新unreadNum
        if (event != null && event.tabIndex != -1 && event.unreadCount != -1) {
            tabMenuAdapter.setBadgeCount(event.tabIndex, event.unreadCount);
        }
    }

    /**
     * Shows a badge of 1 on the workbench tab only when a check-in flag is passed, the team option
     * is on and the workbench is not the selected tab; every other case clears it to 0.
     */
    public void updateWorkbenchBadge(boolean isSpCheckIn) {
        if (tabMenuAdapter == null) {
            return;
        }

        tabMenuAdapter.setBadgeCount(tabMenuAdapter.indexOf(MenuType.WORKBENCH), (isSpCheckIn && com.melvenix.android.data.prefs.TeamSettings.isSpWorkBenchUnreadCount() && tabMenuAdapter.getSelectedIndex() != tabMenuAdapter.indexOf(MenuType.WORKBENCH)) ? 1L : 0L);
    }


    /**
     * Handles only the first back press, ignoring key repeats. In order: close an open drawer, let
     * AppCenterFragment handle back, let a FragmentAttachListener fragment consume it, else move
     * the whole task to the background, so the home screen is never finished by back.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerHelper.isOpened()) {
                drawerHelper.close();
                return true;
            }

            Fragment fragment = contentFragmentHolder.getCurrentFragment();
            if (fragment instanceof AppCenterFragment) {
                ((AppCenterFragment) fragment).handleBackPressed();
                return true;
            }
            if (fragment instanceof FragmentAttachListener) {
                if (((FragmentAttachListener) fragment).onBackPressed()) {
                    return true;
                }
            }
            moveAppToBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean moveAppToBack() {
        return moveTaskToBack(true);
    }

    public Fragment getCurrentFragment() {
        return this.contentFragmentHolder.getCurrentFragment();
    }

    /**
     * Finishes the last created instance and clears the static reference, logging either outcome.
     */
    public static void finishInstance() {
        if (instance != null) {
            Logger.i("finish", "mHomeMainFragmentActivity\u8981\u5173\u95ed");
            instance.finish();
            instance = null;
        } else {
            Logger.i("finish", "mHomeMainFragmentActivity\u662f\u7a7a\u7684");
        }

    }

    /**
     * Runs an update check on the "beta" channel only for builds not on the official channel.
     */
    private void checkAppUpdate() {
        if (AppChannel.isOfficialChannel()) {
            return;
        }

        AppUpdater updater = AppUpdater.getInstance();
        updater.setChannel("beta");
        updater.setListener(null);
        updater.checkUpdate(this, true, 1);
    }


    /**
     * Runs the update check only when the intent carries no link with a host; a "start" host does
     * nothing, and any other host is normalized and opened as a deep link.
     */
    private void handleDeepLink(Intent intent) {
        if (intent == null) {
            checkAppUpdate();
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            checkAppUpdate();
            return;
        }

        String host = uri.getHost();
        if (host == null) {
            checkAppUpdate();
            return;
        }

        if (host.equals("start")) {
            return;
        }
        DeepLinkUtils.openDeepLink(this, DeepLinkUtils.normalize(uri.toString()), null);
    }

    /**
     * Fetches the public account list only when no fetch time is stored for this user (value 0 or
     * below). A successful result stores the current time, so later launches skip the request.
     */
    private void syncPublicSubscription() {
        long lastGetMyPublics = EmpPrefs.getInstance().getLong(EmpSession
                .getInstance().getUserId(), "last_subscribe_public_time");
        if (lastGetMyPublics <= 0) {
            NetDispatcher.send(new PublicAccountListRequest(), new PublicAccountListResponse(),
                    new ApiCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            NetResult btr = (NetResult) obj;
                            if (btr.isOk()) {
                                EmpPrefs.getInstance()
                                        .putLong(EmpSession.getInstance().getUserId(),
                                                "last_subscribe_public_time",
                                                System.currentTimeMillis());
                            }
                        }
                    });
        }
    }

    /**
     * When the team setting is 0, the stored ERP id is reset to 0.
     */
    private void resetErpId() {
        if (TeamSettings.getFetchErpInfoFromHome() == 0) {
            ErpModel.updateErpId(0L);
        }
    }

    /**
     * Skips the request when an agreement check date is already stored for the current user.
     * Otherwise the result is handled after a one-second delay: an agreement not yet accepted
     * opens AgreementActivity, and an accepted one records the date so later launches skip.
     */
    private void checkUserProtocol() {
        if (com.melvenix.android.data.prefs.TeamSettings
                .isAgreementCheckDate(AccountInfo.getCurrentUserId())) {
            return;
        }

        NetworkClient.getInstance().submit(new GetUserProtocolRequest()).delay(1000L,
                TimeUnit.MILLISECONDS).subscribe(new Consumer<Response<GetUserProtocolRequest
                .UserProtocolResult>>() {
            @Override
            public void accept(Response<GetUserProtocolRequest.UserProtocolResult> response)
                    throws Exception {
                // A failed call or empty result leaves nothing stored, so the check runs again on
                // the next launch.
                if (!response.isSuccess() || response.getResult()
                        == null) {
                    return;
                }
                UserProtocolInfo protocolInfo = response
                        .getResult().protocolInfo;
                if (!protocolInfo.isAgree) {
                    Intent intent = new Intent(
                            HomeMainFragmentActivity.this, AgreementActivity.class);
                    intent.putExtra("userProtocolInfo", protocolInfo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.bottom_to_top_in, R.anim.bottom_to_top_out);
                } else {
                    com.melvenix.android.data.prefs.TeamSettings
                            .setAgreementCheckDate(AccountInfo.getCurrentUserId());
                }
            }
        });
    }

    /**
     * Stores in TeamSettings whether the user has app management rights; errors leave the stored
     * value as it was.
     */
    private void checkAppAuth() {
        NetworkClient.getInstance().execute(new HasAppAuthRequest(new Response.ResponseCallback<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                handleAuthResult(aBoolean);
            }

            protected void handleAuthResult(Boolean aBoolean){
                com.melvenix.android.data.prefs.TeamSettings.setAppManager(aBoolean);
            }

            @Override
            protected void onError(NetworkException exception) {

            }
        }));
    }

    public List<CommonAdList> getCommonAdList() {
        return commonAdList;
    }


    /**
     * Routes a push message attached to the intent. It is skipped when the activity is recreated
     * from state saved by onSaveInstanceState, because the push was already routed on the first
     * creation. The serialized object is tried first, then the JSON string form.
     */
    private void parsePushIntent(Intent intent, Bundle savedInstanceState) {
        boolean isRestore = savedInstanceState != null && savedInstanceState
                .getBoolean("onSaveInstanceStateCalled", false);
        if (isRestore) {
            Logger.dp("yzj-im", "HomeMain parsePushIntent, return because isRestore = true");
            return;
        }
        PushMessage model = (PushMessage) intent.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (null == model) {
            String jsonString = intent.getStringExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE_AS_JSONSTR");
            if (!TextUtils.isEmpty(jsonString)) {
                model = PushMessage.fromJSON(jsonString);
            }
        }
        if (null == model) {
            return;
        }

        Logger.dp("yzj-im", "HomeMain parsePushIntent, do jump to target");
        PushRouter.route(this, model);
    }

    /**
     * Mirrors the first-mobile-login flag into AppPrefs' sync flag.
     */
    private void syncSettingFlag() {
        if (com.melvenix.android.data.prefs.UserPrefs.isMobileFirstLogin()) {
            com.melvenix.android.data.prefs.AppPrefs.setSyncFlag(true);
        } else {
            com.melvenix.android.data.prefs.AppPrefs.setSyncFlag(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also passed to LightAppPermissions, so its pending requests
        // receive the answers.
        LightAppPermissions.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 显示公司指引功能页
     */
    private void showCompanyGuide() {
        String url = ServerEnvConfig.host + "/cloudwork/team/index.html";
        // Opens the company guide page only for an admin, outside personal space, with the team
        // option equal to 1, and while the feature flag is set.
        if (Me.get().isAdmin() && AppState.FeatureFlags.showCompanyGuide &&
                !com.melvenix.android.data.prefs.UserPrefs.isPersonalSpace() && 1 ==
                com.melvenix.android.data.prefs.TeamSettings.getInt("company_value_guidance")) {
            WebLauncher.openUrlWithTitle(this, url, getString(R.string.contact_company_guide_title));
        }
        // The flag is cleared whether or not the page opened, so later calls do nothing until the
        // flag is set again.
        AppState.FeatureFlags.showCompanyGuide = false;
    }

    /**
     * Opens ContactCompleteNameActivity when both first-login preferences are set and the user's
     * name counts as empty by DensityUtil.isNameEmpty.
     */
    private void showCompleteNameIfNeeded() {
        if (com.melvenix.android.data.prefs.UserPrefs.isMobileFirstLoginTwo()
                && com.melvenix.android.data.prefs.UserPrefs.getShowCompleteInfo()
                && DensityUtil.isNameEmpty(Me.get().name)) {
            Intent intent = new Intent();
            intent.setClass(this, ContactCompleteNameActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 启用小云助理单聊
     */
    private void enableXiaoYunZhuLi() {

        // The request is sent only for teams with this setting and while the
        // "XiaoYunZhuLi_single_chat_enabled" preference read here is false.
        if (TeamSettings.isXiaoYunAssistantGroup()) {
            boolean firstMeet = EmpPrefs.getInstance().getBoolean("XiaoYunZhuLi_single_chat_enabled", false);
            if (!firstMeet) {
                NetworkClient.getInstance().executeWithFlag(true, new EnableXiaoYunZhuLiRequest(new Response.ResponseCallback<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        onEnabled(s);
                    }

                    protected void onEnabled(String s) {
                        EmpPrefs.getInstance().putBoolean("", "XiaoYunZhuLi_single_chat_enabled", true);
                    }

                    @Override
                    protected void onError(NetworkException exception) {

                    }
                }));
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void saveDisplayPhone(DisplayPhoneEvent e) {


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // When the window gains focus and TimeTracker is enabled, the "cold_start" timer is
        // stopped and the elapsed milliseconds are logged.
        if (hasFocus && TimeTracker.enabled) {
            long time = TimeTracker.INSTANCE.stop("cold_start");
            Log.e("asos", "yzj-display: " + time + "ms");
            // Only times strictly between 0 and 10000 ms are put into the bundle.
            if (time > 0 && time < 10000) {
                Bundle bundle = new Bundle();
                bundle.putLong("cost_time", time);
            }
        }
    }
}
