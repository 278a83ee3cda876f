/*
 * Carries the sharing options for one file, namely whether download is disabled, a source code and
 * the file info, built through withParams or getDefault. getDocFileType classifies the file's
 * origin from the file info alone, independent of the stored source value.
 */
package com.melvenix.android.config;

import android.text.TextUtils;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.StringUtils;

import java.io.Serializable;

/**
 * 文件分享配置信息
 */
public class ShareFileConfig implements Serializable {

    //来自我的云盘
    public static final int TYPE_YUN_PAN = 0x02;

    //来自消息会话
    public static final int TYPE_YZJ = 0x01;

    //来自第三方应用
    public static final int TYPE_THIRD = 0x03;

    /**
     * 是否禁止下载
     */
    private boolean mDownloadDisabled;

    /**
     * 标识文件来源于企业云还是会话云
     */
    private int mSourceFrom;

    /**
     * May be null; getDefault leaves it unset.
     */
    private KdFileInfo mKdFileInfo;

    public static ShareFileConfig withParams(boolean downLoadDisabled,
                                             KdFileInfo kdFileInfo, int sourceFrom) {
        ShareFileConfig config = new ShareFileConfig();
        config.setKdFileInfo(kdFileInfo);
        config.setDownloadDisabled(downLoadDisabled);
        config.setSourceFrom(sourceFrom);
        return config;
    }


    /**
     * 是否显示保存到云盘的按钮
     */
    public static boolean isShowSaveCloudDisk() {
        // Always false, so callers never show the save-to-cloud-disk button.
        return false;
    }

    /**
     * Stored as a disabled flag and returned inverted.
     */
    public boolean isDownloadAllowed() {
        return !mDownloadDisabled;
    }

    public void setDownloadDisabled(boolean downloadDisabled) {
        this.mDownloadDisabled = downloadDisabled;
    }

    public int getSourceFrom() {
        return mSourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.mSourceFrom = sourceFrom;
    }


    public KdFileInfo getKdFileInfo() {
        return mKdFileInfo;
    }

    public void setKdFileInfo(KdFileInfo kdFileInfo) {
        this.mKdFileInfo = kdFileInfo;
    }

    /**
     * Checks run in order: a third-party id or the yun flag gives TYPE_YUN_PAN even when a fileId
     * exists; otherwise a fileId gives TYPE_YZJ, e.g. empty tpFileId, isYunFile false and fileId
     * "f1" gives TYPE_YZJ; anything else, including null info, gives TYPE_THIRD.
     */
    public int getDocFileType() {
        if (mKdFileInfo != null) {
            if ((!StringUtils.isEmpty(mKdFileInfo.getTpFileId()) || mKdFileInfo.isYunFile())) {
                return TYPE_YUN_PAN;
            } else if (!TextUtils.isEmpty(mKdFileInfo.getFileId())) {
                return TYPE_YZJ;
            } else {
                return TYPE_THIRD;
            }
        }
        return TYPE_THIRD;
    }

    public static ShareFileConfig getDefault() {
        ShareFileConfig config = new ShareFileConfig();
        config.setDownloadDisabled(false);
        // Source 0 matches none of the TYPE_ constants, which are 1, 2 and 3.
        config.setSourceFrom(0);
        return config;
    }


}
