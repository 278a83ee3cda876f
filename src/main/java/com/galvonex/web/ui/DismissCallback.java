/*
 * Callback that CloseButtonBinder invokes after a close click hides its view.
 */
package com.galvonex.web.ui;

public interface DismissCallback {
    void onDismiss();
}
