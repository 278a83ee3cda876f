/*
 * Turns meeting push messages into typed callbacks. parsePush reads the JSON text and passes its
 * event name and the whole object to parseCmd. parseCmd reads the shared roomId, userId, userName
 * and fileId fields once. It then calls the inherited on-method for that event, passing roomId as
 * the meeting id. Missing fields arrive as the org.json defaults: empty strings, 0 and false.
 * Unknown event names are only logged at debug level.
 */
package com.zennoria.meeting.call.control;

import com.galvonex.log.Logger;
import com.google.gson.Gson;
import com.zennoria.meeting.call.request.CommentCtoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 会议命令与推送的解析，解析后分发给已注册的事件接收者
 */
public class MeetingEventHandler extends MeetingEventSet {

    private static final String TAG = "MeetingEventHandler";

    /**
     * 推送内容：{"event":"...","roomId":"...",...}，按 event 当作命令解析
     */
    public void parsePush(String json) {
        // Only JSONException is caught, so malformed push text is logged and dropped, while an
        // exception thrown inside a callback passes through to the caller.
        try {
            JSONObject payload = new JSONObject(json);
            // A missing event key yields an empty topic, which lands in the default branch and is
            // only logged.
            parseCmd(payload.optString("event"), payload);
        } catch (JSONException e) {
            Logger.e(TAG, "parsePush: " + e.getMessage());
        }
    }

    /**
     * 命令名即事件名，字段取自 payload；未知的命令忽略
     */
    public void parseCmd(String topic, JSONObject p) {
        // The four shared fields are read for every command, even when its branch ignores them; a
        // missing one becomes an empty string rather than null.
        String roomId = p.optString("roomId");
        String userId = p.optString("userId");
        String userName = p.optString("userName");
        String fileId = p.optString("fileId");
        // topic must not be null, because switching on a null String throws NullPointerException.
        switch (topic) {
            case "userJoined":
                onUserJoined(roomId, userId, userName);
                break;
            case "userLeaved":
                onUserLeaved(roomId, userId, userName);
                break;
            case "conMikeChanged":
                // The four ints default to 0 when absent, so a missing value cannot be told apart
                // from an explicit 0.
                onUserConMikeChanged(roomId, userId, userName, p.optInt("isConnect"), p.optInt("isMike"),
                        p.optInt("areaIndex"), p.optInt("flag"));
                break;
            case "kick":
                // 被踢的是自己时另有回调
                onKick(roomId, p.optString("operatorId"), p.optString("targetId"));
                // When self is true both callbacks fire, onKick first, so a receiver that
                // overrides both sees this kick twice.
                if (p.optBoolean("self")) {
                    onKickedByHost(roomId, p.optString("operatorId"));
                }
                break;
            case "hostChanged":
                onHostChanged(roomId, p.optString("oldHost"), p.optString("newHost"), p.optInt("reason"));
                break;
            case "muteByHost":
                onMuteByHost(roomId, p.optString("operatorId"), p.optBoolean("self"), p.optBoolean("audio"), p.optBoolean("video"));
                break;
            case "destroy":
                onDestroy(roomId);
                break;
            case "onlineChanged":
                onOnlineChanged(roomId, p.optInt("isOnline"));
                break;
            case "convertFile":
                onConvertFile(roomId, fileId, p.optBoolean("success"), p.optString("msg"));
                break;
            case "shareFile":
                onShareFile(roomId, userId, fileId, p.optInt("pageCnt"));
                break;
            case "flipPage":
                onFlipPage(roomId, userId, fileId, p.optInt("index"));
                break;
            case "shareFileQuit":
                onShareFileQuit(roomId, userId, userName, fileId);
                break;
            case "shareFileDeleted":
                onShareFileDeleted(roomId, userId, userName, fileId);
                break;
            case "shareScreen":
                onShareScreen(roomId, userId, userName);
                break;
            case "shareScreenQuit":
                onShareScreenQuit(roomId, userId, userName, fileId);
                break;
            case "userApply":
                // For both application and cancellation commands, the third argument is passed as
                // null.
                onUserApply(roomId, userId, null);
                break;
            case "userCancelApply":
                onUserCancelApply(roomId, userId, null);
                break;
            case "inviteConMike":
                onInviteConMike(roomId);
                break;
            case "kickConMike":
                onKickConMike(roomId);
                break;
            case "agreeApplyMike":
                onAgreeApplyMike(roomId);
                break;
            case "disagreeApplyMike":
                onDisagreeApplyMike(roomId);
                break;
            case "modeChanged":
                onModeChanged(roomId, p.optInt("mode"));
                break;
            case "mainScreenChanged":
                onMainScreenChanged(roomId, userId, userName, p.optInt("mainState"));
                break;
            case "configChanged":
                onMeetingConfigChanged(roomId, p.optString("cancelByUserId"), p.optInt("functionType"),
                        p.optInt("newAccess"), p.optInt("oldAccess"));
                break;
            case "muted":
                onMuted(roomId, p.optInt("type"), p.optBoolean("muted"));
                break;
            case "message":
                // message holds a nested JSON string that a new Gson instance decodes. A syntax
                // error there raises a Gson exception rather than a JSONException, so the catch in
                // parsePush does not cover it.
                onMessageReceived(roomId, new Gson().fromJson(p.optString("message"), CommentCtoModel.class));
                break;
            case "reject":
                onReject(roomId, p.optString("rejectVal"));
                break;
            case "subtitleSwitch":
                onSubtitleSwitchChanged(roomId, p.optBoolean("open"));
                break;
            default:
                Logger.d(TAG, "parseCmd: unknown " + topic);
                break;
        }
    }
}
