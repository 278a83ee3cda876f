/*
 * Builds IYzjProvider instances from the app's own manifest meta-data. getProviders reads every
 * application-level meta-data entry, keeps those whose value is the string YZJProvider, and treats
 * each key as a class name. instantiateProvider then loads that class reflectively and type-checks
 * it. A failure on one entry is logged and skipped, so the returned list holds only the providers
 * that loaded, and a missing package yields an empty list.
 */
package com.galvonex.android.service.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 从manifest中获取IYzjProvider的实现
 * <meta-data
 * android:name="com.galvonex.melvenix.client.service.testx"
 * android:value="YZJProvider" />
 * meta-data的android:name的属性值为IYzjProvider实现类的完整类名
 * meta-data的android:value的属性值YZJProvider是固定值
 */
public final class ManifestParser {
    private static final String TAG = ManifestParser.class.getSimpleName();
    /**
     * Used only to reach the package name and the PackageManager.
     */
    private final Context context;

    public ManifestParser(Context context) {
        this.context = context;
    }

    public List<IYzjProvider> getProviders() {
        List<IYzjProvider> iYzjProviders = new ArrayList<>();
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                for (String key : appInfo.metaData.keySet()) {
                    String valueName = "YZJProvider";
                    // Only a String value equal to YZJProvider matches; any other value, including
                    // non-string meta-data, is skipped.
                    if (valueName.equals(appInfo.metaData.get(key))) {
                        //这里的key就是IYzjProvider实现类的类名
                        try {
                            // Trimming lets an android:name with stray spaces still resolve to the
                            // class.
                            String clsName = key.trim();
                            IYzjProvider provider = instantiateProvider(clsName);
                            iYzjProviders.add(provider);
                        } catch (Exception e) {
                            // Any reflective failure from instantiateProvider is caught here, so
                            // one bad entry doesn't stop the remaining keys.
                            Log.e(TAG, "parse " + e.getMessage());
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "parse " + e.getMessage());
        }
        return iYzjProviders;
    }

    /**
     * Needs an accessible no-argument constructor because it calls Class.newInstance. A missing
     * class becomes IllegalArgumentException; a failed construction, or a class that doesn't
     * implement IYzjProvider, becomes RuntimeException.
     */
    private static IYzjProvider instantiateProvider(String serviceClassName) {
        Class<?> clazz;
        try {
            clazz = Class.forName(serviceClassName);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find IYzjProvider implementation", e);
        }
        Object result;
        try {
            result = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate IYzjProvider implementation for " + clazz, e);
        }
        if (result instanceof IYzjProvider) {
            return (IYzjProvider) result;
        } else {
            throw new RuntimeException("Expected instanceof IYzjProvider, but found: " + result);
        }
    }
}
