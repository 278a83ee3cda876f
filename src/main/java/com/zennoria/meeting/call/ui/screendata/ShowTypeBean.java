/*
 * Immutable description of the main screen: a type constant, the orientation, and the shared file
 * with its page index or the screen-sharing user. The three is-checks compare type with the
 * constants, so any value outside 0 to 2 makes all of them false.
 */
package com.zennoria.meeting.call.ui.screendata;

import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

/**
 * 会议主画面显示什么：普通画面、共享文件（第 index 页）或共享屏幕，以及横竖屏
 */
public class ShowTypeBean {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_SCREEN = 2;

    private final int type;
    private final boolean portrait;
    private final ShareFileCtoModel fileModel;
    /**
     * Nothing here ties fileModel, index or shareScreenModel to type: a TYPE_SCREEN bean can still
     * carry a file, and each may be null.
     */
    private final int index;
    private final ShareScreenModel shareScreenModel;

    public ShowTypeBean(int type, boolean portrait, ShareFileCtoModel fileModel, int index,
                        ShareScreenModel shareScreenModel) {
        this.type = type;
        this.portrait = portrait;
        this.fileModel = fileModel;
        this.index = index;
        this.shareScreenModel = shareScreenModel;
    }

    public boolean isNormal() {
        return type == TYPE_NORMAL;
    }

    public boolean isFile() {
        return type == TYPE_FILE;
    }

    public boolean isScreen() {
        return type == TYPE_SCREEN;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public ShareFileCtoModel getFileModel() {
        return fileModel;
    }

    public int getIndex() {
        return index;
    }

    public ShareScreenModel getShareScreenModel() {
        return shareScreenModel;
    }
}
