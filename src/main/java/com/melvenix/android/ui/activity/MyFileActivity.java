/*
 * Loads up to 50 cloud files with a single SearchYunFileRequest and keeps them in files, in the
 * same order as the names shown. The screen finishes with the chosen file's id and name as its
 * result. A choice comes either from tapping a row or from the first file returned by
 * SearchYunFileActivity, and both paths go through handBack.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.search.entity.SearchResult;
import com.galvonex.search.file.model.remote.SearchYunFileRequest;
import com.galvonex.search.util.SearchResultFilter;
import com.galvonex.search.yunfile.SearchYunFileActivity;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My files: the files the user sent, received and saved. The title comes from the "titleName"
 * extra; "fromApplication" is set when opened from the app center. A file tapped, or picked in the
 * cloud-file search, is handed back as extra_share_file_id / extra_share_file_name.
 */
public class MyFileActivity extends SwipeBackActivity {

    private static final int REQUEST_SEARCH = 1;

    /**
     * Runs in parallel with the adapter's names: row position i is files.get(i), and the click
     * listener relies on that.
     */
    private final List<KdFileInfo> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_file);
        initActionBar(this);
        findViewById(R.id.my_file_search).setOnClickListener(v ->
                startActivityForResult(new Intent(this, SearchYunFileActivity.class), REQUEST_SEARCH));
        ListView listView = findViewById(R.id.select_list);
        // Rows only appear once the request succeeds, because the adapter is set inside onSuccess.
        listView.setOnItemClickListener((parent, view, position, id) -> handBack(files.get(position)));
        SearchYunFileRequest request = new SearchYunFileRequest(new Response.Listener<SearchResult>() {
            @Override
            protected void onSuccess(SearchResult result) {
                List<String> names = new ArrayList<>();
                for (KdFileInfo file : SearchResultFilter.toFileList(result.infoList)) {
                    files.add(file);
                    names.add(file.getFileName());
                }
                listView.setAdapter(new ArrayAdapter<>(MyFileActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
        // Paging values are sent as strings, begin "0" and count "50", so only the first 50
        // results are asked for.
        request.begin = "0";
        request.count = "50";
        NetworkClient.getInstance().sendRequest(request);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        String title = getIntent().getStringExtra("titleName");
        // Falls back to the myfile string when no titleName extra was passed.
        mTitleBar.setTopTitle(title != null ? title : getString(R.string.myfile));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // Only the first returned file is used; a missing or empty list leaves this screen
            // open.
            List<?> picked = (List<?>) data.getSerializableExtra("fileList");
            if (picked != null && !picked.isEmpty()) {
                handBack((KdFileInfo) picked.get(0));
            }
        }
    }

    private void handBack(KdFileInfo file) {
        // setResult comes before finish so the caller receives the id and name extras.
        setResult(RESULT_OK, new Intent().putExtra("extra_share_file_id", file.getFileId())
                .putExtra("extra_share_file_name", file.getFileName()));
        finish();
    }
}
