package com.galvonex.location.listener;

import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;

/**
 * Answer to a continuous location request: called on every update until the listener is removed.
 */
public interface ContinuousLocationListener {

    void onReceivedContinuousLocation(int locType, LocationConfig config, YZJLocation yzjLocation);

    void onError(int locType, LocationConfig config, int errorCode, String errorInfo);
}
