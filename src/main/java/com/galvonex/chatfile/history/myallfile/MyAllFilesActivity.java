/*
 * Builds a plain ListView of strings in code, then sends one group file search filtered by the
 * group id and sender id from the intent. On success it appends each result's message content and
 * refreshes the list.
 */
package com.galvonex.chatfile.history.myallfile;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.ingroup.model.remote.SearchGroupFileRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 某人的全部文件: 列出 extra_user_id 在 extra_groupid 群组中的文件 (服务端的群文件搜索), 标题为 extra_user_name
 */
public class MyAllFilesActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("extra_user_name"));
        List<String> names = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);

        // The callback captures names and adapter and fills them after onCreate has returned, once
        // the network reply arrives.
        SearchGroupFileRequest request = new SearchGroupFileRequest(new Response.Callback<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                // A null result adds nothing but still notifies the adapter, so the list stays
                // empty.
                if (result != null) {
                    for (SearchInfo info : result.infoList) {
                        names.add(info.message.content);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, new JSONObject());
        // The request starts from an empty JSONObject, and these two puts add the filters.
        // getStringExtra returns null for a missing extra, and that null is what put receives.
        request.put("groupId", getIntent().getStringExtra("extra_groupid"));
        request.put("senderId", getIntent().getStringExtra("extra_user_id"));
        NetworkClient.getInstance().enqueue(request);
    }
}
