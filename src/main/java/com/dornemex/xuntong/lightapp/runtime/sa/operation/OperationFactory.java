/*
 * Maps JS method names to operation classes and builds them by reflection. A name is looked up
 * first in a static table of class names, then among classes that bridge modules, found through
 * RouteLauncher, register into a fresh map on every call. The first public constructor shaped (X,
 * Object[]) or (X) is invoked. An unknown name gives null, and so does a failure of any kind,
 * which is printed.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.IJsBridgeModule;
import com.galvonex.router.RouteLauncher;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 按 JS 调用的方法名创建操作。操作以 (activity, 宿主回调...) 构造，只收 activity 的操作以 (activity) 构造。
 * 登记的是类名：所在模块没有打进来的操作创建不出来，返回 null。
 */
public class OperationFactory {

    /**
     * Holds class names rather than Class objects, so a class is resolved only when requested and
     * a missing one fails at Class.forName.
     */
    private static final Map<String, String> OPERATIONS = new HashMap<>();

    static {
        String miniapp = "com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.";
        OPERATIONS.put("getAppInfo", miniapp + "AppInfoOperation");
        OPERATIONS.put("checkUpdate", miniapp + "CheckUpdateOperation");
        OPERATIONS.put("setNavigationBar", miniapp + "DelegatingOperation");
        OPERATIONS.put("chooseFile", miniapp + "FileListOperation");
        OPERATIONS.put("chooseImage", miniapp + "ImageChooseApi");
        OPERATIONS.put("requestTask", miniapp + "RequestTaskAbortApi");
        OPERATIONS.put("getThemeStyle", miniapp + "ThemeStyleOperation");
        String operation = "com.dornemex.xuntong.lightapp.runtime.sa.operation.";
        OPERATIONS.put("setNavigationStyle", operation + "StyleOperation");
        OPERATIONS.put("setOrientation", operation + "SetOrientationOperation");
        OPERATIONS.put("setHelpUrl", operation + "SetHelpUrlOperation");
        OPERATIONS.put("setCallbackData", operation + "SetCallbackDataOperation");
        OPERATIONS.put("screenShot", "com.galvonex.web.js.operation.ScreenShotOperation");
        OPERATIONS.put("getWatermark", "com.dornemex.xuntong.lightapp.runtime.sa.operation.WatermarkOperation");
        OPERATIONS.put("getLocation", "com.galvonex.web.location.LocationOperation");
        String portal = "com.galvonex.portal.js.operation.";
        OPERATIONS.put("changePortal", portal + "ChangePortalOperation");
        OPERATIONS.put("configPortal", portal + "ConfigPortalOperation");
        OPERATIONS.put("hidePortalHeader", portal + "HidePortalHeaderOperation");
        OPERATIONS.put("showPortalHeader", portal + "ShowPortalHeaderOperation");
        OPERATIONS.put("setPortalList", portal + "SetPortalListOperation");
    }

    public static Object createOperation(Activity activity, String operationName, Object... params) {
        String className = OPERATIONS.get(operationName);
        // 模块(IJsBridgeModule, 登记在路由上)注册的操作
        Map<String, Class<? extends AbstractOperation>> moduleOperations = new HashMap<>();
        for (IJsBridgeModule module : RouteLauncher.INSTANCE.getAllServices(IJsBridgeModule.class)) {
            module.registerBaseJsOperation(moduleOperations);
        }
        if (className == null && !moduleOperations.containsKey(operationName)) {
            return null;
        }
        try {
            // When a name is in both the static table and a module map, the static table's class
            // is used.
            Class<?> clazz = className == null ? moduleOperations.get(operationName) : Class.forName(className);
            // getConstructors returns only public constructors, in no specified order. The type of
            // the first parameter isn't checked, so a class that exposes both shapes may be built
            // either way.
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[1] == Object[].class) {
                    // params travels as one Object[] argument, for example (activity,
                    // [handlerMap]), and is not spread over parameters.
                    return constructor.newInstance(activity, params);
                }
                if (types.length == 1) {
                    return constructor.newInstance(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
