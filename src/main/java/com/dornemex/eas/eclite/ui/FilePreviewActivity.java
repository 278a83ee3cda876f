package com.dornemex.eas.eclite.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.mlfjnp.yzj.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

/**
 * Provisional (core owns it): the file preview screen for the file in the "previewfile" extra, on
 * the layout FilePreviewPresenter fills; until that presenter joins the build (it waits on
 * WebLauncher) the screen shows the file's icon, name and size.
 */
public class FilePreviewActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_preview);
        initActionBar(this);
        KdFileInfo fileInfo = (KdFileInfo) getIntent().getSerializableExtra("previewfile");
        // Without a file the screen closes, as the presenter's onShow does.
        if (fileInfo == null) {
            ToastUtils.showToast(this, R.string.file_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.fileName)).setText(fileInfo.getFileName());
        ((TextView) findViewById(R.id.fileSize)).setText(Formatter.formatFileSize(this, fileInfo.getFileLength()));
        ((ImageView) findViewById(R.id.fileIcon)).setImageResource(ImageUitls.getFileIconRes(fileInfo.getFileExt(), true,
                fileInfo.isEncrypted(), fileInfo.isSmartDoc()));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.file_preview_text);
    }
}
