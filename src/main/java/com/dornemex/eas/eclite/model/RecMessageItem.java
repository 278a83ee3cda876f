package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.List;

/**
 * 收到的消息
 */
public class RecMessageItem implements Serializable {

    public String msgId;
    public String groupId;
    public String content;
    //消息类型，9527 为文件
    public int ftype;
    public String sendTime;
    public String paramJson;
    //表情回复
    public List<MsgQuickExpr> quickExprs;
}
