/*
 * Hidden debug screen with three controls: a button that opens the environment check screen, one
 * that uploads all local log files, and a switch bound to the stored debug-mode flag. The switch
 * shows the stored value on entry, and every toggle writes the new value back at once.
 */
package com.galvonex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.galvonex.log.XlogLocalFileManager;
import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * 彩蛋(调试入口): 环境检测, 上传日志, 调试模式开关(开启后设置页标题栏有调试入口)
 */
public class ColorEggsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_color_eggs);
        initActionBar(this);
        findViewById(R.id.color_eggs_env_check).setOnClickListener(v ->
                startActivity(new Intent(this, AppEnvCheckActivity.class)));
        findViewById(R.id.color_eggs_upload_log).setOnClickListener(v ->
                XlogLocalFileManager.getInstance().uploadAllLogs(this));
        // The debug mode is stored as an int. Any non-zero value shows the switch as on, and
        // toggling writes exactly 1 or 0.
        CompoundButton debugMode = findViewById(R.id.color_eggs_debug_mode);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not trigger a write back.
        debugMode.setChecked(AppPrefs.getDebugMode() != 0);
        debugMode.setOnCheckedChangeListener((v, checked) -> AppPrefs.setDebugMode(checked ? 1 : 0));
    }
}
