/*
 * FrameLayout that lazily builds a web control around either an X5 or a system web view. The
 * choice comes from WebSettingsManager at construction and can be changed by setX5Enabled or
 * router arguments, but only until the first getWebControl call. That call inflates the matching
 * layout into this view and fixes the control for good. initViewData reads router arguments from
 * the view tag, loads the URL and destroys the control when a FragmentActivity host is destroyed.
 * setEventRegistered sets or clears a watermark once per state change.
 */
package com.galvonex.web.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.router.ViewInitializer;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.web.settings.WebSettingsManager;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.sys.SysWebViewHelper;
import com.galvonex.web.x5.X5WebView;
import com.galvonex.web.x5.X5WebViewControl;

/**
 * 描述：Sample WebView
 */
public class SampleWebView
        extends FrameLayout
        implements ViewInitializer {

    private static final String TAG = SampleWebView.class.getSimpleName();
    /**
     * Null until getWebControl first runs; after that the same instance is always returned.
     */
    private WebControl webControl;
    /**
     * Read only when the control is built, so it must be set before the first getWebControl call
     * to have any effect.
     */
    private boolean disableYzjUserAgent;
    private boolean x5Enabled;
    private boolean registered;

    public SampleWebView(Context context) {
        super(context);
        this.init(context, null);
    }

    public SampleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SampleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SampleWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
        Logger.i(TAG, "init: ");
        x5Enabled = WebSettingsManager.getInstance().isX5CoreEnabled();
    }

    public WebControl getWebControl() {
        if (webControl == null) {
            Logger.d(TAG, "getWebControl: isX5 = " + x5Enabled);
            // The view with id web_merge_wv is cast to X5WebView or SysWebView to match the flag,
            // so the layout and flag must agree. The context must be an Activity, or the casts
            // below throw.
            final int layoutResId = x5Enabled ? R.layout.web_merge_x5_web : R.layout.web_merge_sys_web;
            View.inflate(getContext(), layoutResId, this);
            WebViewController webView = findViewById(R.id.web_merge_wv);
            if (x5Enabled) {
                webControl = new X5WebViewControl((Activity) getContext(), (X5WebView) webView, disableYzjUserAgent);
            } else {
                webControl = new SysWebViewHelper((Activity) getContext(), (SysWebView) webView, disableYzjUserAgent);
            }
        }
        return webControl;
    }

    public void setDisableYzjUserAgent(boolean disableYzjUserAgent) {
        this.disableYzjUserAgent = disableYzjUserAgent;
    }

    public boolean isX5Enabled() {
        return x5Enabled;
    }

    public void setX5Enabled(Boolean x5Enabled) {
        // Null keeps the current value.
        if (x5Enabled != null) {
            this.x5Enabled = x5Enabled;
        }
    }

    @Override
    public void initViewData() {
        Logger.d(TAG, "initRouterView: " + getTag());
        // The tag must be a Bundle or null, or this cast throws.
        Bundle args = (Bundle) getTag();
        if (args != null) {
            // A missing "core" key reads as AUTO (0) and keeps the current flag; 1 selects X5, and
            // any other value, such as 2, selects the system view.
            int coreInt = args.getInt("core", Mode.AUTO.nativeInt);
            if (coreInt != Mode.AUTO.nativeInt) {
                x5Enabled = coreInt == Mode.X5.nativeInt;
            }
            String url = args.getString("url");
            // disableUA defaults to true when absent. It is set before getWebControl so a newly
            // built control sees it; an existing control is not changed.
            setDisableYzjUserAgent(args.getBoolean("disableUA", true));
            // With an empty url nothing is loaded and no destroy observer is added, so the control
            // may not be created here at all.
            if (!TextUtils.isEmpty(url)) {
                getWebControl().getWebView().loadUrl(url);
                // Only FragmentActivity hosts get the observer; with any other host nothing here
                // destroys the control.
                if (getContext() instanceof FragmentActivity) {
                    ((FragmentActivity) getContext()).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source,
                                                   @NonNull Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                getWebControl().onDestroy();
                            }
                        }
                    });
                }
            }
        }
    }


    public void setEventRegistered(boolean register) {
        // The registered flag turns repeated calls with the same value into no-ops, so the
        // watermark is set once and cleared once per cycle. The context must be an Activity.
        if (register && !registered) {
            WaterMarkUtil.setDefaultWaterMark((Activity) getContext(), this);
            registered = true;
        } else if (!register && registered) {
            WaterMarkUtil.clearWaterMark((Activity) getContext(), this);
            registered = false;
        }
    }

    /**
     * Values of the "core" router argument; initViewData compares nativeInt against it.
     */
    public enum Mode {
        AUTO(0),
        X5(1),
        SYS(2);

        private final int nativeInt;

        Mode(int ni) {
            nativeInt = ni;
        }
    }
}
