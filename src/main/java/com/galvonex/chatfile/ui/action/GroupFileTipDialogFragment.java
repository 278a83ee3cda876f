/*
 * Action menu for a long-pressed group file. Chained setters store the title and arguments both in
 * fields and in the fragment arguments, so a recreated instance can restore them in onCreate.
 * Folders get rename, move and delete when the user is a group admin, files get move and delete
 * when the user may delete them, and any other case gets no items. Move opens the move screen, and
 * every other choice goes to the shared action helper.
 */
package com.galvonex.chatfile.ui.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mlfjnp.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.chatfile.filemanage.GroupFileActionHelper;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.ui.GFMoveActivity;

import java.util.Collections;

/**
 * 长按群文件时的操作框: 群管理员可重命名、移动、删除文件夹; 管理员或上传者可移动、删除文件.
 * 移动所选的目标文件夹由 GFMoveActivity 选, 结果回到 setTargetFragment 给的页面
 */
public class GroupFileTipDialogFragment extends DialogFragment {

    public static final String TAG = "GroupFileTipDialogFragment";

    private GroupFileViewModel viewModel;
    private String title;
    private GFArgs args;

    public static GroupFileTipDialogFragment newInstance() {
        GroupFileTipDialogFragment fragment = new GroupFileTipDialogFragment();
        // An empty Bundle is attached now because setTitle and setArgs write into it through
        // requireArguments, which throws when there are none.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Not kept across recreation; onCreate fetches it again from the activity in that case.
     */
    public GroupFileTipDialogFragment setViewModel(GroupFileViewModel viewModel) {
        this.viewModel = viewModel;
        return this;
    }

    public GroupFileTipDialogFragment setTitle(String title) {
        this.title = title;
        requireArguments().putString("title", title);
        return this;
    }

    public GroupFileTipDialogFragment setArgs(GFArgs args) {
        this.args = args;
        requireArguments().putSerializable("args", args);
        return this;
    }

    /**
     * 系统重建(旋转、进程恢复)时字段为空: 标题和参数从 arguments 取回, viewModel 取所在页面的
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null args field means the system recreated this instance rather than the setters
        // configuring it.
        if (args == null) {
            // The activity-scoped instance the pages use, so actions still reach their observers.
            viewModel = GroupFileViewModel.get(requireActivity());
            title = requireArguments().getString("title");
            args = (GFArgs) requireArguments().getSerializable("args");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean folder = args.fileInfo.isFolder();
        // Admins can act on anything; others can act only on files whose owner id equals the
        // signed-in user's id, so a non-admin on a folder gets false.
        boolean canDelete = args.isGroupAdmin
                || (!folder && TextUtils.equals(args.fileInfo.getOwnerId(), Me.get().id));
        final String[] items;
        // Worked cases: an admin on a folder gets three actions; an admin on a file, or a file's
        // owner, gets move and delete; a non-admin on a folder gets an empty list.
        if (folder && args.isGroupAdmin) {
            items = new String[]{getString(R.string.gf_action_rename), getString(R.string.gf_action_move), getString(R.string.gf_action_delete)};
        } else if (canDelete) {
            items = new String[]{getString(R.string.gf_action_move), getString(R.string.gf_action_delete)};
        } else {
            items = new String[0];
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped label is passed instead of the index, because the item order
                        // differs between the menus.
                        onActionClick(items[which]);
                    }
                })
                .create();
    }

    private void onActionClick(String action) {
        // Matched by label text; any choice that is neither rename nor move is treated as delete.
        if (TextUtils.equals(action, getString(R.string.gf_action_rename))) {
            showRenameDialog();
        } else if (TextUtils.equals(action, getString(R.string.gf_action_move))) {
            // The move screen reports to the target fragment with its request code, so
            // setTargetFragment must be called before the dialog is shown.
            GFMoveActivity.start(getTargetFragment(), args, getTargetRequestCode());
        } else if (args.fileInfo.isFolder()) {
            // Folders and files use different delete calls; a file is wrapped in a one-item list.
            viewModel.getFileActionHelper().deleteFolder(args.groupId, args.fileInfo);
        } else {
            viewModel.getFileActionHelper().deleteFiles(args.groupId, true, Collections.singletonList(args.fileInfo));
        }
    }

    private void showRenameDialog() {
        // Prefills the current name; the entered name is sent as the folder's new name along with
        // its id.
        GroupFileActionHelper.showNameDialog(getActivity(), R.string.gf_action_rename, args.fileInfo.getFileName(),
                new GroupFileActionHelper.NameCallback() {
                    @Override
                    public void onName(String name) {
                        viewModel.getFileActionHelper().renameDir(args.groupId, args.fileInfo.getFileId(), name);
                    }
                });
    }
}
