/*
 * Builds its own banner view, an image with a close button laid over it, and rotates through a
 * list of banner objects on the main thread's Handler, switching every INTERVAL milliseconds.
 * setBanners resets the list and the timer. onPause and onResume stop and restart rotation, and
 * the close button stops it and hides the banner. Subclasses supply image loading, click handling
 * and a shown callback, each given the banner object at the current index.
 */
package com.galvonex.appcenter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表头部的横幅：一次显示一张，停留 4 秒后轮到下一张；点关闭按钮收起横幅。
 * 图片怎么加载、点了做什么由子类决定
 */
public abstract class AppBannerContainer {

    /**
     * Delay in milliseconds before the first switch and between later ones.
     */
    private static final long INTERVAL = 4000;

    private final FrameLayout bannerView;
    private final ImageView imageView;
    private final ImageView closeButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> banners = new ArrayList<>();
    private int current;
    /**
     * Starts true, so banners set before the first onResume still begin rotating.
     */
    private boolean resumed = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With a single banner the runnable stops rescheduling itself. With 3 banners and
            // current at 2, (2 + 1) % 3 shows banner 0 next.
            if (banners.size() > 1) {
                show((current + 1) % banners.size());
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public AppBannerContainer(Context context) {
        bannerView = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        bannerView.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        bannerView.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!banners.isEmpty()) {
                    onBannerClick(banners.get(current));
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(next);
                bannerView.setVisibility(View.GONE);
            }
        });
    }

    public abstract void loadBannerImage(Object bannerData, ImageView imageView, View closeButton);

    public abstract void onBannerClick(Object bannerData);

    public abstract void onBannerShown(Object bannerData, int position);

    /**
     * 把横幅放进列表头部的布局里
     */
    public void addHeaderView(View header) {
        if (header instanceof ViewGroup) {
            ((ViewGroup) header).addView(bannerView, 0);
        }
    }

    public void setBanners(List<?> data) {
        // Cancels any pending switch first; otherwise each call would start another runnable chain
        // and the banners would switch faster.
        handler.removeCallbacks(next);
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        bannerView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        if (!banners.isEmpty()) {
            show(0);
            // Posted even for a single banner; the runnable then returns without rescheduling.
            if (resumed) {
                handler.postDelayed(next, INTERVAL);
            }
        }
    }

    private void show(int position) {
        current = position;
        loadBannerImage(banners.get(position), imageView, closeButton);
        onBannerShown(banners.get(position), position);
    }

    public void onResume() {
        resumed = true;
        handler.removeCallbacks(next);
        // Rotation restarts only while the banner is visible, so a banner the user closed stays
        // hidden and still after resuming.
        if (banners.size() > 1 && bannerView.getVisibility() == View.VISIBLE) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(next);
    }

    public void onDestroy() {
        handler.removeCallbacks(next);
        banners.clear();
    }
}
