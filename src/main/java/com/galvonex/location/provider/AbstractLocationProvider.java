/*
 * Base class with the listener bookkeeping shared by concrete providers. Once listeners are kept
 * in a list and notified together, while continuous listeners are kept by key in a map. Subclasses
 * start their client, store the config through setOnceConfig or setContinuousConfig, and call the
 * dispatch methods with results. Dispatch validates each location with the shared LocationFilter
 * before fanning it out. For continuous tracking, a LocationTimer receives the current keys and
 * throttles deliveries that arrive sooner than the safe interval. It also calls
 * onContinuousTimeout so that a stalled key gets an error and is re-requested.
 */
package com.galvonex.location.provider;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melvenix.android.util.ResourceUtils;
import com.galvonex.log.Logger;
import com.galvonex.location.core.LocationFilter;
import com.galvonex.location.core.LocationTimer;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.ContinuousLocationListener;
import com.galvonex.location.listener.OnceLocationListener;
import com.galvonex.location.provider.api.LocationProvider;
import com.galvonex.location.util.LocationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractLocationProvider implements LocationProvider, LocationTimer.TimerListener {

    /**
     * Set by the manager before each request. When it is null, dispatch skips validation and
     * delivers every location.
     */
    private LocationFilter locationFilter;

    private LocationConfig onceConfig;
    private LocationConfig continuousConfig;
    private Map<String, ContinuousLocationListener> continuousListeners;
    private List<OnceLocationListener> onceListeners;
    private LocationTimer timer;

    /**
     * Static, so it is shared by every provider subclass. It guards the continuous map, while once
     * listeners use the instance monitor.
     */
    private static final Object lock = new Object();

    AbstractLocationProvider() {
    }

    public AbstractLocationProvider setLocationFilter(LocationFilter locationFilter) {
        this.locationFilter = locationFilter;
        return this;
    }

    /**
     * The interval is twice the locating interval, but at least 30 s for GPS-only and 15 s
     * otherwise. Example: a 10 s interval gives max(20000, 15000) = 20000 ms, and a 5 s GPS-only
     * interval gives 30000 ms. The continuous config must be stored before this runs.
     */
    void scheduleTimer() {
        boolean isGps = isContinuousOnlyGps();
        int interval = Math.max(getContinuousConfig().getLocatingInterval() * 2, isGps ? 1000 * 30 : 1000 * 15);
        if (null == timer) {
            timer = new LocationTimer(interval, this);
        } else {
            timer.setInterval(interval);
        }
    }

    public List<OnceLocationListener> getOnceListeners() {
        if (onceListeners == null) {
            onceListeners = new ArrayList<>();
        }
        return onceListeners;
    }

    public Map<String, ContinuousLocationListener> getContinuousListeners() {
        if (null == continuousListeners) {
            continuousListeners = new ConcurrentHashMap<>();
        }
        return continuousListeners;
    }

    /**
     * A location passes when the filter returns status 1, or status 4 if low accuracy is allowed;
     * otherwise it becomes a -2 error with a message built from the status. The list is copied and
     * cleared before the callbacks run, so each once listener fires at most once, and a listener
     * that requests again from its callback is kept for the next fix.
     */
    synchronized void dispatchOnceLocation(YZJLocation location) {
        if (null != locationFilter) {
            int status = locationFilter.check(location, getOnceConfig());
            boolean isLowAccuracy = isOnceLowAccuracy();
            boolean isValid = status == 1 || isLowAccuracy && status == 4;
            if (!isValid) {
                dispatchOnceError(-2, LocationUtils.getLocationStatusMessage(status, location));
                return;
            }
        }

        List<OnceLocationListener> list = new ArrayList<>(getOnceListeners());
        getOnceListeners().clear();

        if (!ResourceUtils.isEmpty(list)) {
            for (OnceLocationListener listener : list) {
                if (null != listener) {
                    listener.onReceivedOnceLocation(getLocType(), getOnceConfig(), location);
                }
            }
        }

        // Stops the once client only if a listener was notified and none re-registered during the
        // callbacks.
        if (!ResourceUtils.isEmpty(list) && ResourceUtils.isEmpty(getOnceListeners())) {
            stopLocation();
        }
    }

    synchronized void dispatchOnceError(int code, String message) {
        List<OnceLocationListener> list = new ArrayList<>(getOnceListeners());
        getOnceListeners().clear();

        if (!ResourceUtils.isEmpty(list)) {
            for (OnceLocationListener listener : list) {
                if (null != listener) {
                    listener.onError(getLocType(), getOnceConfig(), code, message);
                }
            }
        }

        if (!ResourceUtils.isEmpty(list) && ResourceUtils.isEmpty(getOnceListeners())) {
            stopLocation();
        }
    }

    /**
     * The throttle runs before validation, so a too-early fix is dropped silently instead of being
     * reported as an error. Listeners stay registered, and every key receives each accepted
     * location.
     */
    synchronized void dispatchContinuousLocation(YZJLocation location) {
        if (isTooFrequent()) {
            Logger.debug("YZJ_LBS", LocationUtils.getProviderName(getLocType()) + ":持续定位的响应频率过快，已拦截.");
            return;
        }

        if (null != locationFilter) {
            int status = locationFilter.check(location, getContinuousConfig());
            boolean isLowAccuracy = isContinuousLowAccuracy();
            boolean isValid = status == 1 || isLowAccuracy && status == 4;
            if (!isValid) {
                dispatchContinuousError(-2, LocationUtils.getLocationStatusMessage(status, location));
                return;

            }
        }

        Map<String, ContinuousLocationListener> map = getContinuousListeners();
        updateTimerKeys(map);
        Collection<ContinuousLocationListener> list = map.values();
        if (!ResourceUtils.isEmpty(list)) {
            for (ContinuousLocationListener listener : list) {
                if (listener != null) {
                    listener.onReceivedContinuousLocation(getLocType(), getContinuousConfig(), location);
                }
            }
        }
    }

    synchronized void dispatchContinuousError(int code, String message) {
        if (isTooFrequent()) {
            Logger.debug("YZJ_LBS", LocationUtils.getProviderName(getLocType()) + ":持续定位的响应频率过快，已拦截.");
            return;
        }

        Map<String, ContinuousLocationListener> map = getContinuousListeners();
        updateTimerKeys(map);

        Collection<ContinuousLocationListener> list = map.values();
        if (!ResourceUtils.isEmpty(list)) {
            for (ContinuousLocationListener listener : list) {
                if (listener != null) {
                    listener.onError(getLocType(), getContinuousConfig(), code, message);
                }
            }
        }
    }


    /**
     * Stops only the once client. Continuous tracking ends through removeListener when the map
     * becomes empty.
     */
    public void stopLocation() {
        stopOnceLocation();
    }

    /**
     * The CLOSE_ALL key empties the map, so the per-key timer removal is skipped, and the empty
     * check below then releases the timer and stops the continuous client. An empty or null key
     * changes nothing but still triggers that check.
     */
    public void removeListener(String key) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(key)) {
                Map<String, ContinuousLocationListener> map = getContinuousListeners();
                if (TextUtils.equals(key, "CLOSE_ALL")) {
                    map.clear();
                }
                if (map.size() > 0 && map.containsKey(key)) {
                    map.remove(key);
                    removeTimerKey(key);
                }
            }
        }
        if (getContinuousListeners().size() <= 0) {
            stopTimer();
            stopContinuousLocation();
        }
    }

    private void stopTimer() {
        if (null != timer) {
            timer.onRelease();
        }
    }

    private void removeTimerKey(String key) {
        if (null != timer) {
            timer.removeKey(key);
        }
    }

    private void updateTimerKeys(Map<String, ContinuousLocationListener> map) {
        if (null != timer) {
            timer.updateKeys(map.keySet());
        }
    }

    synchronized void setOnceConfig(@Nullable LocationConfig onceConfig) {
        this.onceConfig = onceConfig != null ? onceConfig : LocationConfig.getDefaultOnce();
    }

    synchronized void setContinuousConfig(@Nullable LocationConfig continuousConfig) {
        this.continuousConfig = continuousConfig != null ? continuousConfig : LocationConfig.getDefaultContinuous();
    }

    public void requestOnceLocation(LocationConfig onceConfig, OnceLocationListener listener) {
        synchronized (this) {
            getOnceListeners().add(listener);
        }
        startOnceLocation(onceConfig);
        Logger.info("LocationManager", "requestOnceLocation.");
    }

    /**
     * Order: the listener is stored, the timer is reset, continuous location is started, and then
     * the timer receives the updated key set. A repeated key replaces the earlier listener.
     */
    public void requestContinuousLocation(String key, LocationConfig continuousConfig, ContinuousLocationListener listener) {
        synchronized (lock) {
            getContinuousListeners().put(key, listener);
        }
        resetTimer();
        startContinuousLocation(continuousConfig);
        updateTimerKeys(getContinuousListeners());
        Logger.info("LocationManager", "requestContinuousLocation.");
    }

    boolean isOnceOnlyGps() {
        return getOnceConfig() != null && getOnceConfig().isOnlyGps();
    }

    boolean isContinuousOnlyGps() {
        return getContinuousConfig() != null && getContinuousConfig().isOnlyGps();
    }

    boolean isOnceOfflineEnabled() {
        return getOnceConfig() != null && getOnceConfig().isEnableOffline();
    }

    boolean isContinuousOfflineEnabled() {
        return getContinuousConfig() != null && getContinuousConfig().isEnableOffline();
    }

    boolean isOnceLowAccuracy() {
        return getOnceConfig() != null && getOnceConfig().isEnableLowAccuracy();
    }

    boolean isContinuousLowAccuracy() {
        return getContinuousConfig() != null && getContinuousConfig().isEnableLowAccuracy();
    }

    private void resetTimer() {
        if (null != timer) {
            timer.reset();
        }
    }

    /**
     * Caps the interval at 60 s and uses 3 s when there is no config. Example: 90000 ms becomes
     * 60000, while 5000 stays 5000.
     */
    int getSafeInterval(@Nullable LocationConfig config) {
        return null != config ? Math.min(1000 * 60, config.getLocatingInterval()) : 1000 * 3;
    }

    /**
     * Returns false until both a timer and a continuous config exist, so the first continuous
     * results are never throttled.
     */
    private boolean isTooFrequent() {
        if (null != timer && getContinuousConfig() != null) {
            return timer.checkTooFrequent(getSafeInterval(getContinuousConfig()));
        }
        return false;
    }

    private LocationConfig getOnceConfig() {
        return onceConfig;
    }

    private LocationConfig getContinuousConfig() {
        return continuousConfig;
    }

    /**
     * Holding the static lock, reports error 10000 to the key's listener unless that would be too
     * frequent. It then re-registers the listener with the current config, which resets the timer
     * and restarts the continuous client.
     */
    @Override
    public void onContinuousTimeout(String key) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(key)) {
                Logger.debug("YZJ_LBS", "reset sdk for continuous loc timeout:" + key);
                Map<String, ContinuousLocationListener> map = getContinuousListeners();
                if (map.size() > 0 && map.containsKey(key)) {
                    ContinuousLocationListener listener = map.get(key);
                    if (null != listener) {
                        if (!isTooFrequent()) {
                            listener.onError(getLocType(), getContinuousConfig(), 10000, "timeout reset");
                        }
                        requestContinuousLocation(key, getContinuousConfig(), listener);
                        Logger.debug("YZJ_LBS", "requestContinuousLocation reset:" + key);
                    }
                }
            }
        }
    }
}
