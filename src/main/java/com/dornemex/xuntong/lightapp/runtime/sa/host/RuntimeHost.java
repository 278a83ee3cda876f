package com.dornemex.xuntong.lightapp.runtime.sa.host;

/**
 * 运行页面的宿主
 */
public interface RuntimeHost {

    /**
     * 宿主类型码，未知为 -1
     */
    int getHostCode();

    /**
     * Called without arguments; what it reacts to is left to the host.
     */
    void onHostEvent();
}
