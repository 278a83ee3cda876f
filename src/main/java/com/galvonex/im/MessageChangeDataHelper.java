/*
 * Keeps per-message change data (quick-expression reactions, reply counts and solitaire entries)
 * in step between the server and the local stores, and tells the UI through EventBus. On the pull
 * path, updateMessageChange compares each group's recorded remote and local change times. For each
 * group that is behind, it fetches the details on the IO executor, overwrites the stores and posts
 * a query event for the chat that is open. On the push path, setQuickExpr (reached through
 * toggleQuickExpr) and addSolitaire send a request; on success they build a MessageChangeEntity
 * and pass it to handleOneMessageChangeDataFlow, which posts the event and then persists it on the
 * db executor. getRecentSolitaire parses at most the last three solitaire entries from stored
 * JSON.
 */
package com.galvonex.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.service.CurrentChatManager;
import com.dornemex.eas.eclite.cache.GeneralMsgChgStore;
import com.dornemex.eas.eclite.cache.QuickExprStore;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.MsgQuickExpr;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.SolitaireMsgEntity;
import com.galvonex.im.event.MessageChangeEvent;
import com.galvonex.im.event.MessageChangeQueryEvent;
import com.galvonex.imsdk.concurrent.ImExecutors;
import com.galvonex.imsdk.common.MsgChgTimePrefs;
import com.galvonex.imsdk.entity.MessageChangeEntity;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.NetworkClient;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.JSONRequest;
import com.galvonex.utils.ImUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and no instance state; work runs on the ImExecutors IO or db executors or
 * inside network callbacks.
 */
public class MessageChangeDataHelper {

    private static final String TAG = "yzj-im";

    /**
     * 根据msgChgUpdateTime来更新消息的快捷表情、回复数和接龙
     */
    public static void updateMessageChange(Set<String> groupIdSet) {
        Logger.info(TAG, "MessageChangeDataHelper updateMessageChange");
        // A null or empty set returns before any prefs are read or tasks are queued.
        if (groupIdSet == null || groupIdSet.size() == 0) {
            Logger.info(TAG, "MessageChangeDataHelper updateMessageChange, groupIdSet is null or empty, return");
            return;
        }
        final Context context = MelvenixApplication.getContext();
        for (final String groupId : groupIdSet) {
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            // A remote time of zero is treated as nothing to fetch for this group.
            long remoteMsgChgUpdateTime = MsgChgTimePrefs.getRemoteMsgChgUpdateTime(context, groupId);
            if (remoteMsgChgUpdateTime == 0) {
                continue;
            }
            long localMsgChgTs = MsgChgTimePrefs.getLocalMsgChgTs(context, groupId);
            // With no local time, the start is one second before the remote time; e.g. remote
            // 1,700,000 gives start 1,699,000, so only the last second of changes is requested.
            if (localMsgChgTs == 0) {
                Logger.info(TAG, "MessageChangeDataHelper updateMessageChange, localMsgChgTs of " + groupId + " is 0, use remoteMsgChgUpdateTime minus 1s as local ts");
                localMsgChgTs = remoteMsgChgUpdateTime - 1000L;
            }
            // Already caught up; e.g. local 5000 and remote 5000 skips the group.
            if (localMsgChgTs >= remoteMsgChgUpdateTime) {
                continue;
            }
            final long startTime = localMsgChgTs;
            // Each group gets its own IO task, so several groups can be fetched at once and finish
            // in any order.
            ImExecutors.ioExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    // A JSONException is only logged; the request is still sent with whatever
                    // fields were put.
                    try {
                        jsonObject.put("groupId", groupId);
                        jsonObject.put("startTime", startTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONRequest request = new JSONRequest("xuntong/ecLite/convers/chg/queryMsgChgDetails.action",
                            jsonObject.toString(), null);
                    Response response = NetworkClient.getInstance().executeSync(request);
                    NetworkClient.handleResponse(request, response, true);
                    // A ServerException clears the remote time, so the group is not queried again
                    // until a new remote time is recorded. Other failures keep it, so a later call
                    // retries from the same start.
                    if (!response.isSuccess()) {
                        if (response.getError() instanceof ServerException) {
                            MsgChgTimePrefs.clearRemoteMsgChgUpdateTime(context, groupId);
                        }
                        return;
                    }
                    JSONObject result = null;
                    try {
                        // The cast assumes the network layer hands back the body as a String; a
                        // parse failure leaves result null and ends the task.
                        result = new JSONObject((String) response.getResult());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result == null) {
                        return;
                    }
                    // optLong yields 0 when the field is missing, and that 0 is stored as the
                    // local time.
                    long msgChgUpdateTime = result.optLong("msgChgUpdateTime");
                    MsgChgTimePrefs.setLocalMsgChgTs(context, groupId, msgChgUpdateTime);
                    // The remote time is read again because it may have moved while the request
                    // ran; e.g. server 8000 and remote now 9000 keeps it, so the next call fetches
                    // from 8000.
                    if (msgChgUpdateTime >= MsgChgTimePrefs.getRemoteMsgChgUpdateTime(context, groupId)) {
                        MsgChgTimePrefs.clearRemoteMsgChgUpdateTime(context, groupId);
                    }

                    // Without msgChgData the task ends after the times are saved and nothing is
                    // stored or posted.
                    JSONObject msgChgData = result.optJSONObject("msgChgData");
                    if (msgChgData == null) {
                        return;
                    }
                    Iterator<String> iterator = msgChgData.keys();
                    String msgId;
                    JSONObject quickExprData;
                    JSONArray dataJSONArray;
                    JSONObject dataItem;
                    String dataKey;
                    JSONArray solitaireDataJSONArray;
                    int replyCount;
                    String solitaireJSON;
                    // Each key of msgChgData is a message id whose value is an array of items
                    // tagged by dataKey.
                    while (iterator.hasNext()) {
                        msgId = iterator.next();
                        if(TextUtils.isEmpty(msgId)) {
                            continue;
                        }
                        // Reset for each message so values from the previous key do not carry
                        // over. A message lacking a key still gets an empty reaction list,
                        // replyCount 0 and a null solitaire written over what was stored.
                        quickExprData = null;
                        replyCount = 0;
                        solitaireJSON = null;
                        dataJSONArray = msgChgData.optJSONArray(msgId);
                        if (dataJSONArray != null) {
                            for (int i = 0; i < dataJSONArray.length(); i++) {
                                dataItem = dataJSONArray.optJSONObject(i);
                                if (dataItem == null) {
                                    continue;
                                }
                                dataKey = dataItem.optString("dataKey");
                                // If several items share a dataKey, the last one in the array
                                // wins.
                                if ("quickExpr".equals(dataKey)) {
                                    quickExprData = dataItem;
                                } else if ("replyCount".equals(dataKey)) {
                                    replyCount = dataItem.optInt("data");
                                    Logger.debug(TAG, "SOURCE of replyCount chg: queryMsgChg, rc=" + replyCount);
                                } else if ("solitaire".equals(dataKey)) {
                                    solitaireDataJSONArray = dataItem.optJSONArray("data");
                                    if (solitaireDataJSONArray != null) {
                                        solitaireJSON = solitaireDataJSONArray.toString();
                                    }
                                }
                            }
                        }
                        // Replaces every stored reaction for the message, even when the list is
                        // empty.
                        List<MsgQuickExpr> reactions = swapQuickExprList(groupId, msgId, quickExprData);
                        GeneralMsgChgStore.upsert(null, groupId, msgId, "replyCount", "" + replyCount);
                        GeneralMsgChgStore.upsert(null, groupId, msgId, "solitaire", solitaireJSON);
                        // Only the open chat gets the event; other groups are just stored.
                        if (groupId.equals(CurrentChatManager.getInstance().getCurrentGroupId())) {
                            EventBus.getDefault().post(new MessageChangeQueryEvent(groupId, msgId, reactions, replyCount, solitaireJSON));
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the reaction list from the item's data array, skipping entries without expr or
     * personId. It replaces the stored reactions with that list and returns it for the event.
     */
    private static List<MsgQuickExpr> swapQuickExprList(String groupId, String msgId, JSONObject quickExprData) {
        List<MsgQuickExpr> quickExprList = new ArrayList<MsgQuickExpr>();
        if (quickExprData != null) {
            JSONArray dataJSONArray = quickExprData.optJSONArray("data");
            if (dataJSONArray != null) {
                for (int i = 0; i < dataJSONArray.length(); i++) {
                    JSONObject dataItem = dataJSONArray.optJSONObject(i);
                    if (dataItem == null) {
                        continue;
                    }
                    String expr = dataItem.optString("expr");
                    String personId = dataItem.optString("personId");
                    if (TextUtils.isEmpty(expr) || TextUtils.isEmpty(personId)) {
                        continue;
                    }
                    quickExprList.add(new MsgQuickExpr(expr, personId));
                }
            }
        }
        // Runs even when quickExprData is null, so an absent quickExpr item clears the message's
        // stored reactions.
        QuickExprStore.swapAllByMsgId(null, groupId, msgId, quickExprList);
        return quickExprList;
    }

    /**
     * Sends an add or del action; personId is chosen by whether groupId ends in _ext and captured
     * before the call, so the callback reports the same id.
     */
    private static void setQuickExpr(final String groupId, final String msgId,
                                     final String expr, final String action) {
        boolean isExtGroup = groupId != null && groupId.endsWith("_ext");
        final String personId = Me.get().getPersonIdOrExtId(isExtGroup);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
            jsonObject.put("msgId", msgId);
            jsonObject.put("expr", expr);
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success body is not read; the local change is rebuilt from the request arguments. On
        // failure nothing is stored or posted.
        NetworkClient.getInstance().enqueue(true,
                new JSONRequest("xuntong/ecLite/convers/chg/setQuickExpr.action", jsonObject.toString(), new Response.Listener() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    @Override
                    protected void onFail(NetworkException exception) {

                    }

                    protected void handleResult(String result) {
                        MessageChangeEntity messageChange = new MessageChangeEntity();
                        messageChange.groupId = groupId;
                        messageChange.msgId = msgId;
                        messageChange.dataKey = "quickExpr";
                        messageChange.quickExprAction = new MessageChangeEntity.QuickExprAction();
                        messageChange.quickExprAction.expr = expr;
                        messageChange.quickExprAction.action = action;
                        messageChange.quickExprAction.personId = personId;
                        // Feeds the same path as other pushed changes, so the event and store
                        // write match a server-side change.
                        handleOneMessageChangeDataFlow(messageChange, "set quick expr succ");
                    }
                }));
    }

    /**
     * 处理一条消息变化数据：发送通知到界面，并存储变化内容
     */
    public static void handleOneMessageChangeDataFlow(
            final MessageChangeEntity messageChangeEntity,
            String reason) {
        Logger.info(TAG, "MessageChangeDataHelper handleOneMessageChangeDataFlow, reason: " + reason);
        // A null entity or empty groupId is dropped without an event.
        if (messageChangeEntity == null || TextUtils.isEmpty(messageChangeEntity.groupId)) {
            return;
        }
        // The event is posted before the store write is queued, so listeners cannot count on the
        // store already holding this change.
        EventBus.getDefault().post(new MessageChangeEvent(messageChangeEntity));
        ImExecutors.dbExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // An unknown dataKey still posts the event but stores nothing.
                if ("quickExpr".equals(messageChangeEntity.dataKey)) {
                    QuickExprStore.saveOneAction(messageChangeEntity);
                } else if ("replyCount".equals(messageChangeEntity.dataKey)) {
                    GeneralMsgChgStore.upsert(null, messageChangeEntity.groupId, messageChangeEntity.msgId,
                            "replyCount", "" + messageChangeEntity.replyCount);
                } else if ("solitaire".equals(messageChangeEntity.dataKey)) {
                    GeneralMsgChgStore.upsert(null, messageChangeEntity.groupId, messageChangeEntity.msgId,
                            "solitaire", messageChangeEntity.solitaireJSON);
                }
            }
        });
    }

    /**
     * Chooses del when the current user's expression is already in message.quickExprs, matched
     * through MsgQuickExpr equality, and add otherwise. The message object itself is not changed
     * here.
     */
    public static void toggleQuickExpr(RecMessageItem message, String quickExpr) {
        if (message == null || TextUtils.isEmpty(quickExpr)) {
            return;
        }
        String groupId = message.groupId;
        String msgId = message.msgId;
        String personId = Me.get().getPersonIdOrExtId(ImUtils.isExtGroup(groupId));
        MsgQuickExpr msgQuickExpr = new MsgQuickExpr(quickExpr, personId);
        boolean isLike = message.quickExprs != null && message.quickExprs.contains(msgQuickExpr);
        setQuickExpr(groupId, msgId, quickExpr, isLike ? "del" : "add");
    }

    /**
     * Returns null for null or unparsable input, and also when the kept window has no JSON
     * objects, so callers must handle null rather than an empty list.
     */
    public static List<SolitaireMsgEntity.SolitaireContent> getRecentSolitaire(String solitaireJSON) {
        JSONArray solitaireJSONArray = null;
        if (solitaireJSON != null) {
            try {
                solitaireJSONArray = new JSONArray(solitaireJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (solitaireJSONArray == null) {
            return null;
        }

        List<SolitaireMsgEntity.SolitaireContent> list = null;
        // Keeps at most the last three entries; length 5 gives minIndex 2 (indices 2 to 4), and
        // length 2 gives minIndex 0.
        int minIndex = Math.max(0, solitaireJSONArray.length() - 3);
        for (int i = minIndex; i < solitaireJSONArray.length(); i++) {
            JSONObject solitaireJSONObject = solitaireJSONArray.optJSONObject(i);
            if (solitaireJSONObject == null) {
                continue;
            }
            SolitaireMsgEntity.SolitaireContent recentCt = new SolitaireMsgEntity.SolitaireContent(solitaireJSONObject);
            // The list is made lazily, which is why a window with no valid objects returns null.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(recentCt);
        }
        return list;
    }

    /**
     * Posts one solitaire entry; a null ct is sent as an empty string inside the conts array.
     */
    public static void addSolitaire(final String groupId, final String msgId, String ct) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
            jsonObject.put("msgId", msgId);
            jsonObject.put("action", "add");
            List<String> conts = new ArrayList<>(1);
            conts.add(ct == null ? "" : ct);
            jsonObject.put("conts", new JSONArray(conts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkClient.getInstance().enqueue(true,
                new JSONRequest("xuntong/ecLite/convers/chg/solitaire.action", jsonObject.toString(), new Response.Listener() {
                    @Override
                    protected void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        // Only errors coded 1900000 to 1999999 show the server message as a toast;
                        // any other failure is silent.
                        if (exception != null && exception.getErrorCode() >= 1900000 && exception.getErrorCode() <= 1999999) {
                            Toast.makeText(MelvenixApplication.getContext(), exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    protected void handleResult(String result) {
                        JSONObject resultObj = null;
                        // An unparsable body or a missing lastNData array means nothing is stored
                        // or posted.
                        if (result != null) {
                            try {
                                resultObj = new JSONObject(result);
                            } catch (JSONException e) {}
                        }
                        JSONArray recentSolitaire = null;
                        if (resultObj != null) {
                            recentSolitaire = resultObj.optJSONArray("lastNData");
                        }
                        if (recentSolitaire != null) {
                            MessageChangeEntity messageChange = new MessageChangeEntity();
                            messageChange.groupId = groupId;
                            messageChange.msgId = msgId;
                            messageChange.dataKey = "solitaire";
                            // The whole lastNData array is kept as the solitaire JSON;
                            // getRecentSolitaire trims it to three when read.
                            messageChange.solitaireJSON = recentSolitaire.toString();
                            handleOneMessageChangeDataFlow(messageChange, "solitaire add 1 succ");
                        }
                    }
                }));
    }
}
