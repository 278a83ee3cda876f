/*
 * Base class for a home module, keyed by its tag. Subclasses do their setup in init, and the host
 * builds the module's page with newForeground. The module also holds an optional route executor, a
 * mutable router map and two listener lists. postEvent and setState pass events and states to
 * those listeners along with the module's own tag, so one listener can serve several modules.
 */
package com.galvonex.module.sdk;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvonex.module.sdk.route.RouteExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个首页模块: 以 tag 区分, 前台页面是 fragment 类
 */
public abstract class Module implements ModuleHandle {

    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle args;
    private RouteExecutor routeExecutor;
    /**
     * getRouterMap returns this map itself, so callers fill and read the same instance.
     */
    private final Map<String, String> routerMap = new HashMap<>();
    private final List<ModuleEventListener> eventListeners = new ArrayList<>();
    private final List<ModuleStateListener> stateListeners = new ArrayList<>();

    public Module(String tag, Class<? extends Fragment> fragmentClass, Bundle args) {
        this.tag = tag;
        this.fragmentClass = fragmentClass;
        this.args = args;
    }

    public abstract void init(Application app);

    public String getTag() {
        return tag;
    }

    /**
     * 新建模块的前台页面, 带上创建模块时的参数
     */
    public Fragment newForeground() {
        try {
            // Calls the public no-argument constructor by reflection; a fragment class without
            // one, or an abstract class, ends in IllegalStateException with the cause kept.
            Fragment fragment = fragmentClass.newInstance();
            if (args != null) {
                // Copies args, so keys set on one fragment's Bundle never reach the stored args or
                // any other fragment.
                fragment.setArguments(new Bundle(args));
            }
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
        }
    }

    public RouteExecutor getRouteExecutor() {
        return routeExecutor;
    }

    public void setRouteExecutor(RouteExecutor routeExecutor) {
        this.routeExecutor = routeExecutor;
    }

    public Map<String, String> getRouterMap() {
        return routerMap;
    }

    @Override
    public void addEventListener(ModuleEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void addStateListener(ModuleStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeEventListener(ModuleEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void removeStateListener(ModuleStateListener listener) {
        stateListeners.remove(listener);
    }

    public void postEvent(String event, Bundle data) {
        // Listeners run on the calling thread in the order they were added; the list allows
        // duplicates, so a listener added twice hears each event twice.
        for (ModuleEventListener listener : eventListeners) {
            listener.onModuleEvent(tag, event, data);
        }
    }

    public void setState(int state) {
        for (ModuleStateListener listener : stateListeners) {
            listener.onModuleStateChanged(tag, state);
        }
    }
}
