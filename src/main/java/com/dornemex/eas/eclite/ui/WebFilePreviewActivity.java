/*
 * Previews a file in a web page and offers a slide-up bar for sending, collecting or sharing it.
 * launch chooses the preview URL and packs the file info and download flag into the intent.
 * onCreate registers a receiver that closes the screen when a share finishes or is cancelled.
 * initFileView builds the bar, presenter and gesture handling only for a file that is present and
 * not encrypted. Vertical scrolls then hide or show the bar through two lazily built animations,
 * clicks are routed to WebFilePresenter, and the receiver and presenter are released in onDestroy.
 */
package com.dornemex.eas.eclite.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.melvenix.android.config.ShareFileConfig;
import com.melvenix.android.dailog.FileShareDialog;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.viewmodel.WebFilePresenter;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.ui.utils.FileShareUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.web.ui.WebActivity;

public class WebFilePreviewActivity extends WebActivity implements View.OnClickListener {

    /**
     * fileInfo must not be null. The third-party preview URL wins when it is non-empty; otherwise
     * the built-in preview URL is used. The title extra is added only for a non-empty file name.
     */
    public static void launch(Context context, KdFileInfo fileInfo, boolean disableDownload) {
        Intent intent = new Intent(context, WebFilePreviewActivity.class);
        intent.putExtra("INTENT_FILE_INFO", fileInfo);
        String webviewUrl = null;
        if (!StringUtils.isEmpty(fileInfo.getThirdPreviewUrl())) {
            webviewUrl = fileInfo.getThirdPreviewUrl();
        }
        webviewUrl = StringUtils.isEmpty(webviewUrl) ? fileInfo.getYzjPreviewUrl() : webviewUrl;
        intent.putExtra("webviewUrl", webviewUrl);
        if (!TextUtils.isEmpty(fileInfo.getFileName())) {
            intent.putExtra("titleName", fileInfo.getFileName());
        }
        intent.putExtra("EXTRA_DISABLE_DOWNLOAD", disableDownload);
        context.startActivity(intent);
    }

    /**
     * Closes the preview on either share action unless it is already finishing. It is registered
     * in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((TextUtils.equals("light_app_share", intent.getAction()) ||
                    TextUtils.equals("light_app_share_cancel", intent.getAction())) && !isFinishing()) {
                finish();
            }
        }
    };

    private KdFileInfo fileInfo;
    private WebFilePresenter presenter;
    private boolean disableDownload;
    private View sendFileBar;
    private FileShareDialog shareDialog;
    private GestureDetector gestureDetector;
    /**
     * distanceY is the previous position minus the current one. A step of 50 pixels or more hides
     * the bar, and -50 or less shows it, but only for a file that is not read-only, when downloads
     * are allowed, and, for secure files, only when the file is not encrypted.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (distanceY >= 50) {
                hideSendBar();
            }
            if (distanceY <= -50) {
                if (fileInfo != null && !fileInfo.isReadOnly() && !disableDownload) {
                    if (FileShareUtils.isSecureFile(fileInfo)) {
                        if(!fileInfo.isEncrypted()){
                            showSendBar();
                        }
                    } else {
                        showSendBar();
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("light_app_share");
        intentFilter.addAction("light_app_share_cancel");
        registerReceiver(shareReceiver, intentFilter);
        initFileView();
    }

    @Override
    protected void onSetupExtra() {
        super.onSetupExtra();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setPopUpBtnStatus(View.INVISIBLE);
        titleBar.setBtnClose(View.GONE);
    }

    /**
     * A missing or encrypted file gets a plain web preview with no bar, presenter or gesture
     * detector. That is why onClick checks presenter for null.
     */
    private void initFileView() {
        fileInfo = (KdFileInfo) getIntent().getSerializableExtra("INTENT_FILE_INFO");
        disableDownload = getIntent().getBooleanExtra("EXTRA_DISABLE_DOWNLOAD", false);
        if(fileInfo!=null&&!fileInfo.isEncrypted()){
            gestureDetector = new GestureDetector(this, gestureListener);
            presenter = new WebFilePresenter(this, fileInfo);
            presenter.onCreate();

            ((ViewStub) findViewById(R.id.act_web_vs_bottom)).inflate();
            sendFileBar = findViewById(R.id.myfile_linear_sendfile);
            View view_sendTo = findViewById(R.id.open_file_else);
            View llCollectView = findViewById(R.id.collect_file);
            View collectLine = findViewById(R.id.collect_line);
            View llMoreView = findViewById(R.id.file_more);
            view_sendTo.setOnClickListener(this);
            if (FileShareUtils.canCollect(fileInfo)) {
                llCollectView.setVisibility(View.VISIBLE);
                collectLine.setVisibility(View.VISIBLE);
                llCollectView.setOnClickListener(this);
            } else {
                llCollectView.setVisibility(View.GONE);
                collectLine.setVisibility(View.GONE);
            }
            llMoreView.setOnClickListener(this);
            titleBar.setPopUpBtnStatus(View.INVISIBLE);

            // Returning the detector's result lets a recognised gesture consume the touch event
            // before the web view sees it.
            getWebControl().getWebView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });


            // The bar starts hidden for read-only files or when downloads are disabled. The scroll
            // gate keeps it hidden from then on.
            if (fileInfo.isReadOnly() || disableDownload) {
                sendFileBar.setVisibility(View.GONE);
            }
            // Slides the bar away for ppt and pptx files; hideSendBar does nothing if the bar is
            // already hidden.
            if ("ppt".equals(fileInfo.getFileExt()) || "pptx".equals(fileInfo.getFileExt())) {
                hideSendBar();
            }
        }
    }

    /**
     * Length of both slide animations, in milliseconds.
     */
    private final int duration = 250;
    private Animation slideOutAnimation, slideInAnimation;

    /**
     * Does nothing if the bar is missing or already visible. The bar slides up from one bar-height
     * below its place, and it is made visible when the animation starts so it is drawn while
     * moving.
     */
    private void showSendBar() {
        if (sendFileBar == null || sendFileBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (slideInAnimation == null) {
            slideInAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    sendFileBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slideInAnimation.setDuration(duration);
        }
        sendFileBar.startAnimation(slideInAnimation);
    }

    /**
     * The reverse slide. The bar is set to GONE only when the animation ends, so it stays visible
     * while it slides out.
     */
    private void hideSendBar() {
        if (sendFileBar == null || sendFileBar.getVisibility() != View.VISIBLE) {
            return;
        }
        if (slideOutAnimation == null) {
            slideOutAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1
            );
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sendFileBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            slideOutAnimation.setDuration(duration);
        }
        sendFileBar.startAnimation(slideOutAnimation);
    }

    /**
     * The collect and open-with actions need a presenter, which exists only for non-encrypted
     * files.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collect_file) {
            if (presenter != null) {
                presenter.addToCollection();
            }
        } else if (id == R.id.file_more) {
            showShareDialog();
        } else if (id == R.id.open_file_else) {
            if (presenter != null) {
                presenter.openWithOther(this, fileInfo);
            }
        }
    }

    /**
     * The dialog is created once and reused, but its config is rebuilt on every call, so it
     * reflects the current download flag and file.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new FileShareDialog(this, presenter);
        }
        ShareFileConfig config = ShareFileConfig.withParams(disableDownload, fileInfo, 1);
        shareDialog.bindConfig(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(shareReceiver);
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.activity_out_to_right);
    }

}
