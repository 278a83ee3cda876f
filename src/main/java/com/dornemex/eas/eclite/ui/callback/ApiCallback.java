package com.dornemex.eas.eclite.ui.callback;

// Provisional (home owns it): the callback that NetDispatcher calls with its NetResult.
public interface ApiCallback {
    void onSuccess(Object obj);
}
