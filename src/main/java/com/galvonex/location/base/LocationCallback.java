/*
 * Implemented by the host. The location code reports results, log lines, chosen location types and
 * status through it, and asks it for the default type.
 */
package com.galvonex.location.base;

import com.galvonex.location.data.YZJLocation;

/**
 * 宿主对定位模块的回调：定位结果、日志、默认定位类型与状态上报
 */
public interface LocationCallback {

    void onLocation(int status, String type, boolean isOnceLoc, YZJLocation yzjLocation, int errorCode, String errorMessage);

    void logMessage(String message);

    /**
     * 不大于 0 时使用默认的百度定位
     */
    int getDefaultLocType();

    void notifyLocType(int locType);

    void notifyThirdLocType(int thirdLocType);

    void sendStatus(int status, int locType);
}
