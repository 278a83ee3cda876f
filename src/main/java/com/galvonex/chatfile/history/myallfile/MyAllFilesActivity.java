package com.galvonex.chatfile.history.myallfile;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.filemanager.helper.FileInfoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的全部文件: 列出已下载到本地的文件
 */
public class MyAllFilesActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        File[] files = FileInfoHelper.getDownloadDir().listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
