/*
 * Shows a share card as a popup: a center-cropped image fills a frame, and a vertical column on
 * top holds two text views, the greeting lines and below them the share text. The caller builds
 * the card, then sets the image, binds the data and sets the share text, in any order since each
 * touches a different view. A tap on the card dismisses it.
 */
package com.melvenix.android.dailog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;
import com.melvenix.android.image.ImageLoader;

/**
 * 工作台顶部问候语的分享卡片：背景图上是问候语各行和出处，点卡片关闭
 */
public class TopTextSharePopup extends PopupWindow {

    private final Activity activity;
    private final ImageView imageView;
    private final TextView contentView;
    private final TextView shareTextView;

    public TopTextSharePopup(Activity activity, int width, int height) {
        // The frame is created here and passed to the popup as its content view, so getContentView
        // returns it and the child views can be added below.
        super(new FrameLayout(activity), width, height);
        this.activity = activity;
        FrameLayout root = (FrameLayout) getContentView();
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(activity);
        shareTextView = new TextView(activity);
        texts.addView(contentView);
        texts.addView(shareTextView);
        root.addView(texts);
        setFocusable(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageUrl(String imageUrl) {
        ImageLoader.loadImage(activity, imageUrl, imageView);
    }

    public void bindData(TopTextShareData data) {
        // A null text list shows nothing; otherwise each entry becomes one line, so the entries a
        // and b show as a above b.
        contentView.setText(data.text == null ? "" : TextUtils.join("\n", data.text));
    }

    public void setShareText(String text) {
        shareTextView.setText(text);
    }
}
