/*
 * Drives a mini app screen. It finds or downloads the app package, reads the entry page from the
 * package zip, hands that page to the WebView as local content for its url, and lets
 * MiniAppPageController handle the title, views and back presses. loadMiniApp is the entry point
 * and stores the params that relaunch and the refresh view reuse, so it must run before either of
 * them. Repository callbacks post their work to the UI thread, and the destroyed flag makes late
 * callbacks do nothing.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.UpdateTask;
import com.galvonex.common.util.StreamUtils;
import com.galvonex.web.miniapp.data.MiniAppPackage;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.source.MiniAppSource;
import com.galvonex.web.settings.WebLogHelper;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * 小程序界面的逻辑：取得小程序包（本地已有则直接用，否则经 pkds/mapp/check 下载），从包中读出入口页交给
 * WebView，页面相关的交互交给 MiniAppPageController
 */
public class MiniAppPresenter implements UpdateTask {

    private final Activity activity;
    private final SampleWebView sampleWebView;
    private final WebControl webControl;
    private final MiniAppPageController pageController;
    private View refreshView;
    private MiniAppParams params;
    private boolean destroyed;

    public MiniAppPresenter(Activity activity, SampleWebView sampleWebView, Boolean forceX5) {
        this.activity = activity;
        this.sampleWebView = sampleWebView;
        sampleWebView.setX5Enabled(forceX5);
        webControl = sampleWebView.getWebControl();
        pageController = new MiniAppPageController(activity, webControl);
        // Hands itself to the bridge as a host object, so operations can reach relaunch and
        // getTaskId.
        webControl.getJsBridge().registerHandlers(this);
    }

    /**
     * 页面要求重启：重新检查并加载小程序
     */
    @Override
    public void relaunch() {
        // Posted to the UI thread because loading touches views; it reuses the last params.
        activity.runOnUiThread(() -> loadMiniApp(params));
    }

    @Override
    public String getTaskId() {
        // Null before the first load.
        return params == null ? null : params.getAppId();
    }

    /**
     * WebView 放进内容容器（布局中不在其中时移入）
     */
    public void initWebContainer(ViewGroup container) {
        if (sampleWebView.getParent() != container) {
            if (sampleWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sampleWebView.getParent()).removeView(sampleWebView);
            }
            // Index 0 puts the WebView behind the container's other children.
            container.addView(sampleWebView, 0);
        }
    }

    public void initViews(RelativeLayout root, ViewGroup contentContainer, MiniAppTitleBar titleBar) {
        pageController.bindViews(root, contentContainer, titleBar);
    }

    /**
     * 加载失败时显示，点击重新加载
     */
    public void setRefreshView(View refreshView) {
        this.refreshView = refreshView;
        // Hidden until a load fails; a tap retries with the last params.
        refreshView.setVisibility(View.GONE);
        refreshView.setOnClickListener(v -> loadMiniApp(params));
    }

    public void loadMiniApp(MiniAppParams params) {
        this.params = params;
        pageController.loadParams(params);
        if (refreshView != null) {
            refreshView.setVisibility(View.GONE);
        }
        final MiniAppPackage appPackage = new MiniAppPackage();
        appPackage.init(params.getAppId(), params.getPid(), params.getUrl());
        appPackage.prepareSourceFile();
        // isAvailable reflects the local copy that prepareSourceFile found.
        if (appPackage.isAvailable()) {
            open(appPackage);
            // 已有的包先用，后台检查新版本，下次打开时生效
            MiniAppRepository.getInstance().loadFromRemote(appPackage, null);
            return;
        }
        MiniAppRepository.getInstance().loadFromRemote(appPackage, new MiniAppSource.Callback2() {
            @Override
            public void onSuccess(MiniAppRemoteData result) {
                // The server may report a different pid, so the source file is prepared again for
                // it before opening.
                appPackage.setPid(result.getPid());
                appPackage.prepareSourceFile();
                activity.runOnUiThread(() -> open(appPackage));
            }

            @Override
            public void onNoUpdate() {
                // With no update, the package opens as it is; open shows the error view if it is
                // still unavailable.
                activity.runOnUiThread(() -> open(appPackage));
            }

            @Override
            public void onError(String e) {
                WebLogHelper.log("miniapp load failed: " + e);
                activity.runOnUiThread(() -> showError());
            }
        });
    }

    /**
     * 从包中读出页面地址对应的文件，作为该地址的本地内容加载
     */
    private void open(MiniAppPackage appPackage) {
        // Set by destroy, so a download that finishes after the screen closed opens nothing.
        if (destroyed) {
            return;
        }
        if (!appPackage.isAvailable()) {
            showError();
            return;
        }
        if (appPackage.getAppConfig() != null && appPackage.getAppConfig().getAppName() != null) {
            pageController.setAppInfo(appPackage.getAppConfig().getAppName(), appPackage.getLogoBitmap());
        }
        String url = appPackage.getRealUrl();
        try {
            ZipFile zipFile = new ZipFile(appPackage.getSourceFile());
            String path = android.net.Uri.parse(url).getPath();
            FileHeader header = zipFile.getFileHeader(path == null ? "" : path.replaceFirst("^/", ""));
            if (header == null) {
                WebLogHelper.log("miniapp [" + params.getAppId() + "] no file for " + url);
                showError();
                return;
            }
            String content = StreamUtils.readToString(zipFile.getInputStream(header), "utf-8");
            webControl.setAppId(params.getAppId());
            // The content is registered for this url before the load starts, so it is already in
            // place when the url is requested.
            webControl.createWebDataCallback().onDataAvailable(new HybridAppData(params.getAppId(), url, content));
            webControl.createWebDataCallback().onLoadUrl(url);
            pageController.onJsCall(url);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    private void showError() {
        // No error view is shown after destroy, or before one has been set.
        if (refreshView != null && !destroyed) {
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    public void resume() {
        webControl.getJsBridge().onEvent("resume", null);
    }

    public void pause() {
        webControl.getJsBridge().onEvent("pause", null);
    }

    /**
     * 页面拦截了返回键或页面能后退时返回 true
     */
    public boolean handleBack() {
        // The page controller gets the back press first; the WebView tries to go back only if the
        // controller declines it.
        return pageController.handleBack() || webControl.onBackPressed();
    }

    public void onFinish() {
        pageController.finishWithResult();
    }

    public void destroy() {
        // Set first, so repository callbacks still running stop at open and showError.
        destroyed = true;
        pageController.destroy();
        webControl.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webControl.onActivityResult(requestCode, resultCode, data);
    }
}
