/*
 * Receives the result of a department image upload: a URL on success, an error message on failure.
 */
package com.melvenix.android.ui.contract;

/**
 * 组织管理页：部门图片上传的结果
 */
public interface NavOrgView {

    void onUploadSuccess(String url);

    void onUploadFailed(String error);
}
