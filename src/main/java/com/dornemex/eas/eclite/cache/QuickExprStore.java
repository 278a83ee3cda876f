/*
 * Keeps quick-expression reactions per message in a concurrent map. Each list handed in or out is
 * copied, so callers never share the stored list.
 */
package com.dornemex.eas.eclite.cache;

import android.database.sqlite.SQLiteDatabase;

import com.dornemex.eas.eclite.model.MsgQuickExpr;
import com.galvonex.imsdk.entity.MessageChangeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息上的表情回应, 按 群 id + 消息 id 保存
 */
public class QuickExprStore {

    private static final Map<String, List<MsgQuickExpr>> exprs = new ConcurrentHashMap<>();

    private static String key(String groupId, String msgId) {
        return groupId + "/" + msgId;
    }

    /**
     * 用 list 替换该消息的全部表情回应; db 传 null 时由本类自行保存
     */
    public static void swapAllByMsgId(SQLiteDatabase db, String groupId, String msgId, List<MsgQuickExpr> list) {
        exprs.put(key(groupId, msgId), new ArrayList<>(list));
    }

    /**
     * 记下一次加上(add)或去掉(del)表情回应
     */
    public static synchronized void saveOneAction(MessageChangeEntity change) {
        MessageChangeEntity.QuickExprAction action = change.quickExprAction;
        // Works on a copy and writes it back. The method is synchronized so that two saveOneAction
        // calls on the same message cannot both read the old list and lose one update.
        List<MsgQuickExpr> list = queryByMsgId(change.groupId, change.msgId);
        MsgQuickExpr expr = new MsgQuickExpr(action.expr, action.personId);
        // Removal relies on MsgQuickExpr.equals over expression and person, so every action first
        // drops any existing match. An add then appends the reaction at the end and never
        // duplicates it.
        list.remove(expr);
        if ("add".equals(action.action)) {
            list.add(expr);
        }
        exprs.put(key(change.groupId, change.msgId), list);
    }

    public static List<MsgQuickExpr> queryByMsgId(String groupId, String msgId) {
        List<MsgQuickExpr> list = exprs.get(key(groupId, msgId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
