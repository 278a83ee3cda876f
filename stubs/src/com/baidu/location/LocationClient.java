// Stand-in for the Baidu location SDK's LocationClient: a device stand-in that reports Android's
// last known location (LocationManager; GPS only in Device_Sensors mode), or none, to the
// registered listeners on the main thread: once per request, and every scan span (from 1000 ms)
// while started unless set to locate once. Coordinates are as Android gives them.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report(false);
            handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        if (!option.onceLocation && option.scanSpan >= 1000) {
            handler.postDelayed(scan, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void restart() {
        stop();
        start();
    }

    public void requestLocation() {
        if (started) {
            handler.post(() -> report(false));
        }
    }

    public void requestOfflineLocation() {
        if (started) {
            handler.post(() -> report(true));
        }
    }

    private void report(boolean offline) {
        BDLocation result = locate(offline);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    /**
     * Only Android's last known fix is read and no new one is requested, unlike the Baidu SDK,
     * which runs a fresh positioning. A device with no cached fix therefore reports no location on
     * every call.
     */
    private BDLocation locate(boolean offline) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsOnly = option.locationMode == LocationClientOption.LocationMode.Device_Sensors;
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null && !gpsOnly) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // No location permission: reported as no location.
        }
        if (location == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0);
        }
        int type;
        if (offline) {
            type = BDLocation.TypeOffLineLocation;
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            type = BDLocation.TypeGpsLocation;
        } else {
            type = BDLocation.TypeNetWorkLocation;
        }
        return new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }
}
