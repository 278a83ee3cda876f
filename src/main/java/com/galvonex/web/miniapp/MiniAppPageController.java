/*
 * Hosts a mini-app web page inside an Activity and connects its JavaScript bridge to the native
 * title bar, back handling, screen orientation, screenshot reporting and the "more" bottom sheet.
 * The call order matters: bindViews must run first, because every public entry point returns early
 * until it has, and loadParams then wires the title bar, the URL and page-load listeners and all
 * bridge handlers. Page scripts change state through the inner handler classes, such as the menu
 * config, help URL, back intercepts and callback data. Title-bar clicks and bottom-dialog events
 * read that state back. destroy undoes the screenshot registration made in loadParams.
 */
package com.galvonex.web.miniapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.StartThrottle;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.util.MultiClickDetector;
import com.melvenix.android.util.StatisticsUtils;
import com.melvenix.android.util.UrlJumpUtils;
import com.dornemex.eas.eclite.model.CsPubAppInfo;
import com.dornemex.xuntong.lightapp.runtime.page.PageLoadListener;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConstants;
import com.dornemex.xuntong.lightapp.runtime.sa.handler.BackEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.handler.NavigationStyleHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.handler.SaParamHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetCallbackDataOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetHelpUrlOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.SetOrientationOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.StyleOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.model.OperationResponse;
import com.mlfjnp.yzj.R;
import com.galvonex.log.Logger;
import com.galvonex.service.appcenter.AppCenterHelper;
import com.galvonex.service.app.AppService;
import com.galvonex.service.app.AppServiceFacade;
import com.galvonex.utils.ColorUtils;
import com.galvonex.web.js.operation.ScreenShotOperation;
import com.galvonex.web.miniapp.launch.MiniAppRouter;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.widget.MiniAppBottomDialog;
import com.galvonex.web.miniapp.widget.MiniAppWidgetCallback;
import com.galvonex.web.ui.WebViewDelegate;
import com.galvonex.web.view.UrlListener;
import com.galvonex.web.view.WebControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description	小程序界面控制器，负责操作UI的事件处理。
 */
public class MiniAppPageController implements WebViewDelegate.NavigationListener {
    private static final String TAG = "d";

    private Activity activity;
    private WebControl webView;

    private RelativeLayout rootLayout;
    private MiniAppTitleBar titleBar;
    private ViewGroup contentContainer;
    private String appName;

    private Bitmap appIcon;
    private MiniAppParams params;
    private boolean clearHistoryPending;
    private int navigationBarColor = -1;

    //默认颜色
    public static final int BG_COLOR_1 = MelvenixApplication.getContext().getResources().getColor(R.color.bg1);
    public static final int BG_COLOR_2 = MelvenixApplication.getContext().getResources().getColor(R.color.bg2);
    /**
     * Registered with the global ScreenShotModel in loadParams and removed in destroy, so every
     * loadParams needs a matching destroy.
     */
    private ScreenShotListener screenShotListener = new ScreenShotListener();
    private String homeUrl;
    /**
     * Receives title, navigation-bar color, navigation-style and menu-config calls from page
     * scripts once loadParams registers it.
     */
    public NavigationBridge jsBridge = new NavigationBridge();
    /**
     * Holds the menu config most recently sent by the page; it is passed to the bottom dialog and
     * stays null until setMenuConfig runs.
     */
    private JSONObject extraJson;
    /**
     * Set together with extraJson by setMenuConfig. The bottom-dialog listener uses it to send the
     * clicked item's callbackId back to the page.
     */
    private OperationResponse callback;


    /**
     * Back and exit intercepts registered by the current page; they are cleared whenever a new
     * page starts loading.
     */
    private BackHandler backHandler = new BackHandler();

    private UrlInterceptor urlInterceptor = new UrlInterceptor();

    private CallbackDataHolder callbackData = new CallbackDataHolder();

    private AppConfigHolder appConfigHolder = new AppConfigHolder();

    /**
     * Set only by bindViews. While it is false, finishWithResult, loadParams and onUrlLoad do
     * nothing, so none of them reach the unbound views.
     */
    private boolean initialized = false;

    public MiniAppPageController(Activity activity, WebControl webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void bindViews(RelativeLayout rootLayout, ViewGroup contentContainer, MiniAppTitleBar titleBar) {
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
        this.titleBar = titleBar;
        initialized = true;
    }

    public void setAppInfo(String appName, Bitmap appIcon) {
        this.appName = appName;
        this.appIcon = appIcon;
    }

    /**
     * Stores the result for the caller but does not finish the activity. The app id and the page's
     * callback data are added only when they are non-empty; with an empty bundle the caller still
     * gets RESULT_OK.
     */
    public void finishWithResult() {
        if (!initialized) {
            return;
        }
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(params.getAppId())) {
            intent.putExtra("light_app_id", params.getAppId());
        }
        if (!TextUtils.isEmpty(callbackData.data)) {
            intent.putExtra("extra_light_app_call_back", callbackData.data);
        }
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 小程序界面参数
     */
    public void loadParams(MiniAppParams params) {
        if (!initialized) {
            return;
        }
        this.params = params;
        // setupTitleBar has to run before the title text is set, because it resets the title font
        // size and the click listeners.
        setupTitleBar();
        titleBar.getTvTitle().setText(params.getTitle());
        // TitleUpdater reads params when it is constructed, so it must be created after params is
        // assigned on the line above.
        webView.setUrlListener(new TitleUpdater());
        ScreenShotModel.getInstance().register(screenShotListener);
        // Registering one handler per bridge operation lets each inner class update its own piece
        // of controller state when the page calls in.
        webView.getJsBridge().registerHandlers(jsBridge, new ScreenShotFlagListener(), backHandler, new OrientationListener(), urlInterceptor, callbackData)
                .registerHandler(StyleOperation.SetStyle.class, new StyleListener());
        webView.setPageLoadListener(new PageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                Logger.v(TAG, "onPageStarted = " + url);
                // Intercepts set by the previous page must not survive into a new one, so they are
                // cleared here and the new page has to register them again.
                backHandler.destroy();
            }

            @Override
            public void onPageFinished(String url) {
                Logger.v(TAG, "onPageFinished = " + url);

            }

            @Override
            public void doUpdateVisitedHistory(String url) {
                Logger.v(TAG, "doUpdateVisitedHistory = " + url + ";canGoBack=" + webView.getWebView().canGoBack());
                // clearHistoryPending is set only by the home button. Clearing history once the
                // home URL has been recorded makes the home page the root, so back no longer
                // returns to pages visited earlier.
                if (clearHistoryPending) {
                    Logger.v(TAG, "WebView clearHistory");
                    webView.getWebView().clearHistory();
                    clearHistoryPending = false;
                }
                titleBar.getIvHome().setVisibility(View.GONE);
                // The back icon mirrors WebView history, so it appears only when there is an
                // earlier page to return to.
                titleBar.getIvBack().setVisibility(webView.getWebView().canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onUrlLoad(String url) {
        if (!initialized) {
            return;
        }
        // Stores the color parsed from the URL and then resets the title bar. setupTitleBar hides
        // the back and home icons again on every load.
        navigationBarColor = parseColor(url);
        setupTitleBar();
    }

    @Override
    public void parseUrl(String url) {
    }

    @Override
    public void onJsCall(String url) {
        // The most recent URL received here is what the home button loads later.
        homeUrl = url;
    }

    @Override
    public void onBack() {
        // Starts an asynchronous refresh of the app config; hasConfig keeps its old answer until
        // the fetch succeeds.
        appConfigHolder.update();
    }


    /**
     * Returns true only when the current page has enabled the back intercept and supplied a
     * callback. The page is notified instead, and the caller should then skip its default back
     * action.
     */
    public boolean handleBack() {
        return backHandler.handleBack();
    }

    /**
     * 设置Title的回调
     */
    private void setupTitleBar() {
        titleBar.getIvBack().setVisibility(View.GONE);
        titleBar.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's own back handling, so a page back intercept, if one
                // is set, still gets its turn.
                activity.onBackPressed();
            }
        });
        titleBar.getIvHome().setVisibility(View.GONE);
        titleBar.getIvHome().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v(TAG, "goHome  homeUrl = " + homeUrl);
                // Marks the next history update to clear WebView history, so the home page becomes
                // the new root.
                clearHistoryPending = true;
                webView.getWebView().loadUrl(homeUrl);
                titleBar.getIvHome().setVisibility(View.GONE);
            }
        });
        titleBar.getIvClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MiniAppActivity) {
                    ((MiniAppActivity) activity).finishOrMoveToBack();
                } else {
                    activity.finish();
                }
            }
        });
        titleBar.getIvMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog is a fragment, so it can be shown only when the host is a
                // FragmentActivity.
                if (activity == null || !(activity instanceof FragmentActivity)) {
                    return;
                }
                // The help entry counts as available when either a published app config or a help
                // URL from the page exists.
                MiniAppBottomDialog.Params param = new MiniAppBottomDialog.Params(appName, appIcon, extraJson, appConfigHolder.hasConfig() || urlInterceptor.hasUri());
                MiniAppBottomDialog.Companion.create(param, bottomDialogListener).showNow(((FragmentActivity) activity).getSupportFragmentManager(),
                        MiniAppBottomDialog.Companion.tagName());
            }
        });
        titleBar.getTvTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.common_font_fs1));
        titleBar.getTvTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detector groups rapid clicks and reports how many it counted. Two or more
                // counts as a double click and raises TITLE_DOUBLE_CLICK to the page, while a
                // single click does nothing.
                MultiClickDetector.detect(v, 300, new MultiClickDetector.Callback() {
                    @Override
                    public void onClickEnd(View v, int repeatCount) {
                        if (repeatCount > 1) {
                            webView.getJsBridge().onEvent(JsEvent.TITLE_DOUBLE_CLICK, null);
                        }
                    }

                    @Override
                    public void onClickCount(View v, int repeatCount) {
                    }
                });
            }
        });
    }

    public void destroy() {
        ScreenShotModel.getInstance().unregister(screenShotListener);
    }

    /**
     * Lets page titles replace the title from params while titleFixed is true. titleFixed starts
     * true when either the app id or the title in params is empty.
     */
    private class TitleUpdater implements UrlListener {
        private boolean titleFixed = TextUtils.isEmpty(params.getAppId()) || TextUtils.isEmpty(params.getTitle());

        @Override
        public void onUrlChanged(String url) {
            // Example: app id "a1" with an empty title starts with titleFixed true. The first
            // valid title "Orders" is shown, titleFixed becomes false because the app id is
            // non-empty, and later titles are ignored. When the app id is empty, every valid title
            // is shown.
            if (titleFixed && isValidTitle(url)) {
                titleBar.getTvTitle().setText(url);
                titleFixed = TextUtils.isEmpty(params.getAppId());
            }
        }

        private boolean isValidTitle(String title) {
            // Null, empty and URL-like strings are rejected, so a raw address is never shown as
            // the title.
            return title != null
                    && title.length() != 0
                    && !title.startsWith("http")
                    && !title.startsWith(HybridConstants.URL_PREFIX);
        }
    }

    class NavigationBridge implements SaParamHandler {

        private NavigationBridge() {
        }

        @Override
        public void setTitle(String title) {
            // Each bridge call posts its change to the title bar's UI thread, so it does not have
            // to be made on that thread itself.
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.getTvTitle().setText(title);
                }
            });
        }

        @Override
        public void setNavigationBarColor(final String style, final String color) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    // The first argument is true for every style except "white". An unparsable
                    // color falls back to BG_COLOR_1.
                    titleBar.setNavigationBarColor(!"white".equals(style), parseColor(color));
                }
            });

        }

        @Override
        public void setNavigationStyle(final String style) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    // The page asks for "custom" to draw its own navigation bar; any other value
                    // keeps the native one.
                    applyNavigationStyle("custom".equals(style));
                }
            });

        }

        @Override
        public void setMenuConfig(JSONObject extra, OperationResponse callback) {
            extraJson = extra;
            MiniAppPageController.this.callback = callback;
        }
    }

    /**
     * 解析字符串颜色值，默认值为 BG_COLOR_1
     */
    protected int parseColor(String style) {
        // ColorUtils returns BG_COLOR_1 when the string cannot be parsed.
        return ColorUtils.parseColor(style, BG_COLOR_1);
    }

    private void applyNavigationStyle(boolean custom) {
        // With custom, the BELOW anchor is set to 0, which clears the rule, so content starts at
        // the top of the layout behind the title bar. Otherwise content is placed below the title
        // bar.
        if (contentContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            if (custom) {
                // 全屏，由web自定义导航栏
                lp.addRule(RelativeLayout.BELOW, 0);
            } else {
                // 有导航栏，显示相应的导航栏
                lp.addRule(RelativeLayout.BELOW, titleBar.getId());
            }
            contentContainer.setLayoutParams(lp);
        }

        // The layout is made full screen in both styles. On API 23 and above the title bar is
        // padded by the status-bar height so its contents sit below the status bar.
        rootLayout.setFitsSystemWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleBar.setPadding(0, StartThrottle.getStatusBarHeight(activity), 0, 0);
        }
        StartThrottle.setFullScreenBar(activity);
        // Custom pages get a transparent status bar and title background, so the page's own bar
        // shows through. Native pages use the fc6 color.
        if (custom) {
            StartThrottle.setStatusBarColor(activity, R.color.transparent);
            titleBar.setTitleRootBackgroundResource(R.color.transparent);
        } else {
            StartThrottle.setStatusBarColor(activity, R.color.fc6);
            titleBar.setTitleRootBackgroundResource(R.color.fc6);
        }
    }


    private class ScreenShotListener implements ScreenShotModel.OnScreenShotListener {
        private boolean screenShotEnabled;

        @Override
        public void onScreenShot(String pathName) {
            // Reports a screenshot only after the page has turned the flag on through
            // ScreenShotOperation; it is off by default. The page title is passed for both title
            // arguments.
            if (screenShotEnabled) {
                StatisticsUtils.reportScreenShot(params.getAppId(), webView.getWebView().getTitle(), webView.getWebView().getTitle());
            }
        }

    }

    private class ScreenShotFlagListener implements ScreenShotOperation.Callback {
        @Override
        public void onScreenShotEnabled(boolean isOpen) {
            screenShotListener.screenShotEnabled = isOpen;
        }
    }

    private class OrientationListener implements SetOrientationOperation.Callback {
        @Override
        public void onOrientation(String orientation) {
            // Only "landscape", "portrait" and "sensor" change the orientation; an empty or any
            // other value leaves it as it is.
            if (TextUtils.isEmpty(orientation)) {
                return;
            }
            switch (orientation) {
                case "landscape":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "portrait":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "sensor":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                default:
                    break;
            }
        }
    }

    private class StyleListener implements NavigationStyleHandler {
        @Override
        public void setStyle(int style) {
            // Style 0 selects the custom, full-screen layout, and every other value selects the
            // native title bar.
            applyNavigationStyle(style == 0);
        }
    }

    private class UrlInterceptor implements SetHelpUrlOperation.Callback {
        private String uri;

        @Override
        public boolean onHelpUrl(String uri) {
            // When a published app config exists, the help URL is refused and not stored, so the
            // config takes precedence as the help target.
            if (appConfigHolder.hasConfig()) {
                return false;
            }
            this.uri = uri;
            return true;
        }

        boolean hasUri() {
            return !TextUtils.isEmpty(uri);
        }

        /**
         * Returns false without navigating when no help URL was stored.
         */
        boolean openUri() {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }
            UrlJumpUtils.jump(activity, uri, null);
            return true;
        }
    }

    private class CallbackDataHolder implements SetCallbackDataOperation.Callback {
        private String data = "";

        @Override
        public void onCallbackData(String data) {
            this.data = data;
        }
    }

    private class AppConfigHolder {
        private CsPubAppInfo config;

        boolean hasConfig() {
            // Counts as configured only when a config has been fetched and its fConfig flag is
            // set.
            return config != null && config.fConfig;
        }

        boolean openConfig() {
            if (!hasConfig()) {
                return false;
            }
            AppCenterHelper.getAppActionHandler().openPubApp(activity, config);
            return true;
        }

        void update() {
            // Runs asynchronously and replaces config only on success. Failures leave the previous
            // value in place, and that value may be null.
            AppServiceFacade.fetchAppInfo(activity, params.getAppId(), "1", new AppService.AppInfoCallback() {
                @Override
                public void onSuccess(CsPubAppInfo appInfo) {
                    config = appInfo;
                }
            });
        }
    }

    private class BackHandler implements BackEventHandler {
        private boolean backEnabled;
        private boolean exitEnabled;
        private OperationResponse backCallback;
        private OperationResponse exitCallback;

        @Override
        public void setBackIntercept(boolean isEnable, OperationResponse response) {
            this.backEnabled = isEnable;
            this.backCallback = response;
        }

        @Override
        public void setExitIntercept(boolean isEnable, OperationResponse response) {
            this.exitEnabled = isEnable;
            this.exitCallback = response;
        }

        public boolean handleBack() {
            if (backEnabled && backCallback != null) {
                // The page receives a null payload and handles the back action itself; the WebView
                // does not navigate back.
                backCallback.success(null);
                return true;
            }
            return false;
        }

        private void destroy() {
            // The exit intercept is cleared here along with the back intercept, so a new page
            // starts with neither.
            backEnabled = false;
            exitEnabled = false;
            backCallback = null;
            exitCallback = null;
        }
    }

    /**
     * Forwards bottom-sheet actions to the page and runs the native "help" and "reload" actions.
     */
    private MiniAppWidgetCallback bottomDialogListener = new MiniAppWidgetCallback() {
        @Override
        public void onNotice(String session) {
            // The item's session is sent back as callbackId only when the page registered a menu
            // callback and the session is non-empty.
            if (callback != null && !TextUtils.isEmpty(session)) {
                JSONObject value = new JSONObject();
                try {
                    value.put("callbackId", session);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(value);
            }
        }

        @Override
        public void onEvent(String event, String session) {
            if (callback != null && !TextUtils.isEmpty(session)) {
                JSONObject value = new JSONObject();
                try {
                    value.put("callbackId", session);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.success(value);
            }
            // The native actions run even when a callbackId was also sent to the page above.
            switch (event) {
                case "help":
                    // A non-empty session means the help item belongs to the page, so the native
                    // help is skipped. Otherwise the app config is tried first and the stored help
                    // URL second.
                    if (!TextUtils.isEmpty(session)) {
                        break;
                    }
                    if (appConfigHolder.openConfig()) {
                        break;
                    }
                    urlInterceptor.openUri();
                    break;
                case "reload":
                    // Clears the cached entry for this app id, starts the mini app again with the
                    // same params, and finishes this activity so the new instance replaces it.
                    MiniAppRepository.getInstance().clear(params.getAppId());
                    MiniAppRouter.startWithParams(activity, params, true);
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };

}
