/*
 * Minimal screen whose whole content is a single TextView showing the assistant hint, with the
 * assistant title set in the title bar. start launches it with an explicit intent from the calling
 * activity.
 */
package com.galvonex.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 智能助手页，从工作台的助手动画进入
 */
public class AssistantActivity extends SwipeBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AssistantActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText(R.string.assistant_hint);
        setContentView(hint);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.assistant_title);
    }
}
