/*
 * Debug screen that gathers build and configuration values into one text view when it is created,
 * under a title bar adjusted by the setupTitleBar hook below.
 */
package com.melvenix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.util.ResourceUtils;
import com.melvenix.client.channel.AppChannel;
import com.mlfjnp.yzj.R;
import com.galvonex.config.EnvConfig;

/**
 * 调试页面，显示构建参数
 */
public class DebugDataActivity extends SwipeBackActivity {
	private TextView dataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_debug_data);
		bindTitleBar(this);
		initViews();
		// initViews must run first so that dataView is set before showBuildInfo writes to it.
		showBuildInfo();
	}

	private void initViews() {
		dataView = findViewById(R.id.tv_data);
	}

	/**
	 * Builds one label:value line per entry, with a newline after each line except the last; the
	 * channel and keys are read each time the screen is shown, while the build time, count and
	 * revision are fixed literals.
	 */
	private void showBuildInfo() {
		String appChannel = AppChannel.getChannel();
		String consumerKey = EnvConfig.consumerKey();
		String consumerSecret = EnvConfig.consumerSecret();
		String shareKey = EnvConfig.shareKey();
		String signature = EnvConfig.headerSignature();
		String encryptKey = EnvConfig.encryptKey();
		StringBuilder sb = new StringBuilder();
		sb.append("Channel:").append(appChannel).append("\n");
		sb.append("BuildTime:").append("2022031410").append("\n");
		sb.append("BuildCount:").append("28402").append("\n");
		sb.append("BuildRev:").append("3480a88").append("\n");
		sb.append("ConsumerKey:").append(consumerKey).append("\n");
		sb.append("ConsumerSecret:").append(consumerSecret).append("\n");
		sb.append("ShareKey:").append(shareKey).append("\n");
		sb.append("HeaderSignature:").append(signature).append("\n");
		sb.append("EncryptKey:").append(encryptKey);
		dataView.setText(sb.toString());
	}

	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		// Runs after the parent's default title bar setup, then hides the right button and sets
		// the page title from a string resource.
		titleBar.setRightBtnStatus(View.INVISIBLE);
		titleBar.setTopTitle(ResourceUtils.getString(R.string.about_findbugs_148902877738892356_text));
	}
}
