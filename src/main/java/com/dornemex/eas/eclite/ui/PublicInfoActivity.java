/*
 * Shows the public account from the "header" extra with a subscribe button; subscribe is shared
 * with AddPublicSubscriptionActivity and finishes whichever activity it is given.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号信息页: 名称与订阅按钮. 订阅成功后以 RESULT_OK 返回, 列表据此刷新
 */
public class PublicInfoActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a PersonDetail; without one, reading the name below throws.
        final PersonDetail person = (PersonDetail) getIntent().getSerializableExtra("header");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView nameView = new TextView(this);
        nameView.setText(person.name);
        Button subscribeButton = new Button(this);
        subscribeButton.setText(R.string.public_account_subscribe);
        subscribeButton.setOnClickListener(v -> subscribe(this, person.id));
        root.addView(nameView);
        root.addView(subscribeButton);
        setContentView(root);
    }

    /**
     * 订阅公众号, 成功后以 RESULT_OK 关闭页面
     */
    static void subscribe(final Activity activity, String personId) {
        JSONObject json = new JSONObject();
        try {
            json.put("publicId", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts {"publicId": id} through NetworkClient; with a null id, org.json drops the key and
        // the body is an empty object.
        NetworkClient.getInstance().enqueue(new JSONRequest("xuntong/ecLite/convers/subscribePublicAccount.action", json.toString(), new Response.Listener<String>() {
            @Override
            protected void onSuccess(String result) {
                // Sets RESULT_OK on the passed activity, so the screen that opened it can refresh;
                // the listener holds that activity until the request ends.
                activity.setResult(RESULT_OK);
                activity.finish();
            }

            @Override
            protected void onFail(NetworkException e) {
                // Failure only shows the error message and leaves the screen open.
                ToastUtils.showToast(activity, e.getErrorMessage());
            }
        }));
    }
}
