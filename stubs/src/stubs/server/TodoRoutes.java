// Stand-in for the todo notice, favorite-group and desktop-login services: todos and their tags
// from data.json ("todos", "todoTags"), listed by type, tag and app and changed by the actions
// (read, deal, delete, later, quick approval); favorite groups, favorites and desktop sessions
// (from data.json's "desktopSessions", dropped on kick-out) are kept in memory per user; the
// company's params ("teamParams") and the environment check's full contacts dump (a count line,
// then one line a person).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TodoRoutes {
    private final List<JsonObject> todos = new ArrayList<>();
    private final Map<String, String> tagNames = new LinkedHashMap<>();
    private final Map<String, JsonArray> favGroups = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> favorites = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mobilePush = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> desktops = new ConcurrentHashMap<>();
    private JsonObject teamParams;

    static void register(StubServer server) {
        TodoRoutes t = new TodoRoutes();
        t.load();
        server.route("/gateway/newtodo/tag/list", (b, u) -> {
            JsonObject r = new JsonObject();
            r.add("tagList", t.tags(t.ofType(b)));
            return r;
        });
        server.route("/gateway/newtodo/todonotice/list", (b, u) -> {
            JsonObject r = new JsonObject();
            r.add("dataList", StubServer.toArray(t.filter(t.ofType(b), null, StubServer.str(b, "appId"))));
            return r;
        });
        server.route("/gateway/newtodo/notifycenter/list", (b, u) -> {
            List<JsonObject> ofType = t.ofType(b);
            JsonObject page = new JsonObject();
            page.add("dataList", StubServer.toArray(t.filter(ofType, StubServer.str(b, "tagId"), StubServer.str(b, "appId"))));
            JsonObject r = new JsonObject();
            r.add("tagList", t.tags(ofType));
            r.add("appInfoList", t.apps(ofType));
            r.add("todoNoticeDataWrapper", page);
            return r;
        });
        server.route("/gateway/newtodo/todonotice/action", (b, u) -> {
            synchronized (t.todos) {
                JsonObject todo = t.todo(StubServer.str(b, "todosourceid"));
                if ("1".equals(StubServer.str(b, "delete"))) {
                    t.todos.remove(todo);
                }
                if ("1".equals(StubServer.str(b, "read"))) {
                    todo.addProperty("read", 1);
                }
                if ("1".equals(StubServer.str(b, "deal"))) {
                    todo.addProperty("deal", 1);
                }
            }
            return null;
        });
        server.route("/gateway/newtodo/todonotice/later", (b, u) -> {
            synchronized (t.todos) {
                t.todo(StubServer.str(b, "todosourceid")).addProperty("todoType", 3);
            }
            return null;
        });
        server.route("/gateway/newtodo/approval/quick", (b, u) -> {
            JsonArray success = new JsonArray();
            JsonArray fail = new JsonArray();
            synchronized (t.todos) {
                for (JsonElement id : b.getAsJsonArray("todoSourceIds")) {
                    JsonObject todo = t.find(id.getAsString());
                    if (todo != null && todo.get("todoType").getAsInt() == 1) {
                        todo.addProperty("deal", 1);
                        success.add(id);
                    } else {
                        fail.add(id);
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.add("successIds", success);
            r.add("failIds", fail);
            return r;
        });
        server.route("/gateway/newtodo/todonotice/onekeydeal", (b, u) -> {
            synchronized (t.todos) {
                for (JsonObject todo : t.todos) {
                    if (todo.get("todoType").getAsString().equals(StubServer.str(b, "todoType"))) {
                        todo.addProperty("deal", 1);
                    }
                }
            }
            return null;
        });
        server.route("/favorite/api/fav/v2/getGroups", (b, u) -> t.favGroups.computeIfAbsent(u, k -> new JsonArray()));
        server.route("/favorite/api/fav/v2/createGroup", (b, u) -> {
            JsonArray groups = t.favGroups.computeIfAbsent(u, k -> new JsonArray());
            JsonObject group = new JsonObject();
            synchronized (groups) {
                group.addProperty("groupId", "fg" + (groups.size() + 1));
                group.addProperty("groupName", StubServer.str(b, "groupName"));
                groups.add(group);
            }
            return group;
        });
        server.route("/favorite/api/fav/v2/add", (b, u) -> {
            JsonArray list = t.favorites.computeIfAbsent(u, k -> new JsonArray());
            synchronized (list) {
                list.add(b);
            }
            return "ok";
        });
        server.route("/openaccess/user/getStatus", (b, u) -> t.pushStatus(u));
        server.route("/openaccess/user/setStatus", (b, u) -> {
            t.mobilePush.put(u, "true".equals(StubServer.str(b, "value")));
            return t.pushStatus(u);
        });
        server.route("/openaccess/user/hasDesktopLogin", (b, u) -> t.desktops.getOrDefault(u, new JsonArray()));
        server.route("/xuntong/ecLite/convers/user/pcOnline", (b, u) -> {
            JsonObject r = new JsonObject();
            for (JsonElement id : b.getAsJsonArray("userIds")) {
                r.addProperty(id.getAsString(), !t.desktops.getOrDefault(id.getAsString(), new JsonArray()).isEmpty());
            }
            return r;
        });
        server.route("/openaccess/newrest/getTeamParams", (b, u) -> t.teamParams);
        server.server.createContext("/openaccess/contacts/getChangedAddress", exchange -> {
            JsonObject b = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            StringBuilder lines = new StringBuilder();
            int status = 200;
            if (server.personOf(StubServer.str(b, "token")) == null) {
                status = 401;
                lines.append("no valid token");
            } else {
                JsonObject count = new JsonObject();
                count.addProperty("count", server.data.people.size());
                lines.append(count).append('\n');
                server.data.people.forEach(p -> lines.append(p).append('\n'));
            }
            byte[] out = lines.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (java.io.OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.route("/openaccess/user/kickOutDesktop", (b, u) -> {
            JsonArray kept = new JsonArray();
            for (JsonElement d : t.desktops.getOrDefault(u, new JsonArray())) {
                if (!b.getAsJsonArray("ids").contains(d.getAsJsonObject().get("id"))) {
                    kept.add(d);
                }
            }
            t.desktops.put(u, kept);
            return "ok";
        });
    }

    private void load() {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            root.getAsJsonArray("todos").forEach(e -> todos.add(e.getAsJsonObject()));
            root.getAsJsonArray("todoTags").forEach(e -> tagNames.put(e.getAsJsonObject().get("tagId").getAsString(),
                    e.getAsJsonObject().get("tagName").getAsString()));
            teamParams = root.getAsJsonObject("teamParams");
            root.getAsJsonArray("desktopSessions").forEach(e -> desktops.computeIfAbsent(
                    e.getAsJsonObject().remove("userId").getAsString(), k -> new JsonArray()).add(e));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Type 2 lists the dealt todos (of queryTodoType, when it names one); other types the undealt todos of that type. Newest first. */
    private List<JsonObject> ofType(JsonObject b) {
        int type = Integer.parseInt(StubServer.str(b, "todoType"));
        String query = StubServer.str(b, "queryTodoType");
        List<JsonObject> list = new ArrayList<>();
        synchronized (todos) {
            for (JsonObject todo : todos) {
                int todoType = todo.get("todoType").getAsInt();
                boolean dealt = todo.get("deal").getAsInt() == 1;
                if (type == 2 ? dealt && (query == null || Integer.parseInt(query) < 0 || Integer.parseInt(query) == 2
                        || todoType == Integer.parseInt(query)) : !dealt && todoType == type) {
                    list.add(todo.deepCopy());
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return list;
    }

    /** An empty tag or "all" and an empty app keep every todo. */
    private List<JsonObject> filter(List<JsonObject> list, String tagId, String appId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject todo : list) {
            boolean allTags = tagId == null || tagId.isEmpty() || tagId.equals("all");
            if ((allTags || todo.get("tagId").getAsString().equals(tagId))
                    && (appId == null || appId.isEmpty() || todo.get("appId").getAsString().equals(appId))) {
                out.add(todo);
            }
        }
        return out;
    }

    private JsonArray tags(List<JsonObject> list) {
        Map<String, JsonObject> tags = new LinkedHashMap<>();
        for (JsonObject todo : list) {
            String id = todo.get("tagId").getAsString();
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", id);
            tag.addProperty("tagName", tagNames.get(id));
            tags.put(id, tag);
        }
        return StubServer.toArray(new ArrayList<>(tags.values()));
    }

    private JsonArray apps(List<JsonObject> list) {
        Map<String, JsonObject> apps = new LinkedHashMap<>();
        for (JsonObject todo : list) {
            JsonObject app = new JsonObject();
            app.add("appId", todo.get("appId"));
            app.add("appName", todo.get("appName"));
            apps.put(todo.get("appId").getAsString(), app);
        }
        return StubServer.toArray(new ArrayList<>(apps.values()));
    }

    private JsonObject find(String id) {
        for (JsonObject todo : todos) {
            if (todo.get("todoSourceId").getAsString().equals(id)) {
                return todo;
            }
        }
        return null;
    }

    private JsonObject todo(String id) throws StubServer.ApiError {
        JsonObject todo = find(id);
        if (todo == null) {
            throw new StubServer.ApiError(404, "no such todo: " + id);
        }
        return todo;
    }

    private JsonObject pushStatus(String userId) {
        JsonObject r = new JsonObject();
        r.addProperty("mobilePush", mobilePush.getOrDefault(userId, true));
        return r;
    }
}
