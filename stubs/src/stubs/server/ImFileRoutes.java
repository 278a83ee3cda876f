// Stand-in for the group-file (docrest) and team-network services: lists, searches, creates,
// renames, moves and deletes the files and folders of a group, starting from the files of
// data.json; keeps which team networks are disabled, handed over or left, the caller's
// concerned people, the changes of messages (reactions, solitaire entries), the public accounts
// each user subscribes to, collected files and files saved to the cloud disk, and external
// friends (added, applied for, accepted, refused).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ImFileRoutes {
    private static final String MEDIA = ",jpg,jpeg,png,bmp,gif,webp,heic,mp4,mov,avi,mkv,flv,";

    /** Files and folders: each has fileId, fileName, groupId, folderId (its parent, "0" the root) and isFolder. */
    private final List<JsonObject> items = new ArrayList<>();
    /** networkId -> state: "disabled", "handed:<personId>" or "quit:<userId>". */
    final Map<String, String> networks = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Concerned people of each user. */
    private final Map<String, java.util.Set<String>> concerns = new ConcurrentHashMap<>();
    /** groupId/msgId -> its changes: "quickExpr" [{expr, personId}] and "solitaire" [{personId, ct}]. */
    private final Map<String, JsonObject> msgChanges = new ConcurrentHashMap<>();
    private volatile long msgChgTime = System.currentTimeMillis();
    /** The public accounts (ids start with "XT-" as the app expects); canUnsubscribe 0 marks the company ones every user has. */
    private final List<JsonObject> publicAccounts = new ArrayList<>();
    /** Public accounts each user subscribed to. */
    private final Map<String, java.util.Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** Collected and cloud-saved files of each user, by fileId. */
    private final Map<String, Map<String, JsonObject>> favorites = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JsonObject>> cloudFiles = new ConcurrentHashMap<>();
    /** fileId -> ids of the people who read the file. */
    private final Map<String, java.util.Set<String>> readers = new ConcurrentHashMap<>();
    /** userId -> the user's external friends, and userId -> pending applications (applicant ids). */
    private final Map<String, java.util.Set<String>> extFriends = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> extApplies = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        ImFileRoutes r = new ImFileRoutes();
        for (JsonObject f : server.data.files) {
            // every file answer names its owner
            f.addProperty("ownerName", StubServer.str(server.data.person(StubServer.str(f, "ownerId")), "name"));
            JsonObject item = f.deepCopy();
            String name = StubServer.str(item, "fileName");
            item.addProperty("fileExt", name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            item.addProperty("fileLength", item.get("size").getAsLong());
            item.addProperty("msgId", "m_" + StubServer.str(item, "fileId"));
            item.addProperty("folderId", "0");
            item.addProperty("isFolder", false);
            r.items.add(item);
        }
        server.route("/docrest/v1/group/file/list", (b, u) -> r.list(b, StubServer.str(b, "folderId"), StubServer.str(b, "docType")));
        server.route("/docrest/v1/group/dir/list", (b, u) -> r.list(b, StubServer.str(b, "parentId"), "dir"));
        // a file's content comes back as its own bytes
        server.route("/docrest/file/download", (b, u) -> ("Contents of " + StubServer.str(r.find(StubServer.str(b, "fileId")), "fileName")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.route("/docrest/file/read", (b, u) -> r.setOf(r.readers, StubServer.str(b, "fileId")).add(u));
        server.route("/docrest/file/detail", (b, u) -> {
            JsonObject file = r.find(StubServer.str(b, "fileId"));
            java.util.Set<String> ids = r.setOf(r.readers, StubServer.str(file, "fileId"));
            JsonObject detail = new JsonObject();
            detail.add("file", file);
            detail.addProperty("readCount", ids.size());
            detail.addProperty("uploadCount", 1);
            detail.add("users", StubServer.toArray(new ArrayList<>(ids)));
            JsonArray persons = new JsonArray();
            for (String id : ids) {
                if (server.data.person(id) != null) {
                    persons.add(server.data.person(id));
                }
            }
            detail.add("personDetailList", persons);
            return detail;
        });
        // the file safety setting: downloads allowed
        server.route("/docrest/config/get", (b, u) -> {
            JsonObject config = new JsonObject();
            // The key in the request body is not read here, so whatever key is asked for, the
            // answer is always isDownload with the value "1".
            config.addProperty("key", "isDownload");
            config.addProperty("value", "1");
            return config;
        });
        server.route("/docrest/v1/group/file/search", (b, u) -> r.search(b));
        server.route("/docrest/v1/group/dir/create", (b, u) -> r.createDir(b, u));
        server.route("/docrest/v1/group/dir/rename", (b, u) -> {
            r.find(StubServer.str(b, "dirId")).addProperty("fileName", StubServer.str(b, "dirName"));
            return new JsonObject();
        });
        server.route("/docrest/v1/group/dir/delete", (b, u) -> r.delete(List.of(StubServer.str(b, "dirId"))));
        server.route("/docrest/v1/group/file/delete", (b, u) -> r.delete(fileIds(b)));
        server.route("/docrest/v1/group/file/move", (b, u) -> r.move(fileIds(b), StubServer.str(b, "toDirId")));
        server.route("/docrest/v1/group/dir/move", (b, u) -> r.move(List.of(StubServer.str(b, "dirIds").split(",")), StubServer.str(b, "toDirId")));
        server.route("/openaccess/newrest/disableNetwork", (b, u) -> r.network(b, "disabled"));
        server.route("/openaccess/newrest/handOverNetwork", (b, u) -> r.network(b, "handed:" + StubServer.str(b, "handPersonId")));
        server.route("/openaccess/user/quitDefaultNetwork", (b, u) -> r.network(b, "quit:" + u));
        server.route("/openapi/client/v1/msgassist/concern/addPerson", (b, u) -> r.concernsOf(u).add(StubServer.str(b, "personId")));
        server.route("/openapi/client/v1/msgassist/concern/delPerson", (b, u) -> r.concernsOf(u).remove(StubServer.str(b, "personId")));
        server.route("/openapi/client/v1/msgassist/concern/queryPersons", (b, u) -> {
            JsonArray list = new JsonArray();
            for (String id : r.concernsOf(u)) {
                JsonObject item = new JsonObject();
                item.addProperty("type", 1);
                item.addProperty("personId", id);
                list.add(item);
            }
            return list;
        });
        r.publicAccounts.add(account("XT-pub1", "Company news", 0));
        r.publicAccounts.add(account("XT-pub2", "IT helpdesk", 1));
        r.publicAccounts.add(account("XT-pub3", "Canteen menu", 1));
        server.route("/xuntong/ecLite/convers/publicAccountList.action", (b, u) -> r.accounts(u, true, null));
        server.route("/xuntong/ecLite/convers/publicAccountsInfo.action", (b, u) -> r.accounts(u, null, StubServer.str(b, "ids")));
        server.route("/xuntong/ecLite/convers/unsubscribedPublicAccounts.action", (b, u) -> r.accounts(u, false, null));
        server.route("/xuntong/ecLite/convers/subscribePublicAccount.action", (b, u) -> r.subscriptions.computeIfAbsent(u, k -> ConcurrentHashMap.newKeySet()).add(StubServer.str(b, "publicId")));
        server.route("/favorite/api/fav/v2/addFile", (b, u) -> r.keepFile(r.favorites, b, u));
        server.route("/docrest/v1/cloud/saveFile", (b, u) -> r.keepFile(r.cloudFiles, b, u));
        server.route("/feedback/screenshot/autoUploadChoice", (b, u) -> true);
        server.route("/openaccess/extfriend/canAdd", (b, u) -> {
            // people of data.json are colleagues and can be added at once; anyone else needs an application
            if (server.data.person(StubServer.str(b, "account")) == null && !r.isPhoneOfPerson(server.data, StubServer.str(b, "account"))) {
                throw new StubServer.ApiError(1001, "apply first");
            }
            return null;
        });
        server.route("/openaccess/extfriend/add", (b, u) -> {
            JsonObject result = new JsonObject();
            for (JsonElement id : JsonParser.parseString(StubServer.str(b, "userIds")).getAsJsonArray()) {
                r.setOf(r.extApplies, id.getAsString()).add(u);
            }
            result.addProperty("content", "");
            return result;
        });
        server.route("/openaccess/extfriend/accept", (b, u) -> {
            String other = StubServer.str(b, "userId");
            if (!r.setOf(r.extApplies, u).remove(other)) {
                throw new StubServer.ApiError(404, "no application from " + other);
            }
            r.setOf(r.extFriends, u).add(other);
            r.setOf(r.extFriends, other).add(u);
            return null;
        });
        server.route("/openaccess/extfriend/refuse", (b, u) -> r.setOf(r.extApplies, u).remove(StubServer.str(b, "userId")));
        server.route("/openaccess/user/getPhoneNumber", (b, u) -> {
            JsonObject person = server.data.person(StubServer.str(b, "personId"));
            if (person == null) {
                throw new StubServer.ApiError(404, "no such person");
            }
            return StubServer.str(person, "phone");
        });
        server.route("/xuntong/ecLite/convers/chg/setQuickExpr.action", (b, u) -> r.changeMessage(b, u, "quickExpr"));
        server.route("/xuntong/ecLite/convers/chg/solitaire.action", (b, u) -> r.changeMessage(b, u, "solitaire"));
        server.route("/xuntong/ecLite/convers/chg/queryMsgChgDetails.action", (b, u) -> r.msgChgDetails(StubServer.str(b, "groupId")));
    }

    private static List<String> fileIds(JsonObject body) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(StubServer.str(body, "files")).getAsJsonArray()) {
            ids.add(e.getAsJsonObject().get("fileId").getAsString());
        }
        return ids;
    }

    private JsonObject find(String id) throws StubServer.ApiError {
        for (JsonObject item : items) {
            if (StubServer.str(item, "fileId").equals(id)) {
                return item;
            }
        }
        throw new StubServer.ApiError(404, "no such file: " + id);
    }

    /** kind: "dir" for folders only, "imageAndVideo" for media files, otherwise folders and documents. */
    private synchronized JsonObject list(JsonObject body, String parentId, String kind) {
        String groupId = StubServer.str(body, "groupId");
        String parent = parentId == null || parentId.isEmpty() ? "0" : parentId;
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            boolean folder = item.get("isFolder").getAsBoolean();
            boolean media = MEDIA.contains("," + StubServer.str(item, "fileExt") + ",");
            boolean wanted = "dir".equals(kind) ? folder : "imageAndVideo".equals(kind) ? media : folder || !media;
            if (wanted && groupId.equals(StubServer.str(item, "groupId")) && parent.equals(StubServer.str(item, "folderId"))) {
                list.add(item);
            }
        }
        return page(list);
    }

    private synchronized JsonObject search(JsonObject body) {
        String groupId = StubServer.str(body, "groupId");
        String word = StubServer.str(body, "word").toLowerCase();
        String notExt = "," + StubServer.str(body, "notFileExt") + ",";
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            if (!item.get("isFolder").getAsBoolean() && groupId.equals(StubServer.str(item, "groupId"))
                    && StubServer.str(item, "fileName").toLowerCase().contains(word)
                    && !notExt.contains("," + StubServer.str(item, "fileExt") + ",")) {
                list.add(item);
            }
        }
        return page(list);
    }

    private synchronized JsonObject createDir(JsonObject body, String userId) {
        JsonObject dir = new JsonObject();
        String id = "dir" + nextId.getAndIncrement();
        dir.addProperty("fileId", id);
        dir.addProperty("fileName", StubServer.str(body, "dirName"));
        dir.addProperty("groupId", StubServer.str(body, "groupId"));
        dir.addProperty("folderId", "0");
        dir.addProperty("ownerId", userId);
        dir.addProperty("isFolder", true);
        items.add(dir);
        JsonObject result = new JsonObject();
        result.addProperty("dirId", id);
        result.addProperty("dirName", StubServer.str(body, "dirName"));
        return result;
    }

    /** Removes the items and, for a folder, everything inside it. */
    private synchronized JsonObject delete(List<String> ids) throws StubServer.ApiError {
        for (String id : ids) {
            JsonObject item = find(id);
            items.remove(item);
            List<String> children = new ArrayList<>();
            for (JsonObject child : items) {
                if (id.equals(StubServer.str(child, "folderId"))) {
                    children.add(StubServer.str(child, "fileId"));
                }
            }
            delete(children);
        }
        return new JsonObject();
    }

    private synchronized JsonObject move(List<String> ids, String toDirId) throws StubServer.ApiError {
        for (String id : ids) {
            find(id).addProperty("folderId", toDirId == null || toDirId.isEmpty() ? "0" : toDirId);
        }
        return new JsonObject();
    }

    private Object network(JsonObject body, String state) throws StubServer.ApiError {
        String id = StubServer.str(body, "networkId");
        if (id == null) {
            throw new StubServer.ApiError(400, "networkId missing");
        }
        if ("disabled".equals(networks.get(id))) {
            throw new StubServer.ApiError(403, "network disabled: " + id);
        }
        networks.put(id, state);
        return true;
    }

    private static JsonObject account(String id, String name, int canUnsubscribe) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("name", name);
        a.addProperty("canUnsubscribe", canUnsubscribe);
        return a;
    }

    /**
     * subscribed true: the caller's accounts (company ones included); false: the others; null: those
     * whose id is in the JSON array ids.
     */
    private JsonArray accounts(String userId, Boolean subscribed, String ids) {
        java.util.Set<String> mine = subscriptions.getOrDefault(userId, java.util.Set.of());
        JsonArray out = new JsonArray();
        for (JsonObject a : publicAccounts) {
            String id = StubServer.str(a, "id");
            boolean has = a.get("canUnsubscribe").getAsInt() == 0 || mine.contains(id);
            if (subscribed == null ? ids.contains("\"" + id + "\"") : subscribed == has) {
                JsonObject copy = a.deepCopy();
                copy.addProperty("hasOpened", has ? 1 : 0);
                out.add(copy);
            }
        }
        return out;
    }

    private boolean keepFile(Map<String, Map<String, JsonObject>> store, JsonObject body, String userId) throws StubServer.ApiError {
        String fileId = StubServer.str(body, "fileId");
        if (fileId == null) {
            throw new StubServer.ApiError(400, "fileId missing");
        }
        store.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(fileId, body);
        return true;
    }

    private java.util.Set<String> setOf(Map<String, java.util.Set<String>> map, String userId) {
        return map.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    private boolean isPhoneOfPerson(StubServer.Data data, String phone) {
        for (JsonObject p : data.people) {
            if (p.has("phone") && p.get("phone").getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    private java.util.Set<String> concernsOf(String userId) {
        return concerns.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A reaction added or removed ("action" add/del), or solitaire entries added ("conts"). */
    private synchronized JsonObject changeMessage(JsonObject body, String userId, String dataKey) {
        String key = StubServer.str(body, "groupId") + "/" + StubServer.str(body, "msgId");
        JsonObject changes = msgChanges.computeIfAbsent(key, k -> new JsonObject());
        if (!changes.has(dataKey)) {
            changes.add(dataKey, new JsonArray());
        }
        JsonArray list = changes.getAsJsonArray(dataKey);
        JsonObject result = new JsonObject();
        if ("quickExpr".equals(dataKey)) {
            JsonObject expr = new JsonObject();
            expr.addProperty("expr", StubServer.str(body, "expr"));
            expr.addProperty("personId", userId);
            list.remove(expr);
            if ("add".equals(StubServer.str(body, "action"))) {
                list.add(expr);
            }
        } else {
            for (JsonElement ct : body.getAsJsonArray("conts")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("personId", userId);
                entry.addProperty("ct", ct.getAsString());
                list.add(entry);
            }
            JsonArray last = new JsonArray();
            for (int i = Math.max(0, list.size() - 3); i < list.size(); i++) {
                last.add(list.get(i));
            }
            result.add("lastNData", last);
        }
        msgChgTime = System.currentTimeMillis();
        return result;
    }

    /** All changes of the group's messages: msgChgData maps each msgId to [{dataKey, data}]. */
    private synchronized JsonObject msgChgDetails(String groupId) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonObject> e : msgChanges.entrySet()) {
            if (e.getKey().startsWith(groupId + "/")) {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> c : e.getValue().entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("dataKey", c.getKey());
                    item.add("data", c.getValue());
                    items.add(item);
                }
                data.add(e.getKey().substring(groupId.length() + 1), items);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("msgChgUpdateTime", msgChgTime);
        result.add("msgChgData", data);
        return result;
    }

    private static JsonObject page(JsonArray list) {
        JsonObject result = new JsonObject();
        result.add("list", list);
        // hasMore is always false and no page number or page size is read, so each list and search
        // returns all of its matches at once.
        result.addProperty("hasMore", false);
        return result;
    }
}
