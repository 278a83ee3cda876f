/*
 * Concrete provider built on the SDK's LocationClient, kept as a process-wide singleton with
 * separate clients for one-shot and continuous requests. Each start call lazily creates its
 * client, records the config in the base class and builds a fresh option set. It then swaps in its
 * result listener, starts or restarts the client and triggers an online or offline request. The
 * two listeners map each SDK result code to a base-class dispatch call: accepted codes become
 * converted locations and all others become errors.
 */
package com.galvonex.location.provider;

import androidx.annotation.NonNull;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galvonex.common.util.AppContext;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.util.LocationConverter;

public class BaiduLocationProvider extends AbstractLocationProvider {

    private LocationClient onceClient;
    private LocationClient continuousClient;

    private static volatile BaiduLocationProvider instance;

    private static final Object lock2 = new Object();

    /**
     * Codes 61 and 161 count as success; 66 and 65 count only when offline mode is enabled. Any
     * other code is reported as an error carrying that code, and a null result becomes error -2.
     */
    private final BDAbstractLocationListener onceListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null == bdLocation) {
                dispatchOnceError(-2, "百度:单次定位失败，location == null");
                return;
            }

            int locType = bdLocation.getLocType();

            boolean enableOffline = isOnceOfflineEnabled();
            if (locType == 61 || locType == 161) {//定位成功
                // The conversion flag is set only when offline mode is off. Results with the
                // offline codes below always pass false.
                YZJLocation location = LocationConverter.convert(bdLocation, !enableOffline);
                dispatchOnceLocation(location);
            } else if (enableOffline && (locType == 66 || locType == 65)) {
                YZJLocation location = LocationConverter.convert(bdLocation, false);
                dispatchOnceLocation(location);
            } else {
                String message = LocationConverter.getLocTypeMessage(locType);
                dispatchOnceError(locType, message);
            }
        }
    };

    private final BDAbstractLocationListener continuousListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (null == bdLocation) {
                dispatchContinuousError(-2, "百度:持续定位失败，location == null");
                return;
            }

            int locType = bdLocation.getLocType();
            boolean enableOffline = isContinuousOfflineEnabled();
            // GPS-only mode accepts only code 61, so a 161 result falls through to the offline
            // check or to an error. Example: with GPS-only on and offline off, code 161 gives
            // dispatchContinuousError(161, ...).
            if (isContinuousOnlyGps() && locType == 61) {
                YZJLocation location = LocationConverter.convert(bdLocation, false);
                dispatchContinuousLocation(location);
            } else if (!isContinuousOnlyGps() && (locType == 61 || locType == 161)) {
                YZJLocation location = LocationConverter.convert(bdLocation, !enableOffline);
                dispatchContinuousLocation(location);
            } else if (enableOffline && (locType == 66 || locType == 65)) {
                YZJLocation location = LocationConverter.convert(bdLocation, false);
                dispatchContinuousLocation(location);
            } else {
                String message = LocationConverter.getLocTypeMessage(locType);
                dispatchContinuousError(locType, message);
            }
        }
    };

    private void startOnceClient(@NonNull LocationConfig onceConfig) {
        if (null == onceClient) {
            onceClient = new LocationClient(AppContext.getContext());
        }

        // Stored before the option is built, because the isOnce helpers read the stored config.
        setOnceConfig(onceConfig);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(isOnceOnlyGps() ? LocationClientOption.LocationMode.Device_Sensors : LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setLocationNotify(false);
        // A zero scan span together with once mode asks for a single fix. Address lookup is
        // requested only when offline mode is off.
        option.setScanSpan(0);
        option.setOnceLocation(true);
        option.setIsNeedAddress(!isOnceOfflineEnabled());
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.disableCache(true);
        option.setTimeOut(1000 * 6);

        onceClient.setLocOption(option);

        // The listener is detached and re-attached so that a reused client holds it only once
        // across repeated starts.
        onceClient.unRegisterLocationListener(onceListener);
        onceClient.registerLocationListener(onceListener);
        // Restart applies the new options to a running client; a stopped client is started
        // instead.
        if (onceClient.isStarted()) {
            onceClient.restart();
        } else {
            onceClient.start();
        }
        if (isOnceOfflineEnabled()) {
            onceClient.requestOfflineLocation();
        } else {
            onceClient.requestLocation();
        }
    }

    private void startContinuousClient(@NonNull LocationConfig continuousConfig) {
        if (null == continuousClient) {
            continuousClient = new LocationClient(AppContext.getContext());
        }

        setContinuousConfig(continuousConfig);

        // Runs after setContinuousConfig because the timer interval is derived from the stored
        // continuous config.
        scheduleTimer();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(isContinuousOnlyGps() ? LocationClientOption.LocationMode.Device_Sensors : LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        // Uses the base-class safe interval, capped at 60 s (3 s without a config), which is the
        // same value the throttle check uses.
        option.setScanSpan(getSafeInterval(continuousConfig));
        option.setLocationNotify(true);
        option.setOnceLocation(false);
        option.setIsNeedAddress(!isContinuousOfflineEnabled());
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        option.disableCache(true);
        option.setTimeOut(1000 * 6);

        continuousClient.setLocOption(option);

        continuousClient.unRegisterLocationListener(continuousListener);
        continuousClient.registerLocationListener(continuousListener);
        if (continuousClient.isStarted()) {
            continuousClient.restart();
        } else {
            continuousClient.start();
        }
        if (isContinuousOfflineEnabled()) {
            continuousClient.requestOfflineLocation();
        } else {
            continuousClient.requestLocation();
        }
    }

    public static BaiduLocationProvider getInstance() {
        if (null == instance) {
            synchronized (lock2) {
                if (null == instance) {
                    instance = new BaiduLocationProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public void startOnceLocation(LocationConfig once) {
        startOnceClient(once);
    }

    @Override
    public void startContinuousLocation(LocationConfig continuous) {
        startContinuousClient(continuous);
    }

    @Override
    public void stopOnceLocation() {
        // Read into a local so the null check and the stop act on the same reference.
        LocationClient onceClient = this.onceClient;
        if (null != onceClient) {
            stopClient(onceClient, onceListener);
        }
    }

    @Override
    public void stopContinuousLocation() {
        LocationClient continuousClient = this.continuousClient;
        if (null != continuousClient) {
            stopClient(continuousClient, continuousListener);
        }
    }

    /**
     * Detaches the listener before stopping, so no further results from this client reach
     * dispatch.
     */
    private void stopClient(LocationClient client, BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
        client.stop();
    }

    /**
     * Fixed type 2, matching how the manager selects this provider for any type other than 1.
     */
    @Override
    public int getLocType() {
        return 2;
    }

    @Override
    public String getSdkVersion() {
        return "9.1.9";
    }
}
