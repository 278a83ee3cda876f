package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * My files: the files the user sent, received and saved. The title comes from the "titleName"
 * extra; "fromApplication" is set when opened from the app center.
 */
public class MyFileActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String title = getIntent().getStringExtra("titleName");
        mTitleBar.setTopTitle(title != null ? title : getString(R.string.myfile));
    }
}
