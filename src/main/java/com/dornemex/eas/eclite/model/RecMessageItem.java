/*
 * Received message data; isSmartDoc reads a flag from the paramJson text.
 */
package com.dornemex.eas.eclite.model;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * paramJson 中 smartDoc 为 true 的文件是智能文档
     */
    public boolean isSmartDoc() {
        try {
            // A null paramJson or a missing key gives false, and malformed JSON is caught and also
            // gives false.
            return paramJson != null && new JSONObject(paramJson).optBoolean("smartDoc");
        } catch (JSONException e) {
            return false;
        }
    }
}
