// Stand-in for the search and contacts services: finds people, departments, groups, files and
// chat text in the data of data.json by keyword, and keeps the remarks set on people.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SearchContactRoutes {
    private final StubServer server;
    private final Map<String, String> remarks = new ConcurrentHashMap<>();

    private SearchContactRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        SearchContactRoutes s = new SearchContactRoutes(server);
        StubServer.Data d = server.data;
        server.route("/openaccess/contacts/searchInfoForMobileEnd", (b, u) -> s.page(s.match(d.people, "name", word(b), "orgId", StubServer.str(b, "orgId")), "persons"));
        server.route("/openaccess/contacts/searchOrg", (b, u) -> s.page(s.match(d.departments, "name", word(b), null, null), "orgs"));
        server.route("/gateway/openorg/v2/contacts/orgPersons", (b, u) -> s.page(s.match(d.people, "name", null, "orgId", StubServer.str(b, "orgId")), "persons"));
        server.route("/openaccess/contacts/setPersonInfoRemark", (b, u) -> {
            s.remarks.put(StubServer.str(b, "id"), StubServer.str(b, "remark"));
            return true;
        });
        server.route("/openaccess/user/getPersonsByOids", (b, u) -> s.match(d.people, "name", null, null, null));
        server.route("/gateway/openorg/api/job/switch", (b, u) -> true);
        server.route("/gateway/openorg/api/job/searchJobWithWord", (b, u) -> s.match(d.people, "jobTitle", word(b), null, null));
        server.route("/gateway/openorg/api/job/searchJobPersonWithWord", (b, u) -> s.page(s.match(d.people, "name", word(b), null, null), "persons"));
        server.route("/gateway/openorg/api/job/queryPerson", (b, u) -> s.page(s.match(d.people, "jobTitle", StubServer.str(b, "jobTitle"), null, null), "persons"));
        server.route("/gateway/openorg/api/job/queryOrgPerson", (b, u) -> s.page(s.match(d.people, "name", null, "orgId", StubServer.str(b, "orgId")), "persons"));
        server.route("/gateway/openorg/api/job/selectPerson", (b, u) -> s.match(d.people, "name", null, null, null));
        server.route("/gateway/openorg/api/job/queryOrg", (b, u) -> d.departments);
        server.route("/gateway/openorg/api/job/queryJobBridge", (b, u) -> s.match(d.people, "jobTitle", null, null, null));
        // The data holds no chat messages, so the chat-record searches find nothing.
        server.route("/xuntong/ecLite/convers/v2/text/searchInGroup", (b, u) -> s.page(new JsonArray(), "list"));
        server.route("/xuntong/ecLite/convers/v2/text/search", (b, u) -> s.page(new JsonArray(), "list"));
        server.route("/xuntong/ecLite/convers/v2/text/searchHit", (b, u) -> s.page(new JsonArray(), "list"));
        server.route("/xuntong/ecLite/convers/v2/fileInGroup/search.action", (b, u) -> s.page(s.files(b), "list"));
        server.route("/xuntong/ecLite/convers/v2/file/search.action", (b, u) -> s.page(s.files(b), "list"));
        server.route("/docrest/v1/search/file", (b, u) -> s.page(s.match(d.files, "fileName", word(b), null, null), "list"));
        server.route("/docrest/v1/group/file/list/type", (b, u) -> {
            JsonObject result = new JsonObject();
            result.add("content", s.match(d.files, "fileName", null, "groupId", StubServer.str(b, "groupId")));
            return result;
        });
        server.route("/docrest/v1/group/file/lastSenders", (b, u) -> s.lastSenders(StubServer.str(b, "groupId")));
        server.route("/openaccess/search/contacts", (b, u) -> s.page(wrap(s.match(d.people, "name", word(b), "orgId", StubServer.str(b, "orgId")), "person"), "list"));
        server.route("/xuntong/ecLite/group/search", (b, u) -> s.page(s.match(d.groups, "groupName", word(b), null, null), "list"));
        server.route("/xuntong/ecLite/group/search/report", (b, u) -> true);
        server.route("/gateway/appservice/search/userApp", (b, u) -> s.page(s.match(d.apps, "appName", word(b), null, null), "list"));
        // The data holds no partners, outside friends, knowledge, robots, approvals or public accounts.
        for (String empty : new String[]{"/openaccess/search/cooperation", "/openaccess/search/extPersons", "/knowledge/v1/search/file",
                "/knowledge/v1/search/doc", "/xuntong/ecLite/robot/search", "/gateway/approval/search", "/xuntong/ecLite/pubacc/search"}) {
            server.route(empty, (b, u) -> s.page(new JsonArray(), "list"));
        }
    }

    private static String word(JsonObject body) {
        for (String key : new String[]{"word", "keyword", "key", "keyWord", "criteria"}) {
            if (StubServer.str(body, key) != null) {
                return StubServer.str(body, key);
            }
        }
        return null;
    }

    /**
     * Items whose field contains the word (case ignored); orgId matches a person's department.
     */
    private JsonArray match(List<JsonObject> items, String field, String word, String filterKey, String filterValue) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            String text = StubServer.str(item, field);
            if (word != null && !word.isEmpty() && (text == null || !text.toLowerCase().contains(word.toLowerCase()))) {
                continue;
            }
            if (filterValue != null && !filterValue.isEmpty()) {
                String key = "orgId".equals(filterKey) && item.has("department") ? "department" : filterKey;
                if (!filterValue.equals(StubServer.str(item, key))) {
                    continue;
                }
            }
            JsonObject copy = item.deepCopy();
            String id = StubServer.str(item, "id");
            String remark = id == null ? null : remarks.get(id);
            if (remark != null) {
                copy.addProperty("remark", remark);
            }
            out.add(copy);
        }
        return out;
    }

    /**
     * Files whose name holds the word, in the asked group, sent by the asked sender (when given).
     */
    private JsonArray files(JsonObject body) {
        JsonArray out = new JsonArray();
        String sender = StubServer.str(body, "senderId");
        for (JsonElement e : match(server.data.files, "fileName", word(body), "groupId", StubServer.str(body, "groupId"))) {
            if (sender == null || sender.isEmpty() || sender.equals(StubServer.str(e.getAsJsonObject(), "ownerId"))) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Each item put under the given key of a result object ({"person": {...}}).
     */
    private static JsonArray wrap(JsonArray items, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonObject o = new JsonObject();
            o.add(key, item);
            out.add(o);
        }
        return out;
    }

    /**
     * The owners of a group's files, once each, as {sender, personName}.
     */
    private JsonArray lastSenders(String groupId) {
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : match(server.data.files, "fileName", null, "groupId", groupId)) {
            String owner = StubServer.str(e.getAsJsonObject(), "ownerId");
            JsonObject person = owner == null ? null : server.data.person(owner);
            if (person != null && seen.add(owner)) {
                JsonObject sender = new JsonObject();
                sender.addProperty("sender", owner);
                sender.addProperty("personName", StubServer.str(person, "name"));
                out.add(sender);
            }
        }
        return out;
    }

    private Object page(JsonArray items, String key) {
        JsonObject result = new JsonObject();
        result.add(key, items);
        result.addProperty("total", items.size());
        result.addProperty("hasMore", false);
        return result;
    }
}
