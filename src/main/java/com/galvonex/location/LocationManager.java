/*
 * Process-wide entry point for location requests that picks one of two provider singletons by an
 * integer type and forwards calls to it. Each once or continuous request first resolves the type
 * from its config, falling back to the registered callback's default, then fetches the provider
 * and attaches the shared LocationFilter. Results, status and log lines flow back through static
 * methods to the single LocationCallback. With no callback set, those notifications are dropped.
 * The constructor runs before any callback can be assigned, so the initial type is always 2.
 */
package com.galvonex.location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvonex.log.Logger;
import com.galvonex.location.base.LocationCallback;
import com.galvonex.location.core.LocationFilter;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.ContinuousLocationListener;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.location.provider.AbstractLocationProvider;
import com.galvonex.location.provider.BaiduLocationProvider;
import com.galvonex.location.provider.SystemLocationProvider;
import com.galvonex.location.util.LocationUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class LocationManager {

    /**
     * Provider selector: 1 picks SystemLocationProvider and any other value picks
     * BaiduLocationProvider. It is atomic so that the static getter and setter see the latest
     * value across threads.
     */
    private final AtomicInteger locType = new AtomicInteger(2);
    /**
     * Single filter handed to whichever provider is active, so last-location queries keep working
     * after a provider switch.
     */
    private final LocationFilter locationCache = new LocationFilter();
    private LocationCallback callback;

    private static volatile LocationManager instance;

    private static final Object lock = new Object();

    private LocationManager() {
        locType.set(getDefaultLocType());
    }

    /**
     * Double-checked locking. The volatile instance field makes the constructed object visible to
     * threads that skip the lock.
     */
    public static LocationManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public void requestOnceLocation(OnceLocationListener listener) {
        requestOnceLocation(LocationConfig.getDefaultOnce(), listener);
    }

    public void requestOnceLocation(@NonNull LocationConfig locationConfig, OnceLocationListener listener) {
        // Resolving the type can switch providers, so getProvider must run after applyConfig.
        applyConfig(locationConfig);
        AbstractLocationProvider provider = getProvider();
        provider.requestOnceLocation(locationConfig, listener);
    }

    public void requestContinuousLocation(String key, @NonNull LocationConfig locationConfig, ContinuousLocationListener listener) {
        applyConfig(locationConfig);
        AbstractLocationProvider provider = getProvider();
        provider.requestContinuousLocation(key, locationConfig, listener);
    }

    public void stopLocation() {
        AbstractLocationProvider provider = getProvider();
        provider.stopLocation();
    }

    public void removeListener(String key) {
        AbstractLocationProvider provider = getProvider();
        provider.removeListener(key);
    }

    /**
     * Removing CLOSE_ALL clears every continuous listener, which also releases the timer and stops
     * the continuous client. stopLocation then stops the once client.
     */
    public void releaseAll() {
        AbstractLocationProvider provider = getProvider();
        provider.removeListener("CLOSE_ALL");
        provider.stopLocation();
    }

    public static void setCallback(LocationCallback callback) {
        getInstance().assignCallback(callback);
    }

    private void reset() {
        Logger.debug("YZJ_LBS", "location manager onRelease: >>> ");
        AbstractLocationProvider provider = getProvider();
        if (null != provider) {
            provider.removeListener("CLOSE_ALL");
            provider.stopLocation();
        }
    }

    private void assignCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Resets only on an actual change, and does so before updating the field, because reset acts
     * on the provider chosen by the old type.
     */
    public static void setLocType(int locType) {
        LocationManager manager = LocationManager.getInstance();
        if (manager.locType.get() != locType) {
            manager.reset();
        }
        manager.locType.set(locType);
        manager.notifyLocType(locType);
    }

    /**
     * A positive config type wins; otherwise the callback's default (or 2) is used, and 3 is then
     * mapped to 2. Example: config type 0 with no callback gives 2, config type 3 gives 2, and
     * config type 1 gives 1.
     */
    private void applyConfig(@Nullable LocationConfig locationConfig) {
        int thirdLocType = 0;
        if (null != locationConfig && locationConfig.getThirdLocType() > 0) {
            thirdLocType = locationConfig.getThirdLocType();
        }
        if (thirdLocType == 0) {
            thirdLocType = getDefaultLocType();
        }
        if (thirdLocType == 3) {
            thirdLocType = 2;
        }
        this.locType.set(thirdLocType);
        logMessage("--定位选择:" + LocationUtils.getProviderName(thirdLocType));
        notifyThirdLocType(thirdLocType);
    }

    public static int getLocType() {
        return getInstance().locType.get();
    }

    public static String getSdkVersion() {
        AbstractLocationProvider provider = getInstance().getProvider();
        return provider.getSdkVersion();
    }

    /**
     * Each call re-fetches the singleton and re-attaches the shared filter, so after a switch the
     * new provider validates against the same cache.
     */
    private AbstractLocationProvider getProvider() {
        if (locType.get() == 1) {
            SystemLocationProvider provider = SystemLocationProvider.getInstance();
            provider.setLocationFilter(locationCache);
            return provider;
        }

        BaiduLocationProvider provider = BaiduLocationProvider.getInstance();
        provider.setLocationFilter(locationCache);
        return provider;
    }

    /**
     * Static bridge that reports a result to the registered callback; it does nothing when none is
     * set.
     */
    public static void dispatchLocation(int status, String type, boolean isOnceLoc, YZJLocation yzjLocation, int errorCode, String errorMessage) {
        getInstance().notifyLocation(status, type, isOnceLoc, yzjLocation, errorCode, errorMessage);
    }

    private void notifyLocation(int status, String type, boolean isOnceLoc, YZJLocation yzjLocation, int errorCode, String errorMessage) {
        if (null != callback) {
            callback.onLocation(status, type, isOnceLoc, yzjLocation, errorCode, errorMessage);
        }
    }

    private void logMessage(String message) {
        if (null != callback) {
            callback.logMessage(message);
        }
    }

    /**
     * Treats a non-positive callback default as unset and falls back to 2.
     */
    private int getDefaultLocType() {
        if (null != callback && callback.getDefaultLocType() > 0) {
            return callback.getDefaultLocType();
        }
        return 2;
    }

    private void notifyLocType(int locType) {
        if (null != callback) {
            callback.notifyLocType(locType);
        }
    }

    private void notifyThirdLocType(int thirdLocType) {
        if (null != callback) {
            callback.notifyThirdLocType(thirdLocType);
        }
    }

    private void sendStatus(int status, int locType) {
        if (null != callback) {
            callback.sendStatus(status, locType);
        }
    }

    public static void reportStatus(int status, int locType) {
        getInstance().sendStatus(status, locType);
    }

    public YZJLocation getLastLocation() {
        return locationCache.getLastLocation();
    }

    @SuppressWarnings("unused")
    public YZJLocation getLastSavedLocation() {
        return locationCache.getLastSavedLocation();
    }

}
