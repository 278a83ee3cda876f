/*
 * Presenter contract for organization management. It attaches a view, starts, opens the image
 * chooser, and receives the activity results the page forwards.
 */
package com.melvenix.android.ui.viewmodel;

import android.content.Intent;

import com.melvenix.android.ui.contract.NavOrgView;

/**
 * 组织管理：拍照或选图、裁剪后上传
 */
public interface NavOrgManageContract {

    void setView(NavOrgView view);

    void start();

    void showImageChooser();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
