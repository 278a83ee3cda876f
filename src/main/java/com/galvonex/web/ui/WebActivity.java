/*
 * Activity that shows a web page through a WebCoreController. start packs a WebParams into the
 * intent. onCreate reads the params back, builds the controller around the layout's web view,
 * progress bar, refresh view and title bar, and hands it the params. Lifecycle, back, result and
 * permission callbacks are then passed to that controller. A debug overlay naming the engine and
 * its versions appears only when WebSettingsManager enables it, and the full-screen container is
 * inflated on first request.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.tencent.smtt.sdk.QbSdk;
import com.galvonex.log.Logger;
import com.galvonex.web.settings.WebSettingsManager;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends SwipeBackActivity implements ContainerProvider, ContentViewProvider {

    private static final String TAG = WebActivity.class.getSimpleName();

    private WebCoreController webCore;
    private FrameLayout       fullscreenContainer;

    public static void start(Context context, WebParams.WebParamsBuilder builder) {
        Intent intent = new Intent(context, WebActivity.class);
        WebParams webParams = builder.build();
        intent.putExtra("WebParams", webParams);
        if (context instanceof Activity) {
            // A request code other than NO_RESULT_CODE (-1) is used only with an Activity context;
            // for a non-Activity context the code is ignored.
            if (webParams.getStartReqCode() != WebParams.NO_RESULT_CODE) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, webParams.getStartReqCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        initActionBar(this);
        SampleWebView sampleWebView = findViewById(R.id.act_web_swv);
        ProgressBar progressBar = findViewById(R.id.act_web_progress);
        RelativeLayout root = findViewById(R.id.act_web_root);
        ViewGroup contentView = findViewById(R.id.act_web_content);
        View refreshView = findViewById(R.id.act_web_refresh);

        // Goes through parseParams so subclasses can change how the intent becomes WebParams.
        WebParams webParams = parseParams(getIntent());
        //设置禁用云之家ua
        sampleWebView.setDisableYzjUserAgent(webParams.isDisableYzjUserAgent());

        // getForceX5 may return null when nothing forced an engine, and that null is passed to the
        // controller as is.
        webCore = new WebCoreController(this, sampleWebView, true, webParams.getForceX5());
        webCore.setProgressBar(progressBar);
        webCore.initViews(root, contentView, titleBar);
        webCore.setRefreshView(refreshView);
        webCore.setWebParams(webParams);

        initDebugInfo(sampleWebView);
        // Called last, so subclass additions see a controller that already has its views and
        // params.
        onSetupExtra();
    }

    protected WebParams parseParams(Intent intent) {
        return new WebParams.WebParamsBuilder(intent).build();
    }

    private void initDebugInfo(SampleWebView swv) {
        if (!WebSettingsManager.getInstance().isShowCore()) {
            return;
        }

        ViewStub vsDebug = findViewById(R.id.act_web_vs_debug);
        // The stub is inflated only in debug mode, so the views looked up below exist only after
        // this call.
        vsDebug.inflate();

        TextView tvDebug = findViewById(R.id.web_vs_debug_tv);
        StringBuilder sb = new StringBuilder("WebCore = ");
        if (swv.isX5Enabled()) {
            //x5内核
            sb.append("X5");
            sb.append("\nTbsSdkVersion = ").append(QbSdk.getTbsSdkVersion());
            sb.append("\nTbsVersion = ").append(QbSdk.getTbsVersion(this));
        } else {
            //系统内核
            sb.append("Sys");
            PackageManager pm = getPackageManager();
            try {
                // Looks up the system WebView package; if it is missing, the exception is printed
                // and the text keeps only the "Sys" label.
                PackageInfo info = pm.getPackageInfo("com.google.android.webview", 0);
                sb.append("\ncom.google.android.webview");
                // getLongVersionCode exists from API 28 (P); older devices fall back to the int
                // versionCode field.
                sb.append("\nVersionCode = ").append(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
                sb.append("\nVersionName = ").append(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String ua = swv.getWebControl().getWebSettings().getUserAgentString();
        // The lazy group captures the text between "Chrome/" and the next space, e.g. "Mozilla
        // Chrome/abc def" yields "abc"; each match adds its own line.
        Pattern pattern = Pattern.compile("(Chrome/)(.*?)( )");
        Matcher matcher = pattern.matcher(ua);
        while (matcher.find()) {
            sb.append("\nUA_Chrome = ").append(matcher.group(2));
        }

        tvDebug.setText(sb.toString());
        tvDebug.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebSettingActivity.start(WebActivity.this);
                // Returning false leaves the long press unconsumed after opening the settings
                // screen.
                return false;
            }
        });

        TextView tvCore = findViewById(R.id.web_vs_debug_tv_core);
        tvCore.setText(swv.isX5Enabled() ? "X5" : "Sys");

        FrameLayout flAction = findViewById(R.id.web_vs_debug_fl_action);
        flAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap swaps the action area for the detail text, then after 2000 ms swaps them
                // back unless the activity is finishing.
                flAction.setVisibility(View.GONE);
                tvDebug.setVisibility(View.VISIBLE);
                tvDebug.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            Logger.d(TAG, "run: activity is finished");
                            return;
                        }
                        flAction.setVisibility(View.VISIBLE);
                        tvDebug.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });
        // Starting state: the action area shows and the detail text stays hidden until tapped.
        flAction.setVisibility(View.VISIBLE);
        tvDebug.setVisibility(View.GONE);

    }

    protected WebControl getWebControl() {
        return webCore.getWebControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webCore.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webCore.pause();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the controller did not consume the back press.
        if (!webCore.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // The controller is told before super.finish runs; overridePendingTransition must follow
        // finish to replace the default exit animation.
        webCore.onFinish();
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the superclass destroy runs.
        webCore.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webCore.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        webCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public View getContentView() {
        return webCore.getWebContentView();
    }

    @Override
    public boolean isContainerReady() {
        // Always true because getContainer inflates the container on demand.
        return true;
    }

    @Override
    public FrameLayout getContainer() {
        // A ViewStub can be inflated only once, so the result is cached here and later calls
        // return the same view.
        if (fullscreenContainer == null) {
            ViewStub vsFull = findViewById(R.id.act_web_vs_full);
            vsFull.inflate();
            fullscreenContainer = findViewById(R.id.web_vs_full_fl);
        }
        return fullscreenContainer;
    }

    /**
     * 供其他WebActivity子类实现
     */
    protected void onSetupExtra() {

    }

}
