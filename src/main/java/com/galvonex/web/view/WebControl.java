/*
 * Contract for a control that drives a WebViewController of type WV. It joins the listener and
 * event interfaces with the calls a host needs: reaching the view, settings and bridge, setting
 * the app id, extending the user agent, supplying a hybrid data callback, and handling back
 * presses and destruction.
 */
package com.galvonex.web.view;

import androidx.annotation.NonNull;

import com.dornemex.xuntong.lightapp.runtime.callback.WebCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridDataLoader;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.WebHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.web.ActivityResultHandler;
import com.galvonex.web.settings.JsBridge;

public interface WebControl<WV extends WebViewController>
        extends WebCallback.WebCallbackAware,
        WebHandler.WebHandlerAware,
        WebEvent.WebEventReceiver,
        ActivityResultHandler,
        JsBridge.JsBridgeListener,
        ProgressListener.ProgressListenerAware,
        ScrollListener.ScrollListenerAware,
        UrlListener.UrlListenerAware {

    WV getWebView();

    void setAppId(@NonNull String appId);

    String getAppId();

    HybridDataLoader.DataCallback createWebDataCallback();

    void appendUserAgent(String ua);

    void onDestroy();

    boolean onBackPressed();

    WebViewSettings getWebSettings();

    void setCacheMode(int mode);
}
