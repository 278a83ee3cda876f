/*
 * A ShowTypeBean with the same constructor. isShareScreen is another name for isScreen and is true
 * only when type is TYPE_SCREEN.
 */
package com.zennoria.meeting.call.ui.screendata;

import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

/**
 * 直播竖屏时下半部分显示的内容
 */
public class LivePortraitState extends ShowTypeBean {

    public LivePortraitState(int type, boolean portrait, ShareFileCtoModel fileModel, int index,
                             ShareScreenModel shareScreenModel) {
        super(type, portrait, fileModel, index, shareScreenModel);
    }

    public boolean isShareScreen() {
        return isScreen();
    }
}
