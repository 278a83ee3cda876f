// Stand-in for the meeting service (/gateway/livestream/api/newroom/...): rooms kept in memory,
// created, joined, left and ended by the requests, with each member's mike, camera and mute state.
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

    static class Member {
        String userId;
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
        String groupId;
        int meetingType;
        int mode;
        int status; // 0 prepared, 1 live, 2 ended
        int forward;
        int privacy;
        int subtitleSwitch;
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
        server.route(BASE + "preJoin", (b, u) -> m.snapshot(m.room(b)));
        server.route(BASE + "establish", m::establish);
        server.route(BASE + "join", m::join);
        server.route(BASE + "reJoin", m::join);
        server.route(BASE + "quit", m::quit);
        server.route(BASE + "destroy", m::destroy);
        server.route(BASE + "reject", (b, u) -> m.setStatus(m.room(b), u, LEFT));
        server.route(BASE + "updateDevice", m::updateDevice);
        server.route(BASE + "heartbeat", m::updateDevice);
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
        server.route(BASE + "agreeApplyMike", (b, u) -> m.grant(m.room(b), target(b, u), true));
        server.route(BASE + "disagreeApplyMike", (b, u) -> m.grant(m.room(b), target(b, u), false));
        server.route(BASE + "inviteConMike", (b, u) -> m.grant(m.room(b), target(b, u), true));
        server.route(BASE + "kickConMike", (b, u) -> m.grant(m.room(b), target(b, u), false));
        server.route(BASE + "mikeUsersStatus", (b, u) -> m.users(m.room(b), mb -> mb.status == JOINED));
        server.route(BASE + "applyMikeUsers", (b, u) -> m.users(m.room(b), mb -> mb.applyMike));
        server.route(BASE + "joinUsers", (b, u) -> m.users(m.room(b), mb -> mb.status == JOINED));
        server.route(BASE + "unjoinUsers", (b, u) -> m.users(m.room(b), mb -> mb.status != JOINED));
        server.route(BASE + "getMuteUsers", (b, u) -> m.users(m.room(b), mb -> mb.muted));
        server.route(BASE + "invite", m::invite);
        server.route(BASE + "reInvite", m::invite);
        server.route(BASE + "mute", (b, u) -> m.mute(m.room(b), b));
        server.route(BASE + "muteUser", (b, u) -> m.mute(m.room(b), b));
        server.route(BASE + "kick", (b, u) -> m.setStatus(m.room(b), target(b, u), LEFT));
        server.route(BASE + "giveHost", (b, u) -> {
            m.room(b).hostId = target(b, u);
            return "";
        });
        server.route(BASE + "sendMessage", (b, u) -> m.comment(m.room(b), u, StubServer.str(b, "msg")));
        server.route(BASE + "sendLike", (b, u) -> {
            Room r = m.room(b);
            r.likes++;
            return m.comment(r, u, null);
        });
        server.route(BASE + "rooms", (b, u) -> m.activeRooms(u));
        server.route(BASE + "roomStatus", (b, u) -> m.snapshot(m.room(b)));
        server.route(BASE + "callRoomStatus", (b, u) -> {
            List<Object> active = m.activeRooms(u);
            return active.isEmpty() ? null : active.get(0);
        });
        server.route(BASE + "targets", (b, u) -> m.users(m.room(b), mb -> mb.status == JOINED));
        server.route(BASE + "uploadShareFile", m::uploadFile);
        server.route(BASE + "getShareFile", (b, u) -> m.findFile(m.room(b), b));
        server.route(BASE + "getShareFiles", (b, u) -> {
            JsonObject list = new JsonObject();
            list.add("list", StubServer.toArray(m.room(b).files));
            return list;
        });
        server.route(BASE + "shareFile", (b, u) -> m.share(m.room(b), u, b));
        server.route(BASE + "removeShareFile", (b, u) -> {
            Room r = m.room(b);
            String id = StubServer.str(b, "fileId");
            r.files.removeIf(f -> f.get("fileId").getAsString().equals(id));
            return "";
        });
        server.route(BASE + "quitShareFile", (b, u) -> m.unshare(m.room(b)));
        server.route(BASE + "quitShareScreen", (b, u) -> m.unshare(m.room(b)));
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
            m.room(b).mainScreenUserId = target(b, u);
            return "";
        });
        server.route(BASE + "relateGroup", m::relateGroup);
        server.route(BASE + "leftoverGroup", (b, u) -> m.groups(m.room(b)));
        server.route(BASE + "shareGroup", (b, u) -> m.groups(m.room(b)));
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
            return m;
        });
    }

    private Object preEstablish(JsonObject body, String userId) {
        Room room = new Room();
        room.roomId = UUID.randomUUID().toString().replace("-", "");
        room.hostId = userId;
        room.meetingType = intOf(body, "meetingType", 0);
        room.groupId = StubServer.str(body, "groupId");
        room.title = StubServer.str(body, "title");
        member(room, userId);
        JsonElement invitees = body.get("inviteeIds");
        if (invitees != null && invitees.isJsonArray()) {
            for (JsonElement e : invitees.getAsJsonArray()) {
                member(room, e.getAsString());
            }
        }
        rooms.put(room.roomId, room);
        return snapshot(room);
    }

    private Object establish(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        if (StubServer.str(body, "title") != null) {
            room.title = StubServer.str(body, "title");
        }
        room.forward = intOf(body, "forward", room.forward);
        room.status = 1;
        return join(body, userId);
    }

    private Object join(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        if (room.status == 2) {
            throw new StubServer.ApiError(4005, "meeting has ended");
        }
        Member m = member(room, userId);
        m.status = JOINED;
        m.time = System.currentTimeMillis();
        m.cameraStatus = intOf(body, "cameraStatus", intOf(body, "ok", m.cameraStatus));
        m.mikeStatus = intOf(body, "mikeStatus", m.mikeStatus);
        return snapshot(room);
    }

    private Object quit(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        member(room, userId).status = LEFT;
        String newHost = StubServer.str(body, "newHostId");
        if (newHost != null) {
            room.hostId = newHost;
        }
        return "";
    }

    private Object destroy(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        room.status = 2;
        for (Member m : room.members.values()) {
            m.status = LEFT;
        }
        JsonObject result = new JsonObject();
        result.addProperty("roomId", room.roomId);
        result.addProperty("action", StubServer.str(body, "action"));
        result.addProperty("duration", System.currentTimeMillis());
        return result;
    }

    private Object updateDevice(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        String uid = StubServer.str(body, "uid");
        Member m = member(room, uid == null ? userId : uid);
        JsonObject state = body.has("state") && body.get("state").isJsonObject() ? body.getAsJsonObject("state") : body;
        m.cameraStatus = intOf(state, "cameraStatus", m.cameraStatus);
        m.mikeStatus = intOf(state, "mikeStatus", m.mikeStatus);
        return snapshot(room);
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
        return on ? "" : snapshot(room);
    }

    private Object apply(Room room, String userId, boolean apply) {
        member(room, userId).applyMike = apply;
        return "";
    }

    private Object grant(Room room, String userId, boolean on) {
        Member m = member(room, userId);
        m.applyMike = false;
        m.conMike = on;
        return "";
    }

    private Object invite(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        List<String> ids = new ArrayList<>();
        JsonElement list = body.get("userIds");
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        }
        if (StubServer.str(body, "userId") != null) {
            ids.add(StubServer.str(body, "userId"));
        }
        for (String id : ids) {
            Member m = member(room, id);
            if (m.status != JOINED) {
                m.status = INVITED;
            }
        }
        JsonObject result = new JsonObject();
        result.add("userIds", StubServer.toArray(ids));
        return result;
    }

    private Object mute(Room room, JsonObject body) {
        boolean mute = intOf(body, "muteAction", 1) == 1;
        String userId = StubServer.str(body, "userId");
        if (userId == null || intOf(body, "all", 0) == 1) {
            room.muteAll = mute;
            for (Member m : room.members.values()) {
                m.muted = mute;
            }
        } else {
            member(room, userId).muted = mute;
        }
        return "";
    }

    private Object comment(Room room, String userId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", UUID.randomUUID().toString());
        c.addProperty("roomId", room.roomId);
        c.addProperty("userId", userId);
        c.addProperty("msg", text);
        c.addProperty("likes", room.likes);
        c.addProperty("time", System.currentTimeMillis());
        if (text != null) {
            room.messages.add(c);
        }
        return c;
    }

    private List<Object> activeRooms(String userId) {
        List<Object> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            Member m = r.members.get(userId);
            if (r.status != 2 && m != null && m.status != LEFT) {
                list.add(snapshot(r));
            }
        }
        return list;
    }

    private Object uploadFile(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        JsonObject f = new JsonObject();
        f.addProperty("fileId", StubServer.str(body, "fileId") == null ? UUID.randomUUID().toString() : StubServer.str(body, "fileId"));
        f.addProperty("fileName", StubServer.str(body, "fileName"));
        f.addProperty("bizId", StubServer.str(body, "bizId"));
        f.addProperty("userId", userId);
        room.files.add(f);
        return f;
    }

    private Object findFile(Room room, JsonObject body) throws StubServer.ApiError {
        String id = StubServer.str(body, "fileId");
        String bizId = StubServer.str(body, "bizId");
        for (JsonObject f : room.files) {
            if (f.get("fileId").getAsString().equals(id) || (bizId != null && bizId.equals(StubServer.str(f, "bizId")))) {
                return f;
            }
        }
        throw new StubServer.ApiError(4006, "file not found");
    }

    private Object share(Room room, String userId, JsonObject body) {
        room.shareFileId = StubServer.str(body, "bizId");
        room.shareUserId = userId;
        room.page = 0;
        return "";
    }

    private Object unshare(Room room) {
        room.shareFileId = null;
        room.shareUserId = null;
        return "";
    }

    private Object relateGroup(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        JsonElement ids = body.get("groupIds");
        if (ids != null && ids.isJsonArray()) {
            ids.getAsJsonArray().forEach(e -> {
                if (!room.groupIds.contains(e.getAsString())) {
                    room.groupIds.add(e.getAsString());
                }
            });
        }
        return groups(room);
    }

    private Object groups(Room room) {
        JsonObject result = new JsonObject();
        result.add("groupIds", StubServer.toArray(room.groupIds));
        return result;
    }

    private Object shareInfo(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("roomId", room.roomId);
        result.addProperty("title", room.title);
        result.addProperty("url", "/meeting/join?roomId=" + room.roomId);
        return result;
    }

    private Object modifySetting(JsonObject body, String userId) throws StubServer.ApiError {
        Room room = room(body);
        room.privacy = intOf(body, "privacy", room.privacy);
        room.forward = intOf(body, "forward", room.forward);
        if (StubServer.str(body, "title") != null) {
            room.title = StubServer.str(body, "title");
        }
        return "";
    }

    private Object setting(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("privacy", room.privacy);
        result.addProperty("forward", room.forward);
        result.addProperty("title", room.title);
        return result;
    }

    private Object subtitle(Room room) {
        JsonObject result = new JsonObject();
        result.addProperty("subtitleSwitch", room.subtitleSwitch);
        return result;
    }

    private Object users(Room room, java.util.function.Predicate<Member> filter) {
        JsonArray list = new JsonArray();
        for (Member m : room.members.values()) {
            if (filter.test(m)) {
                list.add(memberJson(m));
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("hasMore", false);
        return result;
    }

    private JsonObject memberJson(Member m) {
        JsonObject j = new JsonObject();
        j.addProperty("userId", m.userId);
        JsonObject person = server.data.person(m.userId);
        j.addProperty("name", person == null ? m.userId : person.get("name").getAsString());
        j.addProperty("status", m.status);
        j.addProperty("mikeStatus", m.mikeStatus);
        j.addProperty("cameraStatus", m.cameraStatus);
        j.addProperty("mute", m.muted);
        j.addProperty("applyMike", m.applyMike);
        j.addProperty("conMike", m.conMike);
        j.addProperty("time", m.time);
        return j;
    }

    private JsonObject snapshot(Room room) {
        JsonObject j = new JsonObject();
        j.addProperty("roomId", room.roomId);
        j.addProperty("channelId", room.roomId);
        j.addProperty("title", room.title);
        j.addProperty("hostId", room.hostId);
        j.addProperty("mainUserId", room.hostId);
        j.addProperty("groupId", room.groupId);
        j.addProperty("meetingType", room.meetingType);
        j.addProperty("mode", room.mode);
        j.addProperty("status", room.status);
        j.addProperty("forward", room.forward);
        j.addProperty("privacy", room.privacy);
        j.addProperty("muteAll", room.muteAll);
        j.addProperty("subtitleSwitch", room.subtitleSwitch);
        j.addProperty("shareFileId", room.shareFileId);
        j.addProperty("shareUserId", room.shareUserId);
        j.addProperty("page", room.page);
        j.addProperty("mainScreenUserId", room.mainScreenUserId);
        JsonArray users = new JsonArray();
        for (Member m : room.members.values()) {
            users.add(memberJson(m));
        }
        j.add("users", users);
        return j;
    }
}
