/*
 * Bottom dialog offering two ways to forward the selected messages: one by one at position 0 and
 * merged at position 1. The messages and the group come from the arguments under "msgs" and
 * "group", and the follow-up action is sent to the host activity.
 */
package com.galvonex.im;

import com.melvenix.android.util.FileOpenUtils;
import com.dornemex.eas.eclite.model.Group;
import com.mlfjnp.yzj.R;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.ui.action.AbsMV1ActionBottomDialog;
import com.galvonex.ui.action.ActionItem;
import com.galvonex.ui.activity.SubjectRepliesActivity;

import java.util.ArrayList;
import java.util.List;

public class MultiForwardModeDialog extends AbsMV1ActionBottomDialog {
    @Override
    protected List<ActionItem> getActionItems() {
        // The order of rows fixes the positions that onActionItemClick tests.
        List<ActionItem> res = new ArrayList<>(2);
        res.add(new ActionItem(this.getString(R.string.one_by_one_forward), R.color.fc1, 0, new Object()));
        res.add(new ActionItem(this.getString(R.string.merge_forward), R.color.fc1, 0, new Object()));
        return res;
    }

    @Override
    protected void onActionItemClick(int position, ActionItem item) {
        // The casts need the arguments to hold a List under "msgs" and a Group under "group".
        List msgs = (List) getArguments().getSerializable("msgs");
        Group group = (Group) getArguments().getSerializable("group");
        if (position == 0){
            // Forwards right away with request code 100, then ends multi-select in whichever of
            // the two host activities shows the dialog.
            FileOpenUtils.forwardMessages(getContext(), msgs, group, 100);
            if(getContext() instanceof ChatActivity){
                ((ChatActivity)getContext()).cancelMultiSelect(null);
            }else if(getContext() instanceof SubjectRepliesActivity){
                ((SubjectRepliesActivity)getContext()).onClickCancel(null);
            }
        }else if(position == 1){
            // Merge forwarding is left to the host; only SubjectRepliesActivity also cancels its
            // selection here, and any other host does nothing.
            if(getContext() instanceof ChatActivity){
                ((ChatActivity)getContext()).onMergeForwardClick();
            }else if(getContext() instanceof SubjectRepliesActivity){
                ((SubjectRepliesActivity)getContext()).onMergeForwardClick();
                ((SubjectRepliesActivity)getContext()).onClickCancel(null);
            }
        }
    }
}
