/*
 * Shows one ad image in a single shared dialog. Callers get it through getInstance, attach an ad
 * with bindAd, then call show, which does nothing before an ad is bound or while the dialog is
 * already showing. The views are filled in onCreate, so the ad must be bound before the first
 * show. Tapping the image records a click and opens the detail link. Closing without a tap reports
 * the ad key to the optional listener. Dismissing clears the shared instance.
 */
package com.galvonex.ads.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.util.AnalyticsUtils;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.SchemeUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.CommonAd;
import com.mlfjnp.yzj.R;
import com.galvonex.ads.AdStatistics;
import com.galvonex.log.Logger;
import com.galvonex.web.ui.WebLauncher;

public class PopAdDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Shared dialog, created by the first getInstance call with that caller's context and cleared
     * by dismiss or clearInstance.
     */
    private static PopAdDialog sInstance;
    /**
     * 是否广告配置完毕可以显示
     */
    private boolean adReady = false;
    private DismissListener dismissListener;
    private Context context;
    /**
     * Set when the image is tapped, before dismiss, so onDismiss does not also report the ad as
     * closed.
     */
    private boolean clicked;
    private CommonAd currentAd;
    private ImageView photoView;

    private PopAdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Later calls return the same dialog and ignore their context until the instance is cleared.
     */
    public static PopAdDialog getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PopAdDialog(context);
        }
        return sInstance;
    }

    /**
     * 绑定client广告
     */
    public void bindAd(CommonAd ad, DismissListener listener) {
        adReady = true;
        sInstance.setAd(ad);
        sInstance.setDismissListener(listener);
        sInstance.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pop_ads);
        // The back key cancels, which dismisses the dialog and so reaches onDismiss; touches
        // outside are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
        initViews();
    }

    @Override
    @Deprecated
    public void show() {
        // Calls made while showing or before bindAd are dropped silently.
        if(sInstance != null && !sInstance.isShowing() && isAdReady()){
            super.show();
        }
    }

    /**
     * 广告是否已经配置完毕可显示
     */
    public boolean isAdReady() {
        return adReady;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close_ad) {
            //关闭
            AnalyticsUtils.traceEvent("popgeneral", "popgeneral_cancel");
            dismiss();
        } else if (v.getId() == R.id.iv_photo) {
            //图片点击
            clicked = true;
            dismiss();

            if (currentAd != null) {
                AdStatistics.onAdClick(currentAd.key, "pop");
            }
            String detailUrl = currentAd.detailUrl;
            try {
                Uri uri = Uri.parse(detailUrl);
                // Links with the cloudhub scheme go to the in-app scheme handler; any other link
                // opens in a web page.
                if ("cloudhub".equals(uri.getScheme())) {
                    SchemeUtils.handleScheme(context, uri.toString(), new SchemeUtils.SchemeCallback() {
                        @Override
                        public void onCallBack(String actionString, String url, String params) {
                        }
                    });
                } else {
                    WebLauncher.openUrl(getContext(), detailUrl);
                }
            } catch (Exception e) {
                Logger.e("CheckinAdDialog", "uri处理失败" + detailUrl, e);
                ToastUtils.showToast(getContext(), R.string.checkin_dialog_ad_data_error);
            }
        }
    }

    public void clearInstance() {
        sInstance = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the reference means the next getInstance builds a new, unbound dialog.
        sInstance = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports closing only when the image was not tapped and a listener was given. PopAdLoader
        // passes null, so on that path nothing is reported.
        if (!clicked && dismissListener != null) {
            dismissListener.onAdClosed(currentAd.key);
        }
    }

    private void initViews() {
        if (currentAd == null) {
            return;
        }

        photoView = findViewById(R.id.iv_photo);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The image is 71.2% of the screen width, and its height is width×10/7.18. For a 1080 px
        // screen: width 768, height 7680/7.18 = 1069 after truncation.
        params.width = (int) (dm.widthPixels * 0.712);
        params.height = (int) (params.width * 10 / 7.18);
        photoView.setLayoutParams(params);
        String pictureUrl = currentAd.pictureUrl;
        ImageLoader.load(getContext(), pictureUrl, photoView, R.drawable.bg_dialog_checkin_ad, DensityUtil.dip2px(getContext(), 6.0f));
        photoView.setOnClickListener(this);

        // When the ad cannot be closed, the button is hidden and the back key is the only way out.
        if (currentAd.canClose) {
            findViewById(R.id.tv_close_ad).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_close_ad).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_close_ad).setOnClickListener(this);

    }

    private void setAd(CommonAd ad) {
        this.currentAd = ad;
    }

    private void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onAdClosed(String adId);
    }
}
