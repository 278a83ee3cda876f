/*
 * Builds a plain ListView in code, loads the public accounts with a GET through NetSender on the
 * network executor, and fills the list on the UI thread. The accounts list and the adapter are
 * appended in the same order, so a clicked row's position picks its account.
 * PublicInfoActivity.subscribe then closes this screen with RESULT_OK once the subscription
 * succeeds.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.message.api.PublicAccountResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetSender;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.RequestParam;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.imsdk.concurrent.ImExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加订阅: 列出尚未订阅的公众号, 点击一项即订阅并以 RESULT_OK 返回
 */
public class AddPublicSubscriptionActivity extends SwipeBackActivity {

    private final List<PersonDetail> accounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                PublicInfoActivity.subscribe(this, accounts.get(position).id));
        setContentView(listView);

        ImExecutors.getNetworkExecutor().execute(() -> {
            PublicAccountResponse response = new PublicAccountResponse();
            // configure runs inside Request's constructor, so mode 1 (GET) and the path are set as
            // soon as this object is built; the type 3 passed to setUrl does not change the host.
            NetSender.send(new Request() {
                @Override
                public void configure() {
                    setMode(1);
                    setUrl(3, "xuntong/ecLite/convers/unsubscribedPublicAccounts.action");
                }

                @Override
                public RequestParam[] getParams() {
                    return new RequestParam[0];
                }
            }, response);
            runOnUiThread(() -> {
                // On failure or a null list the screen stays empty and shows no message.
                if (response.isSuccess() && response.persons != null) {
                    accounts.addAll(response.persons);
                    for (PersonDetail person : response.persons) {
                        adapter.add(person.name);
                    }
                }
            });
        });
    }
}
