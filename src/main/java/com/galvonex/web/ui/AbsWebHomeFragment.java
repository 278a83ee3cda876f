/*
 * Base fragment that hosts a web page inside the home screen and ties one WebCoreController to the
 * fragment lifecycle. Subclasses call initWebCore with their view and URL. After that, resume,
 * pause, hide and show changes, view destruction, activity results, permission results and back
 * presses are passed to the controller. Full-screen events from the page hide or show the host
 * activity's menu view.
 */
package com.galvonex.web.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature;
import com.dornemex.xuntong.lightapp.runtime.sa.model.callback.FullScreenCallback;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;

/**
 * 作为HomeMain的Fragment抽象类，提供初始化，生命周期处理等
 */
public abstract class AbsWebHomeFragment extends BaseFragmentHomeMainFeature {
    /**
     * Null until initWebCore runs; onResume, onPause, onHiddenChanged, onDestroyView and
     * getWebControl use it without a null check, so initWebCore must run before those callbacks
     * fire.
     */
    private WebCoreController webCore;

    protected void initWebCore(final SampleWebView webView, String url) {
        // Passes false and a null engine choice, where WebActivity passes true and its params'
        // forced-engine value.
        webCore = new WebCoreController(getActivity(), webView, false, null);
        webCore.loadUrl(url);

        // Reads a feature flag that defaults to false when the key is absent.
        webView.setEventRegistered(FeatureConfigsManager.getInstance().getBoolean("lightAppWaterMarkEnable", false));

        webCore.setFullScreenCallback(new FullScreenCallback() {
            @Override
            public void onEnterFullScreen(int value) {
                setTopBarVisible(View.GONE);
            }

            @Override
            public void onExitFullScreen() {
                setTopBarVisible(View.VISIBLE);
            }

            @Override
            public void onFullScreenCancelled() {
                setTopBarVisible(View.VISIBLE);
            }

            private void setTopBarVisible(int visibility) {
                FragmentActivity activity = getActivity();
                // The menu changes only when the host is HomeMainFragmentActivity, this fragment
                // is showing and the page is not on the X5 engine; in every other case full-screen
                // changes leave the menu alone.
                if (activity instanceof HomeMainFragmentActivity && !isHidden() && !webView.isX5Enabled()) {
                    View menuView = ((HomeMainFragmentActivity) activity).getMenuView();
                    if (menuView != null) {
                        menuView.setVisibility(visibility);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume; returning here keeps the page paused until
        // onHiddenChanged reports it visible.
        if (isHidden()) {
            return;
        }
        webCore.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webCore.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            webCore.pause();
        } else {
            webCore.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webCore.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webCore != null) {
            webCore.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webCore != null) {
            webCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onInitData() {

    }

    /**
     * 返回结果为true, 表示不处理回退事件，否则进入webcore
     */
    protected boolean shouldInterceptBack() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // When a subclass intercepts, this returns false without asking the controller, so the
        // press goes on to the host.
        if (shouldInterceptBack()) {
            return false;
        } else {
            // True only when the controller exists and reports that it consumed the press.
            return webCore != null && webCore.handleBack();
        }
    }

    protected WebControl getWebControl() {
        return webCore.getWebControl();
    }

    public WebCoreController getWebCore() {
        return webCore;
    }
}
