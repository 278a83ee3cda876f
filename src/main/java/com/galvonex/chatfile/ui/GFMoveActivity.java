/*
 * Picks a destination folder for one file or folder and moves the item there. It lists up to 100
 * root folders of the group, leaving out the item being moved, and a tap records the target and
 * asks the action helper to move the item. When the shared all-tabs change stream fires, it posts
 * two refresh events, returns the move type and target folder with RESULT_OK, and finishes. The
 * target must be set by a tap before that stream fires, because the result reads it.
 */
package com.galvonex.chatfile.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.FolderNav;
import com.galvonex.chatfile.data.event.GFEvent;
import com.galvonex.chatfile.data.response.FolderResult;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.chatfile.ui.action.GFArgs;
import com.galvonex.chatfile.ui.adapter.CommonTabAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 移动群文件或文件夹: 列出群根目录下的文件夹, 点击其一即经 FileMover 移入, 再以 EXTRA_MOVE_* 告知来源页
 */
public class GFMoveActivity extends SwipeBackActivity implements FileItemCallbacks.ItemListener {

    /**
     * Read from the launch intent; holds the item to move and its group.
     */
    private GFArgs args;
    /**
     * Set on tap and read when the move result arrives.
     */
    private KdFileInfo toFolder;
    private CommonTabAdapter adapter;
    private GroupFileViewModel viewModel;

    /**
     * Started from a fragment, so the result goes back to that fragment's onActivityResult with
     * requestCode.
     */
    public static void start(Fragment fragment, GFArgs args, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GFMoveActivity.class);
        intent.putExtra("args", args);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = (GFArgs) getIntent().getSerializableExtra("args");
        setContentView(R.layout.act_gf_file_list);
        initActionBar(this);

        viewModel = GroupFileViewModel.get(this);
        FileCacheStore store = viewModel.getFileCacheStore();
        store.setGroupId(args.groupId);
        // Folder id "0" with the root name, so the list shows the group root.
        adapter = new CommonTabAdapter(this, new ArrayList<KdFileInfo>(), store, "0", FolderNav.FOLDER_GROUP_ROOT_NAME);
        adapter.setItemListener(this);
        RecyclerView listView = findViewById(R.id.fileListRv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        viewModel.getLiveData().getFolderListData().observe(this, new Observer<FolderResult>() {
            @Override
            public void onChanged(FolderResult result) {
                // a folder is not moved into itself
                List<KdFileInfo> folders = new ArrayList<>();
                // Compared by file id: with root folders A, B and C and folder A being moved, the
                // list shows B and C.
                for (KdFileInfo folder : result.getList()) {
                    if (!folder.getFileId().equals(args.fileInfo.getFileId())) {
                        folders.add(folder);
                    }
                }
                // Always replaces the list, because the folders come back in a single request.
                adapter.setData(folders, true);
            }
        });
        // This stream carries delete, move-file and move-folder results alike, and each value here
        // is taken as the move having finished.
        viewModel.getLiveData().getAllTabsChangedData().observe(this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject result) {
                onMoved();
            }
        });
        // Root folder "0", zero cursor, up to 100 folders in one page, with reset on.
        viewModel.getFileActionHelper().loadFolders(args.groupId, "0", null, 0, 100, 0, null, true);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.gf_action_move);
    }

    /**
     * 群文件页的两个标签页重新加载, 来源页据结果提示移到了哪里
     */
    private void onMoved() {
        EventBus.getDefault().post(new GFEvent(100));
        EventBus.getDefault().post(new GFEvent(101));
        Intent data = new Intent();
        // The caller tells folder moves from file moves by this value.
        data.putExtra("EXTRA_MOVE_TYPE", args.fileInfo.isFolder() ? "move_folder" : "move_file");
        data.putExtra("EXTRA_MOVE_TO_FOLDER_ID", toFolder.getFileId());
        data.putExtra("EXTRA_MOVE_TO_FOLDER_NAME", toFolder.getFileName());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(String tag, boolean flag, int position, Object item) {
        toFolder = (KdFileInfo) item;
        // The target is stored before the move because onMoved reads its id and name; the single
        // item is wrapped since the helper takes a list.
        viewModel.getFileActionHelper().moveFiles(args.groupId, Collections.singletonList(args.fileInfo), toFolder.getFileId());
    }

    @Override
    public void onItemLongClick(String tag, int position, Object item) {
    }

    @Override
    public void onItemAction(Object item, int position) {
    }

    @Override
    public void onEmpty(Object item) {
    }
}
