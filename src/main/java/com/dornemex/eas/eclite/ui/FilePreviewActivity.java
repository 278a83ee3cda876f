package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.dornemex.eas.eclite.ui.filepreview.FilePreviewPresenter;
import com.melvenix.android.ui.SwipeBackActivity;
import com.mlfjnp.yzj.R;

/**
 * The file preview screen for the file in the "previewfile" extra;
 * FilePreviewPresenter fills the layout and runs the download.
 */
public class FilePreviewActivity extends SwipeBackActivity {

    private FilePreviewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_preview);
        initActionBar(this);
        presenter = new FilePreviewPresenter(this);
        presenter.onShow();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.file_preview_text);
    }

    @Override
    public void onBackPressed() {
        // A running download asks before the screen closes.
        if (!presenter.showCancelDialog()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroyView();
        super.onDestroy();
    }
}
