/*
 * Immutable event made of an int type and a url; the five type codes are plain ints, and
 * WebEventReceiver is the single-method interface that WebHandler extends.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

/**
 * 页面事件：类型与相关地址
 */
public class WebEvent {

    /**
     * Of these codes, PageLoadListener.asHandler acts on PAGE_STARTED, PAGE_FINISHED and
     * HISTORY_UPDATED alone.
     */
    public static final int URL_LOADING = 1;
    public static final int PAGE_STARTED = 2;
    public static final int PAGE_FINISHED = 3;
    public static final int HISTORY_UPDATED = 4;
    public static final int PAGE_ERROR = 5;

    private final int type;
    private final String url;

    public WebEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public interface WebEventReceiver {
        void onEventReceived(WebEvent event);
    }
}
