/*
 * Plain mutable holder with public fields. groupId and msgId locate the message, and no code here
 * ties the payload fields to dataKey.
 */
package com.galvonex.imsdk.entity;

/**
 * 一条消息的一项变更: dataKey 为 quickExpr(表情回应)、replyCount(回复数) 或 solitaire(接龙)
 */
public class MessageChangeEntity {

    public String groupId;
    public String msgId;
    public String dataKey;
    public QuickExprAction quickExprAction;
    public int replyCount;
    public String solitaireJSON;

    /**
     * 某人对消息加上(add)或去掉(del)一个表情回应
     */
    public static class QuickExprAction {
        public String expr;
        public String action;
        public String personId;
    }
}
