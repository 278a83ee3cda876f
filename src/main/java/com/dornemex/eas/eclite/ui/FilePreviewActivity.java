package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * Provisional (core owns it): the file preview screen for the file in the "previewfile" extra;
 * shows its name and size.
 */
public class FilePreviewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KdFileInfo fileInfo = (KdFileInfo) getIntent().getSerializableExtra("previewfile");
        TextView textView = new TextView(this);
        textView.setText(fileInfo.getFileName() + "\n" + Formatter.formatFileSize(this, fileInfo.getFileLength()));
        setContentView(textView);
    }
}
