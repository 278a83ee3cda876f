package com.galvonex.web.ui;

import com.dornemex.xuntong.lightapp.runtime.sa.host.RuntimeHost;

/**
 * Page callbacks a delegate exposes on top of the runtime host contract.
 */
public interface WebPageCallback extends RuntimeHost {

    void setAppInfo(String appId, String urlParams);

    void onClose();
}
