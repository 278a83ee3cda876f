/*
 * Adapts the platform WebChromeClient to ChromeDialogHandler. Console output, JavaScript dialogs,
 * geolocation prompts, file choosing, progress and title are each forwarded to a handler built
 * from the activity. Platform result objects are wrapped in the handler's own callback types, so
 * the handler answers the page by calling confirm, cancel or invoke on them. Permission requests
 * go instead to the WebSettingsManager singleton, and the handler is also exposed as the chrome
 * delegate.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvonex.log.Logger;
import com.galvonex.web.chrome.ChromeDialogHandler;
import com.galvonex.web.chrome.WebChromeDelegate;
import com.galvonex.web.settings.WebSettingsManager;

import java.util.Arrays;

/**
 * 系统 WebChromeClient 集成类，集成 ChromeDialogHandler
 */
public class SysChromeClient extends WebChromeClient implements WebChromeDelegate.WebChromeCallback {

    /**
     * Protected so subclasses such as the fullscreen client use the same handler instance.
     */
    protected ChromeDialogHandler delegate;

    public SysChromeClient(Activity activity) {
        this.delegate = new ChromeDialogHandler(activity);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage.message();
        int line = consoleMessage.lineNumber();
        String source = consoleMessage.sourceId();
        // The handler's answer is returned to WebView; true marks the message as handled, so
        // WebView does not log it itself.
        return delegate.logConsoleMessage(message, line, source);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        // The wrapper forwards the handler's origin, allow and retain values unchanged to the
        // platform callback. Retain asks WebView to remember the decision for that origin.
        delegate.showGeolocationPrompt(origin, new ChromeDialogHandler.GeolocationCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                callback.invoke(origin, allow, retain);
            }
        });
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView the app shows the dialog and will call confirm or cancel on
        // result; false lets WebView show its own dialog.
        return delegate.showAlert(message, new ChromeDialogHandler.DialogCallback() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Same contract as onJsAlert: confirm makes the page's confirm() return true, and cancel
        // makes it return false.
        return delegate.showConfirm(message, new ChromeDialogHandler.DialogCallback() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Both confirm forms are forwarded. With a value, that string is returned to the page's
        // prompt(); cancel makes prompt() return null.
        return delegate.showPrompt(message, defaultValue, new ChromeDialogHandler.PromptCallback() {
            @Override
            public void confirm(String value) {
                result.confirm(value);
            }

            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Super runs first, then the handler gets the current page URL with the progress value,
        // which ranges from 0 to 100.
        super.onProgressChanged(view, newProgress);
        delegate.updateProgress(view.getUrl(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        delegate.updateTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Only accept types, mode and capture flag are passed on, while the handler keeps
        // filePathCallback. A true return commits it to answering that callback, with null if
        // nothing is chosen.
        return delegate.showFileChooser(filePathCallback,
                fileChooserParams.getAcceptTypes(), fileChooserParams.getMode(), fileChooserParams.isCaptureEnabled());
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The requested resources are logged, and the decision is left to WebSettingsManager with
        // the handler's activity; this client neither grants nor denies directly.
        Logger.d("onPermissionRequest", "onPermissionRequest: "+ Arrays.toString(request.getResources()));
        WebSettingsManager.getInstance().handlePermissionRequest(delegate.getActivity(),request);
    }

    @Override
    public WebChromeDelegate getChromeDelegate() {
        // The same handler that receives all the events above serves as the chrome delegate.
        return delegate;
    }
}
