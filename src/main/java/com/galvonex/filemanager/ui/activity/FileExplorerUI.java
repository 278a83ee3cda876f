package com.galvonex.filemanager.ui.activity;

import com.melvenix.android.ui.SwipeBackActivity;

/**
 * 选择公司文档 (路由表中的页面)
 */
public class FileExplorerUI extends SwipeBackActivity {
}
