/*
 * Adds no fields or behaviour to ShowTypeBean and passes all five arguments on unchanged, so it is
 * read through the ShowTypeBean getters.
 */
package com.zennoria.meeting.call.ui.screendata;

import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel;

/**
 * 主画面显示方式的切换，会议页据此替换主画面
 */
public class DialogState extends ShowTypeBean {

    public DialogState(int type, boolean portrait, ShareFileCtoModel fileModel, int index,
                       ShareScreenModel shareScreenModel) {
        super(type, portrait, fileModel, index, shareScreenModel);
    }
}
