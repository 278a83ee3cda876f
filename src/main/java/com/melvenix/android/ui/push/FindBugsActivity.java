/*
 * Debug screen with two entries. One opens DebugDataActivity and the other opens
 * AppEnvCheckActivity, and each is started from a click listener on its view.
 */
package com.melvenix.android.ui.push;

import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.melvenix.android.ui.DebugDataActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * 调试: 问题排查, 进入调试数据和环境检测
 */
public class FindBugsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setting the listener throws.
        setContentView(R.layout.act_find_bugs);
        initActionBar(this);
        findViewById(R.id.find_bugs_debug_data).setOnClickListener(v ->
                startActivity(new Intent(this, DebugDataActivity.class)));
        findViewById(R.id.find_bugs_private_check).setOnClickListener(v ->
                startActivity(new Intent(this, AppEnvCheckActivity.class)));
    }
}
