/*
 * Receives page-load progress, and lets an object accept such a listener.
 */
package com.galvonex.web.view;

public interface ProgressListener {
    void onProgressChanged(int newProgress);

    interface ProgressListenerAware {
        void setProgressListener(ProgressListener progressListener);
    }
}
