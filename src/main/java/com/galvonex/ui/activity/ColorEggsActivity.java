package com.galvonex.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvonex.log.XlogLocalFileManager;
import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * 彩蛋(调试入口): 环境检测, 上传日志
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
    }
}
