package com.galvonex.location.core;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.util.LocationUtils;

/**
 * Checks each fix before it reaches the listeners and keeps the last ones. The status codes are
 * those of LocationUtils.getLocationStatusMessage: 1 valid, 2 no permission, 3 older than the
 * cache period, 4 error radius too large, 5 no coordinates.
 */
public class LocationFilter {

    /** A fix older than this is a stale cache. */
    private static final long CACHE_PERIOD = 1000 * 60 * 2;
    /** Error radius in metres above which a fix is low accuracy. */
    private static final float MAX_ACCURACY = 1000;

    private YZJLocation lastLocation;
    private YZJLocation lastSavedLocation;

    public synchronized int check(YZJLocation location, LocationConfig config) {
        int status = getStatus(location);
        if (status != 5) {
            lastLocation = location;
        }
        if (status == 1) {
            lastSavedLocation = location;
        }
        return status;
    }

    private int getStatus(YZJLocation location) {
        if (!LocationUtils.isValidLocation(location)) {
            return 5;
        }
        if (!LocationUtils.hasLocationPermission()) {
            return 2;
        }
        if (System.currentTimeMillis() - location.getTime() > CACHE_PERIOD) {
            return 3;
        }
        if (location.getAccuracy() > MAX_ACCURACY) {
            return 4;
        }
        return 1;
    }

    /**
     * The last fix that had coordinates, valid or not.
     */
    public synchronized YZJLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * The last fix that passed the check.
     */
    public synchronized YZJLocation getLastSavedLocation() {
        return lastSavedLocation;
    }
}
