package com.galvonex.group.select;

import android.content.Intent;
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
import com.dornemex.eas.eclite.support.net.Response;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.im.group.GroupSyncManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员 (路由表中的页面): groupId 群组的成员, 最多 maxSelectCount 人; 确定后以 result (人员列表) 带回
 */
public class DefaultSelectGroupMemberActivity extends SwipeBackActivity {

    protected final List<PersonDetail> members = new ArrayList<>();
    protected ListView listView;

    private final ResponseListener groupsListener = new ResponseListener() {
        @Override
        public void onResponse(Response response) {
            for (Group group : ((GroupListResponse) response).getGroupList()) {
                if (group.groupId.equals(getIntent().getStringExtra("groupId"))) {
                    loadMembers(group.paticipantIds);
                }
            }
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
        int max = getIntent().getIntExtra("maxSelectCount", Integer.MAX_VALUE);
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
        mTitleBar.setTopTitle(R.string.select_group_member_title);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText(R.string.personcontactselect_default_btnText);
        mTitleBar.setTopRightClickListener(v -> confirm());
    }

    /**
     * 每行的布局: 可多选时带勾
     */
    protected int rowLayout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    private void loadMembers(List<String> memberIds) {
        OidToPersonsRequest request = new OidToPersonsRequest(new com.galvonex.networksdk.network.Response.Listener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> persons) {
                List<String> names = new ArrayList<>();
                for (PersonDetail person : persons) {
                    if (memberIds.contains(person.id)) {
                        members.add(person);
                        names.add(person.name);
                    }
                }
                listView.setAdapter(new ArrayAdapter<>(DefaultSelectGroupMemberActivity.this, rowLayout(), names));
            }
        });
        request.setParams("");
        NetworkClient.getInstance().sendRequest(request);
    }

    private void confirm() {
        ArrayList<PersonDetail> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                selected.add(members.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("result", selected));
        finish();
    }
}
