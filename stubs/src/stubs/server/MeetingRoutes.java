// Stand-in for the meeting service (/gateway/livestream/api/newroom/...): rooms kept in memory,
// created, joined, left and ended by the requests, with each member's mike, camera and mute state.
// Answers carry the field names of the meeting models (MeetingCtoModel, JoinCtoModel, MeetingStateBean,
// MeetingUserStatusModel, RoomModel, RoomStatusModel, CommentCtoModel, ShareFileCtoModel, ...).
// Joins, leaves, comments, removals, host changes, shares, con-mike, main screen, device closing, bans
// and the meeting's end are signalled to the members in the room over their IM connections
// (ImConnections), as the meetingSignalling command the push handler parses; a call rings its invitees
// the same way, and a callee's reject reaches the caller.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class MeetingRoutes {
    private static final String BASE = "/gateway/livestream/api/newroom/";
    // member status: 0 invited, 1 joined, 2 left or rejected
    private static final int INVITED = 0, JOINED = 1, LEFT = 2;
    // groups a meeting can be related to at most
    private static final int MAX_GROUPS = 10;

    static class Member {
        String userId;
        String uid;
        int status;
        int mikeStatus;
        int cameraStatus;
        boolean muted;
        boolean applyMike;
        boolean conMike;
        long time = System.currentTimeMillis();
    }

    static class Room {
        String roomId;
        String title;
        String hostId;
        String creatorId;
        String bizType;
        String groupId;
        int meetingType;
        int mode;
        int status; // 0 prepared, 1 live, 2 ended
        int forward = 1;
        int privacy;
        int displayConnect = 1;
        int subtitleSwitch;
        final long created = System.currentTimeMillis();
        boolean muteAll;
        String shareFileId;
        String shareFileName;
        String shareUserId;
        int page;
        int likes;
        String mainScreenUserId;
        final List<String> groupIds = new ArrayList<>();
        final List<JsonObject> files = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, Member> members = new LinkedHashMap<>();
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final StubServer server;

    private MeetingRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        MeetingRoutes m = new MeetingRoutes(server);
        server.route(BASE + "preEstablish", m::preEstablish);
        server.route(BASE + "preJoin", (b, u) -> m.meetingCto(m.room(b), u));
        server.route(BASE + "establish", m::establish);
        server.route(BASE + "join", m::join);
        server.route(BASE + "reJoin", (b, u) -> {
            // ReJoinCtoModel: an ended meeting answers status 2 and is not joined again
            if (m.room(b).status != 2) {
                m.join(b, u);
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", m.room(b).status);
            result.addProperty("token", "token-" + u);
            result.addProperty("messageToken", "rtm-" + u);
            return result;
        });
        server.route(BASE + "quit", m::quit);
        server.route(BASE + "destroy", m::destroy);
        server.route(BASE + "reject", (b, u) -> {
            Room r = m.room(b);
            m.send(r, m.signal(r, "reject", u));
            return m.setStatus(r, u, LEFT);
        });
        server.route(BASE + "updateDevice", m::updateDevice);
        server.route(BASE + "heartbeat", (b, u) -> {
            Room r = m.room(b);
            Member mb = m.member(r, u);
            mb.mikeStatus = intOf(b, "mikeStatus", mb.mikeStatus);
            mb.cameraStatus = intOf(b, "cameraStatus", mb.cameraStatus);
            return m.state(r);
        });
        server.route(BASE + "littleHeartBeat", (b, u) -> m.subtitle(m.room(b)));
        server.route(BASE + "meetingSubtitleSwitch", (b, u) -> {
            Room r = m.room(b);
            r.subtitleSwitch = intOf(b, "subtitleSwitch", r.subtitleSwitch);
            return m.subtitle(r);
        });
        server.route(BASE + "preConMike", (b, u) -> "");
        server.route(BASE + "conMike", (b, u) -> m.mike(m.room(b), u, b, true));
        server.route(BASE + "closeConMike", (b, u) -> m.mike(m.room(b), u, b, false));
        server.route(BASE + "applyMike", (b, u) -> m.apply(m.room(b), u, true));
        server.route(BASE + "cancelApplyMike", (b, u) -> m.apply(m.room(b), u, false));
        server.route(BASE + "agreeApplyMike", (b, u) -> m.grant(m.room(b), targets(b, u), true, "agreeApplyMike"));
        server.route(BASE + "disagreeApplyMike", (b, u) -> m.grant(m.room(b), targets(b, u), false, "disagreeApplyMike"));
        server.route(BASE + "inviteConMike", (b, u) -> m.grant(m.room(b), targets(b, u), true, "inviteConMike"));
        server.route(BASE + "kickConMike", (b, u) -> {
            m.grant(m.room(b), targets(b, u), false, "kickConMike");
            return m.state(m.room(b));
        });
        server.route(BASE + "mikeUsersStatus", (b, u) -> m.users(m.room(b), b, mb -> mb.status == JOINED && mb.conMike));
        server.route(BASE + "applyMikeUsers", (b, u) -> m.users(m.room(b), b, mb -> mb.applyMike));
        server.route(BASE + "joinUsers", (b, u) -> m.users(m.room(b), b, mb -> mb.status == JOINED));
        server.route(BASE + "unjoinUsers", (b, u) -> m.users(m.room(b), b, mb -> mb.status != JOINED));
        server.route(BASE + "getMuteUsers", (b, u) -> m.users(m.room(b), b, mb -> mb.muted));
        server.route(BASE + "invite", m::invite);
        server.route(BASE + "reInvite", m::invite);
        // mute: actions 1 closes the mike, 2 the camera; muteUser: muteAction 1 bans speaking, 0 lifts it
        server.route(BASE + "mute", (b, u) -> m.closeDevices(m.room(b), b, u));
        server.route(BASE + "muteUser", (b, u) -> m.mute(m.room(b), b, u, intOf(b, "muteAction", 1) == 1));
        server.route(BASE + "kick", (b, u) -> {
            Room r = m.room(b);
            for (String id : targets(b, u)) {
                m.setStatus(r, id, LEFT);
                m.member(r, id).conMike = false;
                JsonObject kick = m.signal(r, "kick", null);
                kick.addProperty("operatorId", u);
                kick.addProperty("targetId", id);
                m.send(r, kick);
                kick.addProperty("self", true);
                server.im.send(id, "meetingSignalling", kick);
                m.send(r, m.signal(r, "userLeaved", id));
            }
            return m.state(r);
        });
        server.route(BASE + "giveHost", (b, u) -> {
            Room r = m.room(b);
            m.hostChanged(r, target(b, u));
            return m.state(r);
        });
        server.route(BASE + "sendMessage", (b, u) -> {
            Room r = m.room(b);
            // a banned user, or everyone but the host while all are banned, may not comment
            if (m.member(r, u).muted || r.muteAll && !u.equals(r.hostId)) {
                throw new StubServer.ApiError(4007, "muted");
            }
            return m.signalComment(r, m.comment(r, u, StubServer.str(b, "msg")));
        });
        server.route(BASE + "sendLike", (b, u) -> {
            Room r = m.room(b);
            r.likes++;
            return m.signalComment(r, m.comment(r, u, null));
        });
        server.route(BASE + "rooms", (b, u) -> m.activeRooms(u));
        server.route(BASE + "roomStatus", (b, u) -> m.roomStatus(m.room(b)));
        // the call waiting for the caller: a room going on that the caller is invited to and has not joined
        server.route(BASE + "callRoomStatus", (b, u) -> {
            for (Room r : m.rooms.values()) {
                Member mb = r.members.get(u);
                if (r.status != 2 && mb != null && mb.status == INVITED) {
                    return m.roomStatus(r);
                }
            }
            return null;
        });
        server.route(BASE + "targets", (b, u) -> m.users(m.room(b), b, mb -> mb.status == JOINED));
        server.route(BASE + "uploadShareFile", m::uploadFile);
        server.route(BASE + "getShareFile", (b, u) -> m.findFile(m.room(b), b, u));
        server.route(BASE + "getShareFiles", (b, u) -> {
            JsonArray files = new JsonArray();
            for (JsonObject f : m.room(b).files) {
                files.add(asSeenBy(f, u));
            }
            JsonObject list = new JsonObject();
            list.add("list", files);
            return list;
        });
        server.route(BASE + "shareFile", m::share);
        server.route(BASE + "removeShareFile", (b, u) -> {
            Room r = m.room(b);
            String id = StubServer.str(b, "bizId");
            r.files.removeIf(f -> f.get("id").getAsString().equals(id));
            return "";
        });
        server.route(BASE + "quitShareFile", (b, u) -> m.unshare(m.room(b), "shareFileQuit"));
        server.route(BASE + "quitShareScreen", (b, u) -> m.unshare(m.room(b), "shareScreenQuit"));
        // the desktop client's request to share its screen (the app only watches and stops a screen share)
        server.route(BASE + "shareScreen", (b, u) -> {
            Room r = m.room(b);
            if (r.shareUserId != null && !r.shareUserId.equals(u)) {
                throw new StubServer.ApiError(6000003, m.name(r.shareUserId) + " is sharing");
            }
            r.shareUserId = u;
            m.send(r, m.signal(r, "shareScreen", u));
            return "";
        });
        server.route(BASE + "flipPage", (b, u) -> {
            m.room(b).page = intOf(b, "index", 0);
            return "";
        });
        server.route(BASE + "phone", (b, u) -> "");
        server.route(BASE + "voiceNotice", (b, u) -> "");
        server.route(BASE + "msgNotice", (b, u) -> "");
        server.route(BASE + "changeMode", (b, u) -> {
            Room r = m.room(b);
            r.mode = intOf(b, "mode", r.mode);
            return "";
        });
        server.route(BASE + "switchMainScreen", (b, u) -> {
            Room r = m.room(b);
            r.mainScreenUserId = StubServer.str(b, "mainUserId");
            JsonObject signal = m.signal(r, "mainScreenChanged", r.mainScreenUserId);
            signal.addProperty("mainState", 1);
            m.send(r, signal);
            return m.state(r);
        });
        server.route(BASE + "relateGroup", m::relateGroup);
        server.route(BASE + "leftoverGroup", (b, u) -> {
            Room r = m.room(b);
            return m.groups(MAX_GROUPS - r.groupIds.size(), r.groupIds);
        });
        server.route(BASE + "shareGroup", (b, u) -> m.shareGroup(m.room(b)));
        server.route(BASE + "share", (b, u) -> m.shareInfo(m.room(b)));
        server.route(BASE + "modifyMeetingSetting", m::modifySetting);
        server.route(BASE + "getMeetingSetting", (b, u) -> m.setting(m.room(b)));
    }

    private Room room(JsonObject body) throws StubServer.ApiError {
        String id = StubServer.str(body, "id");
        Room room = id == null ? null : rooms.get(id);
        if (room == null) {
            throw new StubServer.ApiError(4004, "room not found: " + id);
        }
        return room;
    }

    private static String target(JsonObject body, String userId) {
        String t = StubServer.str(body, "userId");
        if (t == null) {
            t = StubServer.str(body, "newHostId");
        }
        return t == null ? userId : t;
    }

    /** The users a request names: userIds, else userId, else the caller. */
    private static List<String> targets(JsonObject body, String userId) {
        List<String> ids = new ArrayList<>();
        JsonElement list = body.get("userIds");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        }
        if (ids.isEmpty()) {
            ids.add(target(body, userId));
        }
        return ids;
    }

    private static int intOf(JsonObject body, String key, int fallback) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        return e.getAsInt();
    }

    private Member member(Room room, String userId) {
        return room.members.computeIfAbsent(userId, id -> {
            Member m = new Member();
            m.userId = id;
            m.uid = String.valueOf(room.members.size() + 1);
            return m;
        });
    }

    private Object preEstablish(JsonObject body, String userId) {
        Room room = new Room();
        room.roomId = UUID.randomUUID().toString().replace("-", "");
        room.hostId = userId;
        room.creatorId = userId;
        room.meetingType = intOf(body, "meetingType", 1);
        room.groupId = StubServer.str(body, "groupId");
        room.bizType = StubServer.str(body, "bizType");
        room.title = StubServer.str(body, "title");
        member(room, userId);
        JsonElement invitees = body.get("inviteeIds");
        if (invitees != null && invitees.isJsonArray()) {
            for (JsonElement e : invitees.getAsJsonArray()) {
                member(room, e.getAsString());
            }
        }
        rooms.put(room.roomId, room);
        return meetingCto(room, userId);
    }

    private Object establish(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        if (StubServer.str(body, "title") != null) {
            room.title = StubServer.str(body, "title");
        }
        room.forward = intOf(body, "forward", room.forward);
        if (StubServer.str(body, "groupId") != null) {
            room.groupId = StubServer.str(body, "groupId");
        }
        room.status = 1;
        Object joined = join(body, userId);
        ring(room, new ArrayList<>(room.members.keySet()));
        return joined;
    }

    /** Rings the users of the list still invited to the call (a live is not rung), as the call event that the push handler rings for. */
    private void ring(Room room, List<String> userIds) {
        if (room.meetingType == 2) {
            return;
        }
        for (String id : userIds) {
            if (member(room, id).status == INVITED) {
                server.im.send(id, "meetingSignalling", signal(room, "call", room.creatorId));
            }
        }
    }

    /** JoinCtoModel: the caller's tokens for the media and message channels. */
    private Object join(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        if (room.status == 2) {
            throw new StubServer.ApiError(4005, "meeting has ended");
        }
        Member m = member(room, userId);
        m.status = JOINED;
        m.time = System.currentTimeMillis();
        // everyone in a meeting is on the mike; in a live only the host, the others by con-mike
        m.conMike |= room.meetingType != 2 || userId.equals(room.hostId);
        m.cameraStatus = intOf(body, "cameraStatus", intOf(body, "ok", m.cameraStatus));
        m.mikeStatus = intOf(body, "mikeStatus", m.mikeStatus);
        send(room, signal(room, "userJoined", userId));
        JsonObject result = new JsonObject();
        result.addProperty("token", "token-" + userId);
        result.addProperty("uid", m.uid);
        result.addProperty("messageToken", "rtm-" + userId);
        result.addProperty("pushStreamUrl", room.meetingType == 2 ? "rtmp://live/" + room.roomId : null);
        return result;
    }

    private Object quit(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        member(room, userId).status = LEFT;
        send(room, signal(room, "userLeaved", userId));
        String newHost = StubServer.str(body, "newHostId");
        if (newHost != null) {
            hostChanged(room, newHost);
        }
        return "";
    }

    /** MeetingDestroyCtoModel: no minutes light app here, so the short link is empty. */
    private Object destroy(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        room.status = 2;
        // the others in the room, and the invitees whose call is ringing, hear of the end
        for (Member m : room.members.values()) {
            if (m.status != LEFT && !m.userId.equals(userId)) {
                server.im.send(m.userId, "meetingSignalling", signal(room, "destroy", userId));
            }
            m.status = LEFT;
        }
        JsonObject result = new JsonObject();
        result.addProperty("shortHandUrl", "");
        result.addProperty("shortHandAppId", "");
        result.addProperty("shortHandTitle", "");
        return result;
    }

    private Object updateDevice(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        String uid = StubServer.str(body, "uid");
        Member m = member(room, userId);
        for (Member other : room.members.values()) {
            if (other.uid.equals(uid)) {
                m = other;
            }
        }
        JsonObject state = body.has("state") && body.get("state").isJsonObject() ? body.getAsJsonObject("state") : body;
        m.cameraStatus = intOf(state, "cameraStatus", m.cameraStatus);
        m.mikeStatus = intOf(state, "mikeStatus", m.mikeStatus);
        // the room hears the devices of a user on the mike change
        if (m.conMike) {
            conMikeChanged(room, m);
        }
        return "";
    }

    private Object setStatus(Room room, String userId, int status) {
        member(room, userId).status = status;
        return "";
    }

    private Object mike(Room room, String userId, JsonObject body, boolean on) {
        Member m = member(room, userId);
        m.conMike = on;
        m.applyMike = false;
        if (on) {
            m.cameraStatus = intOf(body, "cameraStatus", m.cameraStatus);
            m.mikeStatus = intOf(body, "mikeStatus", m.mikeStatus);
        } else {
            m.mikeStatus = 0;
        }
        return on ? "" : state(room);
    }

    private Object apply(Room room, String userId, boolean apply) {
        member(room, userId).applyMike = apply;
        return "";
    }

    /** Puts the users on or off the mike: each hears the event, the room the change. */
    private Object grant(Room room, List<String> userIds, boolean on, String event) {
        for (String id : userIds) {
            Member m = member(room, id);
            m.applyMike = false;
            m.conMike = on;
            server.im.send(id, "meetingSignalling", signal(room, event, id));
            conMikeChanged(room, m);
        }
        return "";
    }

    /** The room hears whether the member is on the mike, and his mike's state. */
    private void conMikeChanged(Room room, Member m) {
        JsonObject changed = signal(room, "conMikeChanged", m.userId);
        changed.addProperty("isConnect", m.conMike ? 1 : 0);
        changed.addProperty("isMike", m.mikeStatus);
        send(room, changed);
    }

    /** invite names inviteeIds; reInvite names userIds, or all with every member not in the room. ReInviteCtoModel. */
    private Object invite(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"inviteeIds", "userIds"}) {
            JsonElement list = body.get(key);
            if (list != null && list.isJsonArray()) {
                list.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
            }
        }
        if (intOf(body, "all", 0) == 1) {
            for (Member m : room.members.values()) {
                if (m.status != JOINED) {
                    ids.add(m.userId);
                }
            }
        }
        for (String id : ids) {
            Member m = member(room, id);
            if (m.status != JOINED) {
                m.status = INVITED;
                m.time = System.currentTimeMillis();
            }
        }
        if (room.status == 1) {
            ring(room, ids);
        }
        JsonObject result = new JsonObject();
        result.add("list", StubServer.toArray(ids));
        return result;
    }

    /** Closes the mike (action 1) and/or camera (action 2) of userIds, or with all of everyone but the caller. */
    private Object closeDevices(Room room, JsonObject body, String userId) {
        String actions = String.valueOf(body.get("actions"));
        List<Member> members = new ArrayList<>();
        if (intOf(body, "all", 0) == 1) {
            room.members.values().stream().filter(m -> !m.userId.equals(userId)).forEach(members::add);
        } else {
            targets(body, userId).forEach(id -> members.add(member(room, id)));
        }
        for (Member m : members) {
            if (actions.contains("1")) {
                m.mikeStatus = 0;
            }
            if (actions.contains("2")) {
                m.cameraStatus = 0;
            }
            JsonObject signal = signal(room, "muteByHost", null);
            signal.addProperty("operatorId", userId);
            signal.addProperty("self", true);
            signal.addProperty("audio", actions.contains("1"));
            signal.addProperty("video", actions.contains("2"));
            server.im.send(m.userId, "meetingSignalling", signal);
        }
        return "";
    }

    /** all sets the room's ban on speaking; userIds ban or free single users (getMuteUsers lists them). */
    private Object mute(Room room, JsonObject body, String userId, boolean mute) {
        // MeetingEventHandler's muted: type 1 all are banned, 2 the user himself
        JsonObject signal = signal(room, "muted", null);
        signal.addProperty("muted", mute);
        if (intOf(body, "all", 0) == 1) {
            room.muteAll = mute;
            signal.addProperty("type", 1);
            send(room, signal);
        } else {
            signal.addProperty("type", 2);
            for (String id : targets(body, userId)) {
                member(room, id).muted = mute;
                server.im.send(id, "meetingSignalling", signal);
            }
        }
        return "";
    }

    /** CommentCtoModel: type 0 a message, 1 a like. */
    private JsonObject comment(Room room, String userId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("type", text == null ? 1 : 0);
        c.addProperty("msg", text);
        c.addProperty("msgId", UUID.randomUUID().toString());
        c.addProperty("userId", userId);
        c.addProperty("event", text == null ? "like" : "comment");
        c.addProperty("meetingId", room.roomId);
        c.addProperty("name", name(userId));
        if (text != null) {
            room.messages.add(c);
        }
        return c;
    }

    /** RoomModel list: the rooms going on that the caller is in or invited to. */
    private List<Object> activeRooms(String userId) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            Member m = r.members.get(userId);
            if (r.status != 2 && m != null && m.status != LEFT) {
                JsonObject j = new JsonObject();
                j.addProperty("id", r.roomId);
                j.addProperty("title", r.title);
                j.addProperty("meetingType", r.meetingType);
                j.addProperty("userCount", r.members.values().stream().filter(mb -> mb.status == JOINED).count());
                j.addProperty("duration", (System.currentTimeMillis() - r.created) / 1000);
                j.addProperty("creatorUserId", r.creatorId);
                j.addProperty("creatorName", name(r.creatorId));
                j.addProperty("creatorAvatar", (String) null);
                list.add(j);
            }
        }
        return list;
    }

    /** RoomStatusModel: status 0 calling, 1 going on, 2 ended. */
    private Object roomStatus(Room room) {
        JsonObject j = new JsonObject();
        j.addProperty("id", room.roomId);
        j.addProperty("meetingType", room.meetingType);
        j.addProperty("status", room.status);
        j.addProperty("creatorUserId", room.creatorId);
        return j;
    }

    /**
     * ShareFileCtoModel; its id is the bizId that the other file requests name. The converter takes
     * documents and pictures (status 1); it fails other types as unsupported (status 3, errorCode
     * 1022) and a name with no type (errorCode 1021). The user's upload of a file already in the
     * room converts that entry again, under its id.
     */
    private Object uploadFile(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        String fileName = StubServer.str(body, "fileName");
        JsonObject f = null;
        for (JsonObject old : room.files) {
            if (userId.equals(StubServer.str(old, "userId")) && java.util.Objects.equals(StubServer.str(body, "fileId"), StubServer.str(old, "fileId"))) {
                f = old;
            }
        }
        if (f == null) {
            f = new JsonObject();
            f.addProperty("id", UUID.randomUUID().toString());
            room.files.add(f);
        }
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : null;
        boolean converts = ext != null && List.of("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "jpg", "jpeg", "png").contains(ext.toLowerCase());
        f.addProperty("status", converts ? 1 : 3);
        f.addProperty("errorCode", converts ? null : ext == null ? 1021 : 1022);
        f.addProperty("fileId", StubServer.str(body, "fileId"));
        f.addProperty("fileName", fileName == null ? "" : fileName);
        f.addProperty("userId", userId);
        f.addProperty("name", name(userId));
        f.addProperty("fileExt", ext);
        f.add("urlList", new JsonArray());
        return asSeenBy(f, userId);
    }

    /** A file of the room with sharedByMe for the user asking. */
    private static JsonObject asSeenBy(JsonObject file, String userId) {
        JsonObject copy = file.deepCopy();
        copy.addProperty("sharedByMe", userId.equals(StubServer.str(file, "userId")));
        return copy;
    }

    private Object findFile(Room room, JsonObject body, String userId) throws StubServer.ApiError {
        String bizId = StubServer.str(body, "bizId");
        for (JsonObject f : room.files) {
            if (f.get("id").getAsString().equals(bizId)) {
                JsonObject copy = asSeenBy(f, userId);
                copy.addProperty("shareUserId", room.shareUserId);
                return copy;
            }
        }
        throw new StubServer.ApiError(4006, "file not found");
    }

    /** One share at a time: while someone else shares, another user's request is refused. */
    private Object share(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        if (room.shareUserId != null && !room.shareUserId.equals(userId)) {
            throw new StubServer.ApiError(6000003, name(room.shareUserId) + " is sharing");
        }
        room.shareFileId = StubServer.str(body, "bizId");
        room.shareUserId = userId;
        room.page = 0;
        JsonObject signal = signal(room, "shareFile", userId);
        signal.addProperty("fileId", room.shareFileId);
        send(room, signal);
        return "";
    }

    /** Ends the share going on; the event names which kind ended. */
    private Object unshare(Room room, String event) {
        if (room.shareUserId != null) {
            JsonObject signal = signal(room, event, room.shareUserId);
            signal.addProperty("fileId", room.shareFileId);
            send(room, signal);
        }
        room.shareFileId = null;
        room.shareUserId = null;
        return state(room);
    }

    private void hostChanged(Room room, String newHost) {
        JsonObject signal = signal(room, "hostChanged", null);
        signal.addProperty("oldHost", room.hostId);
        signal.addProperty("newHost", newHost);
        room.hostId = newHost;
        send(room, signal);
    }

    /** A comment or like, signalled to the room as the message that CommentCtoModel reads. */
    private JsonObject signalComment(Room room, JsonObject comment) {
        JsonObject signal = signal(room, "message", null);
        signal.addProperty("message", comment.toString());
        send(room, signal);
        return comment;
    }

    /** A signal of the room's event, by the user (with name) if one is given. */
    private JsonObject signal(Room room, String event, String userId) {
        JsonObject signal = new JsonObject();
        signal.addProperty("event", event);
        signal.addProperty("roomId", room.roomId);
        signal.addProperty("meetingId", room.roomId);
        signal.addProperty("timestamp", System.currentTimeMillis());
        if (userId != null) {
            signal.addProperty("userId", userId);
            signal.addProperty("userName", name(userId));
        }
        return signal;
    }

    /** Sends the signal to the IM connections of the members in the room. */
    private void send(Room room, JsonObject signal) {
        for (Member m : room.members.values()) {
            if (m.status == JOINED) {
                server.im.send(m.userId, "meetingSignalling", signal);
            }
        }
    }

    /** Relates the groups not related yet, up to MAX_GROUPS; answers the ones related now. */
    private Object relateGroup(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        List<String> added = new ArrayList<>();
        JsonElement ids = body.get("groupIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                if (!e.isJsonNull() && !room.groupIds.contains(e.getAsString()) && room.groupIds.size() < MAX_GROUPS) {
                    room.groupIds.add(e.getAsString());
                    added.add(e.getAsString());
                }
            }
        }
        return groups(added.size(), added);
    }

    /** RelateGroupCtoModel: leftoverGroup counts the groups still free, relateGroup the ones just related. */
    private Object groups(int count, List<String> ids) {
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        result.add("list", StubServer.toArray(ids));
        return result;
    }

    /** ShareGroupCtoModel */
    private Object shareGroup(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("title", room.title);
        result.addProperty("appName", "Meeting");
        result.addProperty("content", room.title);
        result.addProperty("cloudHubUrl", "/meeting/join?roomId=" + room.roomId);
        result.addProperty("icon", (String) null);
        return result;
    }

    /** ShareCtoModel */
    private Object shareInfo(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("shareUrl", "/meeting/join?roomId=" + room.roomId);
        return result;
    }

    private Object modifySetting(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        room.privacy = intOf(body, "privacy", room.privacy);
        room.forward = intOf(body, "forward", room.forward);
        room.displayConnect = intOf(body, "displayConnect", room.displayConnect);
        if (StubServer.str(body, "title") != null) {
            room.title = StubServer.str(body, "title");
        }
        return "";
    }

    /** MeetingPrivacy */
    private Object setting(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("privacy", room.privacy);
        result.addProperty("forward", room.forward);
        result.addProperty("displayConnect", room.displayConnect);
        return result;
    }

    private Object subtitle(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("subtitleSwitch", room.subtitleSwitch);
        return result;
    }

    /**
     * MeetingUserStatusListModel, and TargetCtoModel (list only): a page of size users after the one
     * whose id is lastId, oldest first; total counts all that match.
     */
    private Object users(Room room, JsonObject body, java.util.function.Predicate<Member> filter) {
        List<Member> all = new ArrayList<>();
        room.members.values().stream().filter(filter).forEach(all::add);
        String lastId = StubServer.str(body, "lastId");
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).uid.equals(lastId)) {
                from = i + 1;
            }
        }
        int to = Math.min(all.size(), from + intOf(body, "size", all.size()));
        JsonArray list = new JsonArray();
        for (Member m : all.subList(from, to)) {
            list.add(memberJson(m));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", all.size());
        result.addProperty("lastId", to > from ? all.get(to - 1).uid : lastId);
        result.addProperty("isHadMore", to < all.size());
        return result;
    }

    private String name(String userId) {
        JsonObject person = server.data.person(userId);
        return person == null ? userId : person.get("name").getAsString();
    }

    /** MeetingUserStatusModel */
    private JsonObject memberJson(Member m) {
        JsonObject j = new JsonObject();
        j.addProperty("id", m.uid);
        j.addProperty("userId", m.userId);
        j.addProperty("uid", m.uid);
        j.addProperty("wbUserId", m.userId);
        j.addProperty("personName", name(m.userId));
        j.addProperty("personAvatar", (String) null);
        j.addProperty("cameraStatus", m.cameraStatus);
        j.addProperty("mikeStatus", m.mikeStatus);
        j.addProperty("conMikeStatus", m.conMike ? 1 : 0);
        j.addProperty("applyStatus", m.applyMike ? 1 : 0);
        j.addProperty("inviteStatus", m.status == INVITED ? 1 : 0);
        j.addProperty("lastJoinTime", m.time);
        return j;
    }

    /** MeetingCtoModel as the caller sees it. */
    private JsonObject meetingCto(Room room, String userId) {
        Member me = member(room, userId);
        JsonObject j = new JsonObject();
        j.addProperty("roomId", room.roomId);
        j.addProperty("title", room.title);
        j.addProperty("meetingType", room.meetingType);
        j.addProperty("hostUserId", room.hostId);
        j.addProperty("creatorUserId", room.creatorId);
        j.addProperty("isHost", userId.equals(room.hostId));
        j.addProperty("isCreator", userId.equals(room.creatorId));
        j.addProperty("bizType", room.bizType);
        j.addProperty("relateGroupId", room.groupId);
        JsonObject sdk = new JsonObject();
        sdk.addProperty("providerType", 1);
        sdk.addProperty("providerRoomId", room.roomId);
        sdk.addProperty("appId", "stub-app");
        sdk.addProperty("token", "token-" + userId);
        sdk.addProperty("uid", me.uid);
        j.add("sdk", sdk);
        JsonArray invitees = new JsonArray();
        for (Member m : room.members.values()) {
            if (!m.userId.equals(room.creatorId)) {
                invitees.add(m.userId);
            }
        }
        j.add("inviteeUserIds", invitees);
        return j;
    }

    /** MeetingStateBean: the room's state after a change. */
    private JsonObject state(Room room) {
        JsonObject j = new JsonObject();
        j.addProperty("status", room.status);
        j.addProperty("hostUserId", room.hostId);
        j.addProperty("title", room.title);
        j.addProperty("mainUserId", room.mainScreenUserId == null ? room.hostId : room.mainScreenUserId);
        JsonArray conMike = new JsonArray();
        for (Member m : room.members.values()) {
            if (m.conMike) {
                conMike.add(memberJson(m));
            }
        }
        j.add("conMikeUsers", conMike);
        // seconds, as MeetingHelper reads it
        j.addProperty("duration", (System.currentTimeMillis() - room.created) / 1000);
        return j;
    }
}
