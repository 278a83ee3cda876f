package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.listener.ResponseDispatcher;
import com.dornemex.eas.eclite.listener.ResponseListener;
import com.dornemex.eas.eclite.message.GroupListResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;
import com.galvonex.im.group.GroupSyncManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.SendMessageRequest;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.SelectedPersonCache;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组 (路由表中的页面): 当前用户的群组, 选中的群组经 SelectedPersonCache 带回 (id 为群组 id);
 * 带 msgs 打开时把这些消息逐条转发到选中的群组, 带 fileList 时把文件(或链接)发到选中的群组
 */
public class GroupSelectListActivity extends SwipeBackActivity {

    private final List<Group> groups = new ArrayList<>();
    private ListView listView;

    private final ResponseListener groupsListener = new ResponseListener() {
        @Override
        public void onResponse(Response response) {
            List<String> names = new ArrayList<>();
            for (Group group : ((GroupListResponse) response).getGroupList()) {
                groups.add(group);
                names.add(group.groupName);
            }
            listView.setAdapter(new ArrayAdapter<>(GroupSelectListActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
        }

        @Override
        public int getType() {
            return GroupSyncManager.TYPE_GROUP_LIST;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_list);
        initActionBar(this);
        listView = findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        int max = getIntent().getIntExtra("intent_maxselect_person_count", Integer.MAX_VALUE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > max) {
                listView.setItemChecked(position, false);
                ToastUtils.showMessage(this, getString(R.string.select_over_max, max));
            }
        });
        ResponseDispatcher.register(groupsListener);
        GroupSyncManager.getInstance().fetchGroups(false, Me.get().userId);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.select_group_title);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.personcontactselect_default_btnText);
        mTitleBar.setTopRightClickListener(v -> confirm());
    }

    private void confirm() {
        List<PersonDetail> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < groups.size(); i++) {
            if (checked.get(i)) {
                PersonDetail group = new PersonDetail();
                group.id = groups.get(i).groupId;
                group.name = groups.get(i).groupName;
                selected.add(group);
                send(group.id);
            }
        }
        SelectedPersonCache.instance().setPersons(selected);
        setResult(RESULT_OK);
        finish();
    }

    private void send(String groupId) {
        List<String> msgIds = new ArrayList<>();
        List<?> msgs = (List<?>) getIntent().getSerializableExtra("msgs");
        if (msgs != null) {
            for (Object msg : msgs) {
                msgIds.add(((RecMessageItem) msg).msgId);
            }
        }
        StringBuilder content = new StringBuilder();
        List<?> files = (List<?>) getIntent().getSerializableExtra("fileList");
        if (files != null) {
            for (Object file : files) {
                content.append(content.length() > 0 ? "\n" : "").append(((KdFileInfo) file).getFileName()).append(' ').append(((KdFileInfo) file).getFileId());
            }
        }
        if (!msgIds.isEmpty() || content.length() > 0) {
            NetworkClient.getInstance().enqueue(new SendMessageRequest(groupId, msgIds, content.length() > 0 ? content.toString() : null));
        }
    }
}
