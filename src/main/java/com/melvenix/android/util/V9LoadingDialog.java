/*
 * Builds a plain loading dialog in code: a vertical, centered LinearLayout holding a ProgressBar
 * above a TextView for the message. The constructor sets the message before setting the layout as
 * content, and setMessage can be called again later to change or hide the text.
 */
package com.melvenix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框: 转圈与一行可更新的文字
 */
public class V9LoadingDialog extends Dialog {

    private final TextView messageView;

    public V9LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The 20dp padding is converted to pixels with DensityUtil for the given context and used
        // on all four sides.
        int padding = DensityUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        // messageView has to be assigned first, because setMessage writes to it.
        setMessage(message);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message sets the text view to GONE, so it takes no space and only the
        // spinner is shown.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
