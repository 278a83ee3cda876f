/*
 * Mutable set of location request options with plain getters and setters, plus two static
 * factories that return preset instances. getDefaultContinuous and getDefaultOnce differ only in
 * the locating interval, 3000 versus 0. Neither factory sets the third-party type or the GPS-only
 * flag, so both stay at their field defaults of 0 and false.
 */
package com.galvonex.location.data.config;

import com.galvonex.location.base.IProguardKeeper;

public class LocationConfig implements IProguardKeeper {

    /**
     * 是否启用低精度
     */
    private boolean mEnableLowAccuracy;
    /**
     * 是否支持离线定位
     */
    private boolean mEnableOffline;
    /**
     * 连续定位时间间隔，默认3000。<p>(单次定位时间间隔设置为0)
     */
    private int mLocatingInterval = 3000;
    /**
     * 是否校验全国定位权限
     */
    private boolean mCheckGlobalLocPerm;
    /**
     * 第三方定位类型
     */
    private int mThirdLocType;
    /**
     * 只使用GPS
     */
    private boolean mOnlyGps;

    public LocationConfig() {
    }

    public boolean isEnableLowAccuracy() {
        return mEnableLowAccuracy;
    }

    public void setEnableLowAccuracy(boolean enableLowAccuracy) {
        mEnableLowAccuracy = enableLowAccuracy;
    }

    public boolean isEnableOffline() {
        return mEnableOffline;
    }

    public void setEnableOffline(boolean enableOffline) {
        this.mEnableOffline = enableOffline;
    }

    public int getLocatingInterval() {
        return mLocatingInterval;
    }

    public void setLocatingInterval(int locatingInterval) {
        this.mLocatingInterval = locatingInterval;
    }

    public boolean isCheckGlobalLocPerm() {
        return mCheckGlobalLocPerm;
    }

    public void setCheckGlobalLocPerm(boolean checkGlobalLocPerm) {
        this.mCheckGlobalLocPerm = checkGlobalLocPerm;
    }

    public int getThirdLocType() {
        return mThirdLocType;
    }

    public void setThirdLocType(int thirdLocType) {
        this.mThirdLocType = thirdLocType;
    }

    public boolean isOnlyGps() {
        return mOnlyGps;
    }

    public void setOnlyGps(boolean onlyGps) {
        mOnlyGps = onlyGps;
    }

    /**
     * Continuous preset: low accuracy, offline and the permission check are off and the interval
     * is 3000, which is also the field default, so a fresh instance already holds the same values.
     */
    public static LocationConfig getDefaultContinuous() {
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setEnableLowAccuracy(false);
        locationConfig.setEnableOffline(false);
        locationConfig.setCheckGlobalLocPerm(false);
        locationConfig.setLocatingInterval(3000);
        return locationConfig;
    }

    /**
     * Single-shot preset: the same flags as the continuous one, but the interval is 0, which the
     * field comment marks as the one-off case; each call returns a new instance, so a caller can
     * change it without affecting others.
     */
    public static LocationConfig getDefaultOnce() {
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setEnableLowAccuracy(false);
        locationConfig.setEnableOffline(false);
        locationConfig.setLocatingInterval(0);
        locationConfig.setCheckGlobalLocPerm(false);
        return locationConfig;
    }
}
