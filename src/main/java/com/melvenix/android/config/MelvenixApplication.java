/*
 * Application that sets the static instance and initializes storage, lifecycle tracking, services,
 * the Room databases, module registries, delegates and routes at startup. OpenActivities keeps the
 * live activities in creation order. On a first launch from the launcher, it also opens the
 * privacy page. registerDelegates must run before DelegateHelper dispatches the
 * application-created event, so the registered implementations can be looked up. Static accessors
 * such as getContext and getProcessName depend on onCreate having set the instance.
 */
package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.drouter.api.DRouter;
import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.GroupSelectListActivity;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.contact.jobtitle.JobTitlePersonsActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchJobActivity;
import com.galvonex.contact.jobtitle.JobTitleSearchPersonsActivity;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.search.ingroup.SearchInGroupActivity;
import com.galvonex.newappcenter.provider.AppCenterProvider;
import com.galvonex.newappcenter.provider.AppCenterServiceProvider;
import com.galvonex.service.app.AppService;
import com.galvonex.service.appcenter.AppCenterService;
import com.galvonex.cast.delegate.CastFeatureDelegate;
import com.galvonex.cast.delegate.CastHomeResumeDelegate;
import com.galvonex.module.YzjNativeModuleProvider;
import com.galvonex.module.sdk.YzjModuleManager;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.galvonex.cast.delegate.CastLocalSchemeDelegate;
import com.galvonex.cast.delegate.CastLogoutDelegate;
import com.galvonex.cast.delegate.CastSdkInitDelegate;
import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.delegate.CastDelegate;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.delegate.FeatureValueProvider;
import com.galvonex.delegate.HomeResumedDelegate;
import com.galvonex.delegate.ILocalSchemeDelegate;
import com.galvonex.delegate.UserLogoutDelegate;
import com.galvonex.delegate.HomeCreatedDelegate;
import com.galvonex.delegate.IChatSchemeDelegate;
import com.galvonex.delegate.IExtCmdDelegate;
import com.galvonex.delegate.IGrayParamsDelegate;
import com.galvonex.delegate.INormalSchemeDelegate;
import com.galvonex.delegate.IPushDelegate;
import com.galvonex.delegate.PersonActionDelegate;
import com.galvonex.delegate.SchemeCallbackDelegate;
import com.galvonex.meeting.common.init.IMeetingBannerTipDelegate;
import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.zennoria.meeting.call.delegate.AudioLocalSchemeDelegate;
import com.zennoria.meeting.call.delegate.CallBannerTipDelegate;
import com.zennoria.meeting.call.delegate.CallMeetingNormalSchemeDelegate;
import com.zennoria.meeting.call.delegate.CallbackSchemeDelegate;
import com.zennoria.meeting.call.delegate.FeatureValueDelegate;
import com.zennoria.meeting.call.delegate.MeetingChatSchemeDelegate;
import com.zennoria.meeting.call.delegate.MeetingGrayParamsDelegate;
import com.zennoria.meeting.call.delegate.MeetingNormalSchemeDelegate;
import com.zennoria.meeting.call.delegate.UserInfoActionDelegate;
import com.zennoria.meeting.call.delegate.VideoCallUserInfoDelegate;
import com.zennoria.meeting.call.js.CallMeetingBridgeModule;
import com.zennoria.meeting.call.js.CallRouteHandler;
import com.zennoria.meeting.call.unify.CallMeetingPushImpl;
import com.galvonex.portal.delegate.PortalFeatureDelegate;
import com.galvonex.router.RouteHandlerChain;
import com.galvonex.router.registry.Route;
import com.galvonex.router.registry.RouteTable;
import com.galvonex.utils.ForeBackgroundMonitor;
import com.tencent.mmkv.MMKV;
import com.melvenix.android.data.prefs.privacy.PrivacyPrefs;
import com.galvonex.room.base.YzjRoomManager;
import com.melvenix.android.data.prefs.UserPrefs;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the app context, the current activity, the bus and the open
 * activities, and starts the app's services.
 */
public class MelvenixApplication extends EContactApplication {

    /**
     * Main-thread handler shared by the app.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until onCreate assigns it.
     */
    private static MelvenixApplication instance;

    /**
     * Otto bus with ThreadEnforcer.ANY, so events may be posted from any thread.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final OpenActivities activityManager = new OpenActivities();
    /**
     * Changed only through setCurrentActivity; the lifecycle callbacks here do not update it.
     */
    private Activity currentActivity;

    public static MelvenixApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws if called before onCreate has set the instance.
        return instance.getApplicationContext();
    }

    /**
     * The name of the process this code runs in; the package name in the main process.
     */
    public static String getProcessName() {
        // Application.getProcessName is the static platform call added in API 28. A null name
        // falls back to the package name.
        String name = Application.getProcessName();
        return name != null ? name : instance.getPackageName();
    }

    public static boolean isMainProcess() {
        // Only the process named exactly after the package counts as main; a process such as
        // "<package>:push" does not.
        return getProcessName().equals(instance.getPackageName());
    }

    /**
     * 搜索与选人的页面按 uri 登记, RouteLauncher 按 uri 打开
     */
    private static void registerPages() {
        // 选文件的页面把选中的文件作为页面结果交回
        DRouter.register("cloud://file/select/documentation/data/back", MyFileActivity.class);
        DRouter.register("cloudhub://search/main", SearchMainActivity.class);
        DRouter.register("cloudhub://search/ingroup", SearchInGroupActivity.class);
        DRouter.register("cloudhub://person/detail", XTUserInfoFragmentNewActivity.class);
        DRouter.register("cloudhub://person/select/jobtitle/search", JobTitleSearchJobActivity.class);
        DRouter.register("cloudhub://person/select/jobtitle/searchPerson", JobTitleSearchPersonsActivity.class);
        DRouter.register("cloudhub://person/select/jobtitle/allPerson", JobTitlePersonsActivity.class);
        DRouter.register("cloudhub://person/select/data/back", PersonContactsSelectActivity.class);
        DRouter.register("cloudhub://group/select/data/back", GroupSelectListActivity.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the later steps, which may reach getContext or isMainProcess.
        instance = this;
        // MMKV is initialized before the UserPrefs read below.
        MMKV.initialize(this);
        // Registered before any activity exists, so the launcher activity is tracked from its
        // creation.
        registerActivityLifecycleCallbacks(activityManager);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        registerActivityLifecycleCallbacks(ForeBackgroundMonitor.getInstance());
        // 服务的provider在第一次getService时从manifest的meta-data中读取
        YzjServices.getInstance().init(this);
        // Room 库(搜索历史、应用)按登录用户分文件
        YzjRoomManager.init(this, UserPrefs.getPrefs().getStringValue("user_uid"));
        registerPages();
        // 首页各标签页的模块
        YzjModuleManager.getInstance().init(this, new YzjNativeModuleProvider());
        // Delegates are registered before DelegateHelper dispatches the application-created event
        // at the end. Implementations such as CastSdkInitDelegate are therefore found.
        registerDelegates();
        registerRoutes();
        // isMainProcess lets the delegates tell the main process apart from others.
        DelegateHelper.INSTANCE.parseApplicationCreated(this, isMainProcess());
    }

    /**
     * 各模块的 delegate 注册到路由, DelegateHelper 按接口取出全部实现
     */
    private static void registerDelegates() {
        // 会议: 各入口的 scheme、个人页的呼叫、首页创建后的呼叫检查、企业参数、会议横幅、推送和 JS 操作
        DRouter.register(INormalSchemeDelegate.class, new MeetingNormalSchemeDelegate());
        // Several implementations may share one interface, as with the two scheme delegates here.
        // DelegateHelper collects all of them.
        DRouter.register(INormalSchemeDelegate.class, new CallMeetingNormalSchemeDelegate());
        DRouter.register(IChatSchemeDelegate.class, new MeetingChatSchemeDelegate());
        DRouter.register(ILocalSchemeDelegate.class, new AudioLocalSchemeDelegate());
        DRouter.register(SchemeCallbackDelegate.class, new CallbackSchemeDelegate());
        DRouter.register(HomeCreatedDelegate.class, new com.zennoria.meeting.call.delegate.HomeCreatedDelegate());
        DRouter.register(PersonActionDelegate.class, new UserInfoActionDelegate());
        DRouter.register(PersonActionDelegate.class, new VideoCallUserInfoDelegate());
        DRouter.register(FeatureValueProvider.class, new FeatureValueDelegate());
        DRouter.register(IGrayParamsDelegate.class, new MeetingGrayParamsDelegate());
        DRouter.register(IMeetingBannerTipDelegate.class, new CallBannerTipDelegate());
        // One instance is registered under both IExtCmdDelegate and IPushDelegate, so both lookups
        // reach the same object and state.
        CallMeetingPushImpl callPush = new CallMeetingPushImpl();
        DRouter.register(IExtCmdDelegate.class, callPush);
        DRouter.register(IPushDelegate.class, callPush);
        DRouter.register(IJsBridgeModule.class, new CallMeetingBridgeModule());
        DRouter.register(ApplicationCreatedDelegate.class, new CastSdkInitDelegate());
        DRouter.register(CastDelegate.class, new CastFeatureDelegate());
        DRouter.register(HomeResumedDelegate.class, new CastHomeResumeDelegate());
        DRouter.register(ILocalSchemeDelegate.class, new CastLocalSchemeDelegate());
        DRouter.register(UserLogoutDelegate.class, new CastLogoutDelegate());
        // Second FeatureValueProvider, alongside the meeting one above.
        DRouter.register(FeatureValueProvider.class, new PortalFeatureDelegate());
        DRouter.register(AppService.class, new AppCenterProvider());
        DRouter.register(AppCenterService.class, new AppCenterServiceProvider());
    }

    /**
     * 应用内地址(cloudhub://, cloud://)交给路由处理者链, 其中的页面表在模块加载后读取; 创建直播另有处理者
     * 页面表的页面也按 uri 登记, 由路由直接打开, 页面的结果交回调用方的回调
     */
    private static void registerRoutes() {
        RouteHandlerChain chain = new RouteHandlerChain();
        for (Route route : RouteTable.getRoutes()) {
            // Each route-table page is registered under its own URL.
            DRouter.register(route.url, route.activityClass);
        }
        DRouter.register("cloudhub://.*", chain);
        DRouter.register("cloud://.*", chain);
        // Live creation has its own handler besides the generic cloudhub pattern.
        DRouter.register("cloudhub://createLive", new CallRouteHandler());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Bus getBus() {
        return bus;
    }

    public OpenActivities getActivityManager() {
        return activityManager;
    }

    /**
     * The activities created and not yet destroyed, oldest first.
     */
    public static class OpenActivities extends LifecycleAdapter {
        /**
         * Creation order is kept; destroyed or removed activities are dropped.
         */
        private final List<Activity> activities = new ArrayList<>();

        /**
         * 首次启动时, 第一个页面(桌面图标打开的首页)先打开隐私协议页: 同意后留在首页, 确认不同意则关闭首页退出
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // All four conditions must hold. No tracked activity yet means this is the first of
            // the process. A null saved state means it is not a re-creation. The launcher category
            // means it came from the launcher icon. Finally, the privacy terms are not yet agreed.
            // The activity must be a ComponentActivity for the cast below.
            if (activities.isEmpty() && savedInstanceState == null && activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                    && !PrivacyPrefs.isPrivacyAgreed()) {
                ((ComponentActivity) activity).getActivityResultRegistry().register("start_privacy",
                        new ActivityResultContracts.StartActivityForResult(), result -> {
                            // Any result other than RESULT_OK, including backing out of the
                            // privacy page, finishes the launcher activity.
                            if (result.getResultCode() != Activity.RESULT_OK) {
                                activity.finish();
                            }
                        }).launch(new Intent(activity, StartPrivacyActivity.class));
            }
            // Added after the check, so the emptiness test reflects the activities that existed
            // before this one.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        public void removeActivity(Activity activity) {
            // Lets callers drop an activity before it is destroyed; removing an absent one does
            // nothing.
            activities.remove(activity);
        }
    }

    /**
     * Empty defaults, so subclasses override only the lifecycle callbacks they need.
     */
    abstract static class LifecycleAdapter implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
