package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.Group;
import com.galvonex.im.chat.ui.ChatActivity;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页签: 会话列表, 点击进入会话
 */
public class NewMsgFragment extends Fragment {

    private final List<Group> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_new_msg, container, false);
        ListView listView = view.findViewById(R.id.new_msg_list);
        listView.setEmptyView(view.findViewById(R.id.new_msg_empty));
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            Group group = groups.get(position);
            startActivity(new Intent(getActivity(), ChatActivity.class)
                    .putExtra("groupId", group.groupId)
                    .putExtra("title", group.groupName));
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        groups.clear();
        groups.addAll(XTMessageDataHelper.loadGroupsHasLimit(false, 100, null, false));
        adapter.clear();
        for (Group group : groups) {
            adapter.add(group.unreadCount > 0 ? group.groupName + " (" + group.unreadCount + ")" : group.groupName);
        }
    }
}
