/*
 * Base screen whose content panel slides up over a dimmed backdrop, and slides down before
 * finishing. onCreate inflates the subclass layout into a ContentLayout and posts slideUp, so the
 * animation starts only after the panel has been measured. A tap on the backdrop goes through
 * onSlideDownRequested to slideDown, whose end action calls onDismissed, which finishes the
 * activity. The back key goes through onCloseRequested to closeNow, which finishes at once without
 * the animation. contentShown tracks whether the panel has fully arrived.
 */
package com.galvonex.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melvenix.android.base.BaseFragmentActivity;
import com.galvonex.common.util.KeyboardUtils;

/**
 * 从底部滑入的输入页：内容区滑入后回调 onReady，滑出后回调 onDismissed 并结束页面。
 * 点击内容区外的遮罩请求滑出，返回键请求关闭
 */
public abstract class ChatSlideUpDownActivity extends BaseFragmentActivity {

    protected ContentLayout contentLayout;
    /**
     * Found by getEditTextId, so that id must exist in the layout from getContentLayoutId.
     * focusInput relies on it being non-null.
     */
    protected EditText editText;
    // 内容区是否已滑入显示
    protected boolean contentShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The backdrop is black at 0x66 alpha, about 40 percent opacity.
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(v -> onSlideDownRequested());
        contentLayout = new ContentLayout(this);
        // Making the panel clickable consumes taps inside it, so only taps outside the panel reach
        // the backdrop's slide-down listener.
        contentLayout.setClickable(true);
        LayoutInflater.from(this).inflate(getContentLayoutId(), contentLayout, true);
        root.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        editText = findViewById(getEditTextId());
        // Posting defers slideUp until after layout. Called directly here, getHeight would be 0
        // and the panel would start at its final position with no visible slide.
        contentLayout.post(() -> slideUp());
    }

    private void slideUp() {
        // The panel starts one full height below its place. For example, a 1800px-tall panel is
        // moved by 1800 and then animated back to 0 over 250ms.
        contentLayout.setTranslationY(contentLayout.getHeight());
        contentLayout.animate().translationY(0).setDuration(250).withEndAction(() -> {
            // contentShown becomes true and onReady runs only after the slide-in animation ends,
            // not when it starts.
            contentShown = true;
            onReady();
        }).start();
    }

    /**
     * 内容区滑出后关闭页面
     */
    protected void slideDown() {
        // The flag drops as soon as the slide-out starts. onDismissed, and with it finish, runs
        // only after the 250ms animation ends.
        contentShown = false;
        contentLayout.animate().translationY(contentLayout.getHeight()).setDuration(250)
                .withEndAction(() -> onDismissed()).start();
    }

    protected void closeNow() {
        finish();
    }

    protected void focusInput() {
        editText.requestFocus();
        // Focus is requested before the keyboard is shown, so the keyboard attaches to this
        // EditText.
        KeyboardUtils.showKeyboard(this, editText);
    }

    /**
     * 内容区已滑入
     */
    protected void onReady() {
    }

    public void onDismissed() {
        finish();
    }

    public void onCloseRequested() {
        // Unlike slideDown, this finishes immediately with no slide-out animation and no
        // onDismissed call.
        closeNow();
    }

    protected void onSlideDownRequested() {
        slideDown();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced entirely, so back always goes through
        // onCloseRequested.
        onCloseRequested();
    }

    protected abstract int getEditTextId();

    protected abstract int getContentLayoutId();

    /**
     * 内容区，可设置距顶部的距离
     */
    public static class ContentLayout extends FrameLayout {

        public ContentLayout(Context context) {
            super(context);
        }

        public void setTopMargin(int topMargin) {
            // Requires layout params that are MarginLayoutParams. This holds once the panel has
            // been added to the root FrameLayout, but getLayoutParams is null before that.
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            lp.topMargin = topMargin;
            setLayoutParams(lp);
        }
    }
}
