package com.galvonex.chatfile.ui;

import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The files of one chat group. Its file pages call updateSelectState when the files chosen in
 * select mode change.
 */
public class GroupFileMainActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.group_file_title);
    }

    /**
     * The menu items of the pages show the selection: they are prepared again.
     */
    public void updateSelectState() {
        invalidateOptionsMenu();
    }
}
