/*
 * Wraps Android's LocationManager as a lazily created singleton. A single request registers
 * onceListener with zero minimum time and distance. That listener unregisters itself on the first
 * fix and then dispatches it. A continuous request removes any earlier registration of
 * continuousListener and then registers again with the new provider and interval. All callbacks
 * run on the main looper. A SecurityException or IllegalArgumentException from a request becomes
 * an error dispatch with code -1.
 */
package com.galvonex.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.galvonex.common.util.AppContext;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/**
 * Provider over Android's own LocationManager, a singleton like the Baidu one.
 */
public class SystemLocationProvider extends AbstractLocationProvider {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SystemLocationProvider instance;

    private static final Object lock2 = new Object();

    /**
     * Removing itself before dispatching keeps a single request to one fix, even though it was
     * registered with no minimum time or distance.
     */
    private final LocationListener onceListener = new SimpleListener() {
        @Override
        public void onLocationChanged(Location location) {
            getManager().removeUpdates(this);
            dispatchOnceLocation(convert(location));
        }
    };

    /**
     * Stays registered until stopContinuousLocation runs or startContinuousLocation replaces the
     * registration.
     */
    private final LocationListener continuousListener = new SimpleListener() {
        @Override
        public void onLocationChanged(Location location) {
            dispatchContinuousLocation(convert(location));
        }
    };

    public static SystemLocationProvider getInstance() {
        if (null == instance) {
            synchronized (lock2) {
                if (null == instance) {
                    instance = new SystemLocationProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up from the application context on every call rather than cached.
     */
    private android.location.LocationManager getManager() {
        return (android.location.LocationManager) AppContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * onlyGps true selects the GPS provider; false selects the network provider.
     */
    private String getProvider(boolean onlyGps) {
        return onlyGps ? android.location.LocationManager.GPS_PROVIDER : android.location.LocationManager.NETWORK_PROVIDER;
    }

    /**
     * The time is the moment of conversion, taken from the YZJLocation constructor, not
     * Location.getTime, and no address fields are filled.
     */
    private static YZJLocation convert(Location location) {
        YZJLocation yzjLocation = new YZJLocation(location.getLatitude(), location.getLongitude());
        yzjLocation.setAccuracy(location.getAccuracy());
        return yzjLocation;
    }

    @Override
    public void startOnceLocation(LocationConfig once) {
        setOnceConfig(once);
        try {
            // Passing the main looper means the calling thread does not need a looper of its own.
            getManager().requestLocationUpdates(getProvider(isOnceOnlyGps()), 0, 0, onceListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            dispatchOnceError(-1, "系统:单次定位失败，" + e.getMessage());
        }
    }

    @Override
    public void startContinuousLocation(LocationConfig continuous) {
        setContinuousConfig(continuous);
        scheduleTimer();
        try {
            // Clears the previous registration first, so only the new provider and interval apply
            // after a restart.
            getManager().removeUpdates(continuousListener);
            getManager().requestLocationUpdates(getProvider(isContinuousOnlyGps()), getSafeInterval(continuous), 0, continuousListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            dispatchContinuousError(-1, "系统:持续定位失败，" + e.getMessage());
        }
    }

    @Override
    public void stopOnceLocation() {
        getManager().removeUpdates(onceListener);
    }

    @Override
    public void stopContinuousLocation() {
        getManager().removeUpdates(continuousListener);
    }

    @Override
    public int getLocType() {
        return 1;
    }

    @Override
    public String getSdkVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Empty status and provider callbacks let both listeners override only onLocationChanged, so
     * disabling a provider produces no error dispatch.
     */
    private abstract static class SimpleListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
