/*
 * Lists one group folder's contents. It reads the folder and group from its launch extras, puts
 * the group into the activity's shared store and asks the view model for the first 20 files;
 * results arrive on the common list data and fill the adapter. Tapping a folder opens another
 * instance of this screen one level deeper with the same group and admin flag, so nested folders
 * stack as separate activities. Long press and the other item callbacks do nothing here.
 */
package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.data.response.ListFileResult;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.chatfile.ui.adapter.CommonTabAdapter;

import java.util.ArrayList;

/**
 * 群文件夹里的文件: 点击文件夹进入下一级, 点击文件打开预览
 */
public class FolderDetailActivity extends SwipeBackActivity implements FileItemCallbacks.ItemListener {

    private String folderId;
    private String folderName;
    private String groupId;
    private boolean isGroupAdmin;
    private GroupFileViewModel viewModel;
    private CommonTabAdapter adapter;

    /**
     * Started for a result, so the caller receives requestCode in onActivityResult; the extra keys
     * must match the ones read in onCreate.
     */
    public static void start(Activity activity, String folderId, boolean isGroupAdmin, String folderName, String groupId, int requestCode) {
        Intent intent = new Intent(activity, FolderDetailActivity.class);
        intent.putExtra("folderId", folderId);
        intent.putExtra("isGroupAdmin", isGroupAdmin);
        intent.putExtra("folderName", folderName);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folderId = getIntent().getStringExtra("folderId");
        folderName = getIntent().getStringExtra("folderName");
        groupId = getIntent().getStringExtra("groupId");
        isGroupAdmin = getIntent().getBooleanExtra("isGroupAdmin", false);
        setContentView(R.layout.act_gf_file_list);
        initActionBar(this);

        // The view model is scoped to this activity, so this screen has its own store and list
        // data, separate from the screen that opened it.
        viewModel = GroupFileViewModel.get(this);
        FileCacheStore store = viewModel.getFileCacheStore();
        // Set before any load, because the paging calls read the group from this store.
        store.setGroupId(groupId);
        adapter = new CommonTabAdapter(this, new ArrayList<KdFileInfo>(), store, folderId, folderName);
        adapter.setItemListener(this);
        RecyclerView listView = findViewById(R.id.fileListRv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        viewModel.getLiveData().getCommonListData().observe(this, new Observer<ListFileResult>() {
            @Override
            public void onChanged(ListFileResult result) {
                // A null value is ignored; the reset flag carried from the request decides whether
                // the list is replaced or extended.
                if (result != null) {
                    adapter.setData(result.getList(), result.isNeedResetAll());
                }
            }
        });
        // First page: zero cursor, 20 items, and reset so the list starts fresh.
        viewModel.loadCommonFiles(groupId, folderId, folderName, 0, 0, 20, null, true);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("folderName"));
    }

    @Override
    public void onItemClick(String tag, boolean flag, int position, Object item) {
        KdFileInfo fileInfo = (KdFileInfo) item;
        // A folder opens another copy of this screen with request code 0x67; a file goes to the
        // helper together with the whole current list and request code 0x65.
        if (fileInfo.isFolder()) {
            start(this, fileInfo.getFileId(), isGroupAdmin, fileInfo.getFileName(), groupId, 0x67);
        } else {
            viewModel.getFileActionHelper().openFile(this, groupId, fileInfo, adapter.getDataList(), 0x65);
        }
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
