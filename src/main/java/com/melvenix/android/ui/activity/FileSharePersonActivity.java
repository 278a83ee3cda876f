/*
 * Lists by name the people found in a file's detail. onCreate builds a ListView over an empty
 * adapter, reads the KdFileInfo extra and asks FileOperationPresenter to load the detail.
 * onFileDetailLoaded then appends one row per person. The download callbacks of the presenter's
 * Callback do nothing here.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.presenter.FileOperationPresenter;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 文件分享给的人: 从文件详情中取出并列出
 */
public class FileSharePersonActivity extends SwipeBackActivity implements FileOperationPresenter.Callback {

    public static final String EXTRA_FILE_INFO = "extra_file_info";

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // The adapter is backed by a growable ArrayList so that adapter.add can append rows later;
        // a fixed-size list would reject the add.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        setContentView(listView);
        KdFileInfo fileInfo = (KdFileInfo) getIntent().getSerializableExtra(EXTRA_FILE_INFO);
        new FileOperationPresenter(this).loadFileDetail(null, fileInfo, null);
    }

    @Override
    public void onFileDetailLoaded(FileDetail detail, Runnable onDetailLoad) {
        // A detail with no person list leaves the list empty.
        if (detail.personDetailList != null) {
            for (PersonDetail person : detail.personDetailList) {
                adapter.add(person.name);
            }
        }
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadSuccess() {
    }

    @Override
    public void onDownloadError() {
    }
}
