/*
 * Builds a centered row holding a small spinner and a text label for use as a list footer. It maps
 * three states onto visibility: Idle hides the whole row, Loading shows the spinner with loading
 * text, and TheEnd hides the spinner and shows the end text. The caller adds getView() to a list
 * and calls setState to switch between them.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多: Idle 不显示, Loading 显示进度, TheEnd 显示没有更多
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final LinearLayout view;
    private final ProgressBar progressBar;
    private final TextView textView;
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        // 12 dp converted to pixels and truncated; at density 3.0 this gives 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, padding, 0, padding);
        // AbsListView.LayoutParams suit a ListView or GridView parent, which is where this row is
        // attached.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        view.addView(progressBar);
        view.addView(textView);
        // Applies Idle through the same path as later calls, so the footer starts hidden.
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        view.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        // Idle leaves the text unchanged, which is not visible because the whole row is GONE.
        if (state == State.Loading) {
            textView.setText("加载中...");
        } else if (state == State.TheEnd) {
            textView.setText("没有更多了");
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
