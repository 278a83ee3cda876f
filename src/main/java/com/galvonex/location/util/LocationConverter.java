/*
 * Maps Baidu BDLocation results onto YZJLocation and turns Baidu locType codes into error
 * messages.
 */
package com.galvonex.location.util;

import com.baidu.location.BDLocation;
import com.galvonex.location.data.YZJLocation;

/**
 * Turns Baidu SDK results into YZJLocation, and Baidu result codes into messages.
 */
public class LocationConverter {

    /**
     * The address is copied only when it was requested (setIsNeedAddress).
     */
    public static YZJLocation convert(BDLocation bdLocation, boolean withAddress) {
        YZJLocation location = new YZJLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
        // Baidu's radius becomes the accuracy. The fix time comes from the YZJLocation
        // constructor, and featureName is never set here.
        location.setAccuracy(bdLocation.getRadius());
        if (withAddress) {
            location.setCity(bdLocation.getCity());
            location.setStreet(bdLocation.getStreet());
            location.setAddress(bdLocation.getAddrStr());
        }
        return location;
    }

    /**
     * Codes 62, 63, 167 and 505 have fixed messages. Any other code falls to the default branch
     * with the number appended, so 68 gives the generic message ending in 68.
     */
    public static String getLocTypeMessage(int locType) {
        switch (locType) {
            case 62:
                return "百度:无法获取有效定位依据，请检查定位权限与网络";
            case 63:
                return "百度:网络异常，没有成功向服务器发起请求";
            case 167:
                return "百度:服务端定位失败，请检查定位权限";
            case 505:
                return "百度:AK不存在或者非法";
            default:
                return "百度:定位失败，错误码：" + locType;
        }
    }
}
