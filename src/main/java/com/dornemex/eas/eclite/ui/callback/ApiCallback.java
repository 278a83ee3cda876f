package com.dornemex.eas.eclite.ui.callback;

// The callback that NetDispatcher calls with its NetResult.
public interface ApiCallback {
    void onSuccess(Object obj);
}
