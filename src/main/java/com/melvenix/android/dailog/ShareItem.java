/*
 * One tappable share entry.
 */
package com.melvenix.android.dailog;

import android.view.View;

/**
 * 分享面板中的一项: 图标、标题与点击动作
 */
public class ShareItem {

    public int iconRes;
    public int titleRes;
    public View.OnClickListener clickListener;
}
