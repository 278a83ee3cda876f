/*
 * Shows the guide text under a titled bar. Tapping it starts MyFileActivity with the same title as
 * its titleName extra and then finishes, so going back from My files skips the guide.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The one-time guide shown before My files is first opened. Tapping the text goes on to My files.
 */
public class MyFileTmpActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_core_titled);
        initActionBar(this);
        TextView guide = findViewById(R.id.core_titled_text);
        guide.setText(R.string.myfile_guide);
        guide.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyFileActivity.class);
            // MyFileActivity reads titleName for its title and falls back to the same string when
            // it is missing.
            intent.putExtra("titleName", getString(R.string.myfile));
            startActivity(intent);
            finish();
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.myfile);
    }
}
