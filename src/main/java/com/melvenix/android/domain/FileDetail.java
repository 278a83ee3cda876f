package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件详情: 服务端的文件信息, 阅读与转存人数, 以及分享给的人
 */
public class FileDetail implements Serializable {

    /** 服务端最新的文件信息, 可为 null */
    public KdFileInfo file;
    public int readCount;
    public int uploadCount;
    /** 分享给的人的 id */
    public List<String> users;
    /** users 中本地已有资料的人 */
    public ArrayList<PersonDetail> personDetailList;
}
