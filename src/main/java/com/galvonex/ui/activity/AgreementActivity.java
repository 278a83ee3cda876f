/*
 * Shows the updated user protocol's title and URL, and waits for the user to agree. The protocol
 * comes from the "userProtocolInfo" extra. Tapping agree posts to the agree endpoint, and only on
 * success does the screen store the agreement check date for the current user and close. The back
 * key is swallowed, so agreeing is the only way out through the screen's own buttons.
 */
package com.galvonex.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.utils.AccountInfo;
import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.melvenix.android.data.prefs.TeamSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * 用户协议更新后请用户确认; 同意后记下检查日期并关闭
 */
public class AgreementActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);
        // The extra must hold a Serializable UserProtocolInfo, because its title and url are read
        // straight away.
        UserProtocolInfo info = (UserProtocolInfo) getIntent().getSerializableExtra("userProtocolInfo");
        ((TextView) findViewById(R.id.agreement_title)).setText(info.title);
        ((TextView) findViewById(R.id.agreement_url)).setText(info.url);
        // Each tap enqueues a new request. The listener overrides only onSuccess, so on failure
        // the screen stays open and the user can tap again.
        findViewById(R.id.agreement_agree).setOnClickListener(v -> NetworkClient.getInstance().enqueue(
                new JSONRequest("/gateway/protocol/user/agree", null, new Response.Listener<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The date is recorded only after the server accepts the agreement, and
                        // then the screen closes.
                        TeamSettings.setAgreementCheckDate(AccountInfo.getCurrentUserId());
                        finish();
                    }
                })));
    }

    /**
     * 必须同意才能继续使用
     */
    @Override
    public void onBackPressed() {
    }
}
