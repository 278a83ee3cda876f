// Stand-in for the search and contacts services: finds people, departments, groups, files and
// chat text in the data of data.json by keyword, and keeps the remarks set on people.
package stubs.server;

import com.google.gson.JsonArray;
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
        server.route("/xuntong/ecLite/convers/v2/text/searchInGroup", (b, u) -> s.page(s.match(d.groups, "groupName", word(b), "groupId", StubServer.str(b, "groupId")), "list"));
        server.route("/xuntong/ecLite/convers/v2/fileInGroup/search.action", (b, u) -> s.page(s.match(d.files, "fileName", word(b), "groupId", StubServer.str(b, "groupId")), "list"));
        server.route("/docrest/v1/group/file/list/type", (b, u) -> s.match(d.files, "fileName", null, "groupId", StubServer.str(b, "groupId")));
    }

    private static String word(JsonObject body) {
        for (String key : new String[]{"word", "keyword", "key", "keyWord"}) {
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
            String remark = remarks.get(StubServer.str(item, "id"));
            if (remark != null) {
                copy.addProperty("remark", remark);
            }
            out.add(copy);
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
