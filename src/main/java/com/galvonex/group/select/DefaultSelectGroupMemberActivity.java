/*
 * Lists a group's members as checkable rows and returns the checked ones. onCreate sets up the
 * select list, then fetches the user's groups. For the group matching the groupId extra,
 * loadMembers requests persons and keeps those whose id is a participant. Rows are shown in the
 * order persons are added to members, so a row position indexes members.
 */
package com.galvonex.group.select;

import android.content.Intent;
import android.os.Bundle;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.im.group.GroupSyncManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.ui.SelectListActivity;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员 (路由表中的页面): groupId 群组的成员, 最多 maxSelectCount 人; 确定后以 result (人员列表) 带回
 */
public class DefaultSelectGroupMemberActivity extends SelectListActivity {

    /**
     * Protected so subclasses can map a clicked row position to its person; only loadMembers fills
     * it.
     */
    protected final List<PersonDetail> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a maxSelectCount extra, Integer.MAX_VALUE is passed as the maximum.
        initSelectList(R.string.select_group_member_title, getIntent().getIntExtra("maxSelectCount", Integer.MAX_VALUE));
        GroupSyncManager.getInstance().fetchGroups(Me.get().userId, list -> {
            for (Group group : list) {
                if (group.groupId.equals(getIntent().getStringExtra("groupId"))) {
                    loadMembers(group.paticipantIds);
                }
            }
        });
    }

    /**
     * 每行的布局: 可多选时带勾
     */
    protected int rowLayout() {
        return android.R.layout.simple_list_item_multiple_choice;
    }

    private void loadMembers(List<String> memberIds) {
        OidToPersonsRequest request = new OidToPersonsRequest(new Response.Listener<List<PersonDetail>>() {
            @Override
            protected void onSuccess(List<PersonDetail> persons) {
                List<String> names = new ArrayList<>();
                for (PersonDetail person : persons) {
                    // Example: participant ids [a, b] and returned persons a, c, b keep a and b,
                    // in that order, as rows 0 and 1.
                    if (memberIds.contains(person.id)) {
                        members.add(person);
                        names.add(person.name);
                    }
                }
                showRows(names, rowLayout());
            }
        });
        request.setParams("");
        NetworkClient.getInstance().sendRequest(request);
    }

    @Override
    protected void confirm() {
        // The picked members are copied into a new ArrayList, which putExtra stores as a
        // Serializable.
        setResult(RESULT_OK, new Intent().putExtra("result", new ArrayList<>(checked(members))));
        finish();
    }
}
