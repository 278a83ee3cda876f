package com.galvonex.location.listener;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/**
 * Answer to a single location request: one of the two methods is called once.
 */
public interface OnceLocationListener {

    void onReceivedOnceLocation(int locType, LocationConfig config, YZJLocation yzjLocation);

    void onError(int locType, LocationConfig config, int errorCode, String errorInfo);
}
