/*
 * Builds a plain ListView of group member names. The group comes from Cache and its members from
 * PersonStore. If the group is not cached, or fewer persons come back than participant ids, it
 * fetches the user's groups, requests the persons of the matching group, saves them to PersonStore
 * and replaces the list and adapter contents. members and the adapter stay in the same order, so a
 * row's position indexes members. Tapping a row returns that one person.
 */
package com.galvonex.group.at;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.im.group.GroupSyncManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPersonsByIdsRequest;
import com.melvenix.android.dao.PersonStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要@的群成员：点一人即返回，结果为 reply_contact_result（所选人员列表）；
 * 手动输入@打开时把 isEnterAtByHand 带回，便于去掉输入的@；
 * 本地没有（或缺）群成员时从服务端取群组与成员（同人员详情页）
 */
public class AtMemberActivity extends Activity {

    /**
     * Callers pass the group id under "groupId". onCreate reads it back both for the cache lookup
     * and to pick the fetched group.
     */
    public static Intent newIntent(Context context, String groupId) {
        Intent intent = new Intent(context, AtMemberActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Group group = Cache.loadGroup(getIntent().getStringExtra("groupId"));
        final ArrayList<PersonDetail> members = new ArrayList<>();
        if (group != null) {
            members.addAll(PersonStore.getInstance().queryPersons(group.paticipantIds, false, false));
        }
        ArrayList<String> names = new ArrayList<>();
        for (PersonDetail person : members) {
            names.add(person.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        // Example: a cached group with 5 participant ids but only 3 stored persons gives 3 < 5, so
        // the server fetch runs. With all 5 stored it is skipped.
        if (group == null || members.size() < group.paticipantIds.size()) {
            GroupSyncManager.getInstance().fetchGroups(Me.get().userId, list -> {
                for (Group fetched : list) {
                    if (fetched.groupId.equals(getIntent().getStringExtra("groupId"))) {
                        NetworkClient.getInstance().enqueue(new GetPersonsByIdsRequest(fetched.paticipantIds, new Response.Listener<List<PersonDetail>>() {
                            @Override
                            protected void onSuccess(List<PersonDetail> persons) {
                                PersonStore.getInstance().savePersons(persons, false);
                                // members and adapter are cleared and refilled together so row
                                // positions keep matching indices in members.
                                members.clear();
                                adapter.clear();
                                members.addAll(persons);
                                for (PersonDetail person : persons) {
                                    adapter.add(person.name);
                                }
                            }
                        }));
                    }
                }
            });
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<PersonDetail> selected = new ArrayList<>();
            selected.add(members.get(position));
            Intent data = new Intent();
            data.putExtra("reply_contact_result", selected);
            // The flag is copied from the launching intent, false when absent, so the caller gets
            // back the value it sent.
            data.putExtra("isEnterAtByHand", getIntent().getBooleanExtra("isEnterAtByHand", false));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
