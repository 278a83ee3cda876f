/*
 * Immutable carrier: every field is final and set once by the constructor, which takes them in
 * declaration order.
 */
package com.galvonex.im.event;

import com.dornemex.eas.eclite.model.MsgQuickExpr;

import java.util.List;

/**
 * 从服务端查到的一条消息的全部变更
 */
public class MessageChangeQueryEvent {

    public final String groupId;
    public final String msgId;
    public final List<MsgQuickExpr> quickExprs;
    public final int replyCount;
    /**
     * Kept as a raw JSON string; nothing here parses it.
     */
    public final String solitaireJSON;

    public MessageChangeQueryEvent(String groupId, String msgId, List<MsgQuickExpr> quickExprs, int replyCount, String solitaireJSON) {
        this.groupId = groupId;
        this.msgId = msgId;
        this.quickExprs = quickExprs;
        this.replyCount = replyCount;
        this.solitaireJSON = solitaireJSON;
    }
}
