/*
 * Receives the page URL when it changes, and lets an object accept such a listener.
 */
package com.galvonex.web.view;

public interface UrlListener {
    void onUrlChanged(String url);

    interface UrlListenerAware {
        void setUrlListener(UrlListener urlListener);
    }
}
