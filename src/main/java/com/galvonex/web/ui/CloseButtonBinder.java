/*
 * Drives a close control for a web page. bindCloseView stores the view and a click handler that
 * hides it and then fires the dismiss callback. setVisible works in reverse: it hides the view on
 * true and shows it on false.
 */
package com.galvonex.web.ui;

import android.view.View;

public class CloseButtonBinder implements WebViewDelegate.VisibilityListener {

    private View closeView;
    private boolean ready;
    private DismissCallback callback;

    public CloseButtonBinder(DismissCallback callback) {
        this.callback = callback;
    }

    public void bindCloseView(View closeView) {
        this.closeView = closeView;
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloseButtonBinder.this.closeView.setVisibility(View.GONE);
                CloseButtonBinder.this.callback.onDismiss();
            }
        });
        ready = true;
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Skips calls made before bindCloseView, while closeView is still null.
        if (!ready) {
            return;
        }
        closeView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }
}
