package com.galvonex.location.provider.api;

import com.galvonex.location.data.config.LocationConfig;

/**
 * A location SDK as the providers wrap it: start and stop single and continuous locating.
 */
public interface LocationProvider {

    void startOnceLocation(LocationConfig once);

    void startContinuousLocation(LocationConfig continuous);

    void stopOnceLocation();

    void stopContinuousLocation();

    /**
     * 1 system, 2 Baidu (LocationUtils.getProviderName)
     */
    int getLocType();

    String getSdkVersion();
}
