package com.melvenix.android.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.didi.drouter.api.DRouter;
import com.galvonex.android.service.base.YzjServices;
import com.galvonex.newappcenter.provider.AppCenterProvider;
import com.galvonex.newappcenter.provider.AppCenterServiceProvider;
import com.galvonex.service.app.AppService;
import com.galvonex.service.appcenter.AppCenterService;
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

    private static MelvenixApplication instance;

    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final OpenActivities activityManager = new OpenActivities();
    private Activity currentActivity;

    public static MelvenixApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The name of the process this code runs in; the package name in the main process.
     */
    public static String getProcessName() {
        String name = Application.getProcessName();
        return name != null ? name : instance.getPackageName();
    }

    public static boolean isMainProcess() {
        return getProcessName().equals(instance.getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(activityManager);
        // 服务的provider在第一次getService时从manifest的meta-data中读取
        YzjServices.getInstance().init(this);
        // 应用中心的服务注册到路由, AppServiceFacade 与 AppCenterHelper 由此取用
        DRouter.register(AppService.class, new AppCenterProvider());
        DRouter.register(AppCenterService.class, new AppCenterServiceProvider());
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
        private final List<Activity> activities = new ArrayList<>();

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }
    }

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
