/*
 * Static helpers for location work. Readiness checks combine network state with the location
 * permission, read through the application context. Other helpers check coordinates, turn a status
 * code into a user-facing message, convert the collector's LocationData into YZJLocation, and look
 * up a provider label.
 */
package com.galvonex.location.util;

import android.content.Context;

import com.melvenix.android.util.ResourceUtils;
import com.szshuwei.x.collect.entities.LocationData;
import com.galvonex.common.util.AppContextHolder;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.permission.PermissionHelper;
import com.galvonex.permission.PermissionType;

public class LocationUtils {

    /**
     * Ready only when the network is connected and the location permission is granted; if either
     * is missing the result is false.
     */
    public static boolean isLocationServiceReady() {
        return isNetworkConnected(AppContextHolder.getAppContext()) && PermissionHelper.hasPermissions(AppContextHolder.getAppContext(), PermissionType.LOCATION);
    }

    public static boolean isNetworkConnected(Context context) {
        return ResourceUtils.isNetworkConnected(context);
    }

    public static boolean hasLocationPermission() {
        return PermissionHelper.hasPermissions(AppContextHolder.getAppContext(), PermissionType.LOCATION);
    }

    public static boolean isValidLocation(YZJLocation location) {
        // A coordinate that is exactly 0 counts as invalid, so latitude 0 with longitude 120.5
        // returns false.
        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Codes 1 to 5 map to fixed messages and any other code maps to the unknown-error text. For
     * codes 3 and 4, a non-null location adds its update time or its accuracy in meters.
     */
    public static String getLocationStatusMessage(int errorCode, YZJLocation location) {
        switch (errorCode) {
            case 2:
                return "定位无效：权限未开启";
            case 4:
                if (location == null) {
                    return "定位无效：误差范围太大";
                } else {
                    return "定位无效：误差范围太大，精度为：" + location.getAccuracy() + "米";
                }
            case 3:
                if (location == null) {
                    return "定位无效：位置超过缓存的有效期";
                } else {
                    return "定位无效：位置超过缓存的有效期,位置更新时间：" + location.getTime();
                }
            case 5:
                return "定位无效：无经纬度信息";
            case 1:
                return "定位有效";
            default:
                return "未知错误";
        }
    }

    public static YZJLocation toYZJLocation(LocationData locationData) {
        // The name field becomes the feature name and the accuracy is narrowed to float; a null
        // argument throws a NullPointerException here.
        YZJLocation yzjLocation = new YZJLocation(locationData.getLatitude(), locationData.getLongitude());
        yzjLocation.setCity(locationData.getCity());
        yzjLocation.setStreet(locationData.getStreet());
        yzjLocation.setFeatureName(locationData.getName());
        yzjLocation.setAddress(locationData.getAddress());
        yzjLocation.setAccuracy((float) locationData.getAccuracy());
        return yzjLocation;
    }

    /**
     * Returns one label for 1, another for 2, and the third label for every other value, including
     * 0 and negatives.
     */
    public static String getProviderName(int provider) {
        if (provider == 1) {
            return "高德";
        } else if (provider == 2) {
            return "百度";
        }
        return "腾讯";
    }
}
