/*
 * Listener for a mini-app widget, receiving named events with a data string and plain notices.
 */
package com.galvonex.web.miniapp.widget;

public interface MiniAppWidgetCallback {
    void onEvent(String name, String data);

    void onNotice(String notice);
}
