// Stand-in for the X5 web view's TbsListener: the X5 core is never downloaded here.
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int stateCode);

    void onInstallFinish(int stateCode);

    void onDownloadProgress(int progress);
}
