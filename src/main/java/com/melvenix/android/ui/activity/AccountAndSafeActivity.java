/*
 * Changes the login password with a mobile verification code. onCreate fills the mobile field from
 * the saved login account and wires the button. changePwd sends one request with the account, the
 * mobile, the code, the stored old password and the new password. On success the stored password
 * becomes the new one; on failure the server's error message appears in the status text.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galvonex.account.login.view.PwdEditTextComponent;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.ChangePwdByVerifyCodeRequest;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.account.AccountPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * 账号与安全: 用手机验证码修改登录密码
 */
public class AccountAndSafeActivity extends SwipeBackActivity {

    private EditText mobileEdit;
    private EditText codeEdit;
    private PwdEditTextComponent newPwdEdit;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_safe);
        initActionBar(this);
        mobileEdit = findViewById(R.id.account_mobile);
        codeEdit = findViewById(R.id.account_code);
        newPwdEdit = findViewById(R.id.account_new_pwd);
        newPwdEdit.setHint(R.string.account_new_pwd_hint);
        statusText = findViewById(R.id.account_status);
        mobileEdit.setText(UserPrefs.getLoginAccount());
        findViewById(R.id.account_change_pwd).setOnClickListener(v -> changePwd());
    }

    private void changePwd() {
        // The new password is read into a final local before the async call, so onSuccess stores
        // exactly what was sent even if the field changes meanwhile.
        final String newPwd = newPwdEdit.getText().toString();
        NetworkClient.getInstance().enqueue(new ChangePwdByVerifyCodeRequest(UserPrefs.getLoginAccount(),
                mobileEdit.getText().toString(), codeEdit.getText().toString(), AccountPrefs.getPassword(), newPwd,
                new Response.Listener<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        // Saved only after the server accepts it, so the next change request sends
                        // this value as the old password.
                        AccountPrefs.setPassword(newPwd);
                        statusText.setText(R.string.account_pwd_changed);
                    }

                    @Override
                    protected void onFail(NetworkException e) {
                        statusText.setText(e.getErrorMessage());
                    }
                }));
    }
}
