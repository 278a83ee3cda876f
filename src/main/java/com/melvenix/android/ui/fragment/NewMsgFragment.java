/*
 * Lists chat groups as plain text rows and opens a chat when a row is tapped, plus a banner shown
 * while the current user is online on desktop. onResume refills the groups list and the adapter
 * together, so a row's position indexes the matching Group. The ViewModel's LiveData drives the
 * banner. On resume the fragment either asks it to load the user's online status or clears it when
 * nobody is logged in.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.LoginHelper;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.pconline.PcOnlineViewModel;
import com.galvonex.ui.activity.DesktopLoginStatusActivity;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息页签: 会话列表, 点击进入会话; 本人在电脑上登录着时顶部有提示, 点击进入电脑登录状态页
 */
public class NewMsgFragment extends Fragment {

    /**
     * Parallel to the adapter rows: entry i is the group whose label is row i.
     */
    private final List<Group> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PcOnlineViewModel pcOnlineViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_new_msg, container, false);
        ListView listView = view.findViewById(R.id.new_msg_list);
        listView.setEmptyView(view.findViewById(R.id.new_msg_empty));
        // Rows hold only display strings, so the click handler maps a position back through
        // groups.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            Group group = groups.get(position);
            startActivity(new Intent(getActivity(), ChatActivity.class)
                    .putExtra("groupId", group.groupId)
                    .putExtra("title", group.groupName));
        });
        View desktopView = view.findViewById(R.id.new_msg_desktop);
        desktopView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DesktopLoginStatusActivity.class)));
        pcOnlineViewModel = new ViewModelProvider(this).get(PcOnlineViewModel.class);
        // Bound to the view lifecycle; the banner shows only when the map holds TRUE for the
        // user's id, so a null map, a missing id or FALSE hides it.
        pcOnlineViewModel.getPcOnlineLiveData().observe(getViewLifecycleOwner(), online ->
                desktopView.setVisibility(online != null && Boolean.TRUE.equals(online.get(Me.get().id)) ? View.VISIBLE : View.GONE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        groups.clear();
        // Reloaded on every resume; clearing first keeps rows from doubling.
        groups.addAll(XTMessageDataHelper.loadGroupsHasLimit(false, 100, null, false));
        adapter.clear();
        for (Group group : groups) {
            // Example: a group named Team with 3 unread reads "Team (3)"; with 0 unread it reads
            // only "Team".
            adapter.add(group.unreadCount > 0 ? group.groupName + " (" + group.unreadCount + ")" : group.groupName);
        }
        if (LoginHelper.isLoggedIn()) {
            pcOnlineViewModel.setPersons(new JSONArray().put(Me.get().id));
            pcOnlineViewModel.loadPcOnlineStatus();
        } else {
            // Setting null hides the banner through the observer registered in onCreateView.
            pcOnlineViewModel.getPcOnlineLiveData().setValue(null);
        }
    }
}
