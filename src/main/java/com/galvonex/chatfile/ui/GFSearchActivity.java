/*
 * Search screen for one group's files. On the keyboard's search action it trims the typed text and
 * asks the file searcher for page 1 with reset, and the searcher reports back through the search
 * callback methods here. Success replaces the adapter's list and failure shows the message as a
 * toast. Tapping a result opens it through the shared action helper, together with the whole
 * result list.
 */
package com.galvonex.chatfile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.galvonex.chatfile.callback.SearchCallback;
import com.galvonex.chatfile.data.response.GFSearchResult;
import com.galvonex.chatfile.filemanage.FileSearcher;
import com.galvonex.chatfile.listener.FileItemCallbacks;
import com.galvonex.chatfile.model.GroupFileViewModel;
import com.galvonex.chatfile.store.FileCacheStore;
import com.galvonex.chatfile.ui.adapter.CommonTabAdapter;

import java.util.ArrayList;

/**
 * 搜索一个群的文件: 输入关键字后列出匹配的文件, 点击打开预览
 */
public class GFSearchActivity extends SwipeBackActivity implements FileItemCallbacks.ItemListener, SearchCallback {

    private String groupId;
    private GroupFileViewModel viewModel;
    private CommonTabAdapter adapter;
    /**
     * Called directly with this activity as its SearchCallback, so results come back to
     * onSearchSuccess and onSearchFailed.
     */
    private final FileSearcher searcher = new FileSearcher();

    public static void start(Activity activity, String groupId, boolean isGroupAdmin) {
        Intent intent = new Intent(activity, GFSearchActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("isGroupAdmin", isGroupAdmin);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        setContentView(R.layout.act_gf_file_list);
        initActionBar(this);

        // Scoped to this activity, so the search has its own store, which gets the group before
        // the adapter is built with it.
        viewModel = GroupFileViewModel.get(this);
        FileCacheStore store = viewModel.getFileCacheStore();
        store.setGroupId(groupId);
        // Starts empty; the first successful search fills it.
        adapter = new CommonTabAdapter(this, new ArrayList<KdFileInfo>(), store, "0", null);
        adapter.setItemListener(this);
        RecyclerView listView = findViewById(R.id.fileListRv);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);

        final EditText searchInput = findViewById(R.id.search_main_et);
        // Made visible here; the folder and move screens use the same layout without this box.
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Only the search key starts a search; other actions return false and are left to
                // the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A query that is empty after trim is still sent; page 1 with reset means each
                    // search replaces the earlier results.
                    searcher.searchFiles(searchInput.getText().toString().trim(), 1, groupId, true, GFSearchActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.gf_search_hint);
    }

    @Override
    public void onSearchSuccess(GFSearchResult result) {
        // Each success replaces the list, because every search started here asks for page 1 with
        // reset.
        adapter.setData(result.getList(), true);
    }

    @Override
    public void onSearchFailed(int code, String message) {
        // Shows the message from the failure, and the list keeps its earlier results.
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onItemClick(String tag, boolean flag, int position, Object item) {
        // Opens the tapped file with request code 0x65, the same code the folder screen uses, and
        // passes the current result list.
        viewModel.getFileActionHelper().openFile(this, groupId, (KdFileInfo) item, adapter.getDataList(), 0x65);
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
