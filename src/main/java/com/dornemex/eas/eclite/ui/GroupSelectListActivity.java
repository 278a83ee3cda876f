/*
 * Fills a multiple-choice list with the user's groups. On confirm, each checked group goes into
 * SelectedPersonCache as a PersonDetail, and one SendMessageRequest per checked group carries the
 * forwarded message ids and the file lines from the intent.
 */
package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.group.GroupSyncManager;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.request.SendMessageRequest;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SelectListActivity;
import com.melvenix.android.util.SelectedPersonCache;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组 (路由表中的页面): 当前用户的群组, 选中的群组经 SelectedPersonCache 带回 (id 为群组 id);
 * 带 msgs 打开时把这些消息逐条转发到选中的群组, 带 fileList 时把文件(或链接)发到选中的群组
 */
public class GroupSelectListActivity extends SelectListActivity {

    /**
     * Kept in row order, since rows and groups are filled in the same loop, so row i shows
     * groups.get(i).
     */
    private final List<Group> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the selection count has no limit (Integer.MAX_VALUE).
        initSelectList(R.string.select_group_title, getIntent().getIntExtra("intent_maxselect_person_count", Integer.MAX_VALUE));
        GroupSyncManager.getInstance().fetchGroups(Me.get().userId, list -> {
            List<String> names = new ArrayList<>();
            for (Group group : list) {
                groups.add(group);
                names.add(group.groupName);
            }
            showRows(names, android.R.layout.simple_list_item_multiple_choice);
        });
    }

    @Override
    protected void confirm() {
        List<PersonDetail> selected = new ArrayList<>();
        for (Group group : checked(groups)) {
            PersonDetail picked = new PersonDetail();
            picked.id = group.groupId;
            picked.name = group.groupName;
            selected.add(picked);
            // Sending happens per group before the result is set, so the intent extras are read
            // again for each group.
            send(group.groupId);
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
                // Elements of msgs must be RecMessageItem and elements of fileList must be
                // KdFileInfo, or the cast throws.
                msgIds.add(((RecMessageItem) msg).msgId);
            }
        }
        StringBuilder content = new StringBuilder();
        List<?> files = (List<?>) getIntent().getSerializableExtra("fileList");
        if (files != null) {
            for (Object file : files) {
                // Each file becomes one line of name, space and id: a.pdf with id f1 and b.doc
                // with id f2 give "a.pdf f1" and "b.doc f2" joined by a newline.
                content.append(content.length() > 0 ? "\n" : "").append(((KdFileInfo) file).getFileName()).append(' ').append(((KdFileInfo) file).getFileId());
            }
        }
        // Nothing is sent when the intent carries neither messages nor files; the text is null
        // when only messages go.
        if (!msgIds.isEmpty() || content.length() > 0) {
            NetworkClient.getInstance().enqueue(new SendMessageRequest(groupId, msgIds, content.length() > 0 ? content.toString() : null));
        }
    }
}
