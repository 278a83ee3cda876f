package com.galvonex.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The replies to one subject message of a chat. Messages can be chosen in multi-select mode and
 * forwarded one by one or merged.
 */
public class SubjectRepliesActivity extends SwipeBackActivity {

    private boolean multiSelectMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("title"));
    }

    /**
     * Leaves multi-select mode; view is the clicked cancel button, or null.
     */
    public void onClickCancel(View view) {
        multiSelectMode = false;
    }

    /**
     * The chosen replies go out merged into one chat record.
     */
    public void onMergeForwardClick() {
        multiSelectMode = false;
    }
}
