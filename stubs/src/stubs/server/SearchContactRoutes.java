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
        server.route("/openaccess/contacts/searchInfoForMobileEnd", (b, u) -> s.orgSearchPersons(s.match(d.people, "name", word(b), "orgId", StubServer.str(b, "orgId"))));
        server.route("/openaccess/contacts/searchOrg", (b, u) -> s.orgSearchDepartments(s.match(d.departments, "name", word(b), null, null)));
        server.route("/gateway/openorg/v2/contacts/orgPersons", (b, u) -> s.orgPersons(StubServer.str(b, "orgId")));
        server.route("/openaccess/contacts/setPersonInfoRemark", (b, u) -> {
            s.remarks.put(StubServer.str(b, "id"), StubServer.str(b, "remark"));
            return true;
        });
        server.route("/openaccess/user/getPersonsByOids", (b, u) -> s.match(d.people, "name", null, null, null));
        server.route("/gateway/openorg/api/job/switch", (b, u) -> true);
        server.route("/gateway/openorg/api/job/queryJobBridge", (b, u) -> s.jobs(null));
        server.route("/gateway/openorg/api/job/searchJobWithWord", (b, u) -> s.jobs(word(b)));
        server.route("/gateway/openorg/api/job/queryOrg", (b, u) -> s.jobOrgs(StubServer.str(b, "jobId")));
        server.route("/gateway/openorg/api/job/queryPerson", (b, u) -> s.jobPersonPage(s.jobPersons(b, null), b));
        server.route("/gateway/openorg/api/job/queryOrgPerson", (b, u) -> s.jobPersonPage(s.jobPersons(b, null), b));
        server.route("/gateway/openorg/api/job/searchJobPersonWithWord", (b, u) -> s.jobPersonPage(s.jobPersons(b, word(b)), b));
        server.route("/gateway/openorg/api/job/selectPerson", (b, u) -> s.jobPersons(b, null));
        server.route("/xuntong/ecLite/convers/v2/text/searchInGroup", (b, u) -> s.page(s.match(d.groups, "groupName", word(b), "groupId", StubServer.str(b, "groupId")), "list"));
        server.route("/xuntong/ecLite/convers/v2/fileInGroup/search.action", (b, u) -> s.page(s.match(d.files, "fileName", word(b), "groupId", StubServer.str(b, "groupId")), "list"));
        server.route("/docrest/v1/group/file/list/type", (b, u) -> s.match(d.files, "fileName", null, "groupId", StubServer.str(b, "groupId")));
    }

    /**
     * Org search people: {"list":[{id,userId,name,photoUrl,status}],"hasMore"}; one page holds all.
     */
    private JsonObject orgSearchPersons(JsonArray people) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < people.size(); i++) {
            JsonObject p = people.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", StubServer.str(p, "id"));
            o.addProperty("userId", StubServer.str(p, "oid"));
            o.addProperty("name", StubServer.str(p, "name"));
            o.addProperty("photoUrl", "");
            o.addProperty("status", 1);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("hasMore", false);
        return result;
    }

    /** Org search departments: {"orgSearchList":[{orgId,orgName}]}. */
    private JsonObject orgSearchDepartments(JsonArray departments) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < departments.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("orgId", StubServer.str(departments.get(i).getAsJsonObject(), "id"));
            o.addProperty("orgName", StubServer.str(departments.get(i).getAsJsonObject(), "name"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("orgSearchList", list);
        return result;
    }

    private JsonObject department(String id) {
        for (JsonObject dept : server.data.departments) {
            if (id == null || id.isEmpty() ? StubServer.str(dept, "parentId").isEmpty() : id.equals(StubServer.str(dept, "id"))) {
                return dept;
            }
        }
        return null;
    }

    /**
     * One department's page: its sub-departments ("children"), its people ("person", managers as
     * leaders) and the path of its parents; an empty orgId is the company root.
     */
    private JsonObject orgPersons(String orgId) {
        JsonObject dept = department(orgId);
        JsonObject result = new JsonObject();
        if (dept == null) {
            return result;
        }
        String id = StubServer.str(dept, "id");
        result.addProperty("id", id);
        result.addProperty("name", StubServer.str(dept, "name"));
        result.addProperty("parentId", StubServer.str(dept, "parentId"));
        result.addProperty("cursor", "");
        JsonArray children = new JsonArray();
        for (JsonObject sub : server.data.departments) {
            if (id.equals(StubServer.str(sub, "parentId"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", StubServer.str(sub, "id"));
                o.addProperty("name", StubServer.str(sub, "name"));
                o.addProperty("parentId", id);
                o.addProperty("personCount", String.valueOf(match(server.data.people, "name", null, "orgId", StubServer.str(sub, "id")).size()));
                children.add(o);
            }
        }
        JsonArray persons = new JsonArray();
        for (JsonObject p : server.data.people) {
            if (id.equals(StubServer.str(p, "department"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", StubServer.str(p, "id"));
                o.addProperty("name", StubServer.str(p, "name"));
                o.addProperty("parentId", id);
                o.addProperty("isLeader", "Manager".equals(StubServer.str(p, "jobTitle")));
                persons.add(o);
            }
        }
        JsonArray parents = new JsonArray();
        for (JsonObject up = department(StubServer.str(dept, "parentId")); up != null && !StubServer.str(dept, "parentId").isEmpty(); ) {
            JsonObject o = new JsonObject();
            o.addProperty("id", StubServer.str(up, "id"));
            o.addProperty("name", StubServer.str(up, "name"));
            parents.add(o);
            String parentId = StubServer.str(up, "parentId");
            up = parentId.isEmpty() ? null : department(parentId);
        }
        result.addProperty("personCount", String.valueOf(persons.size()));
        result.addProperty("unallotPersonCount", 0);
        result.add("children", children);
        result.add("person", persons);
        result.add("unallotPersons", new JsonArray());
        result.add("parentOrgList", parents);
        return result;
    }

    /** Job titles of the people, the title being its own id: [{jobId,jobName,count}]. */
    private JsonArray jobs(String word) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonObject p : server.data.people) {
            String title = StubServer.str(p, "jobTitle");
            if (word == null || word.isEmpty() || title.toLowerCase().contains(word.toLowerCase())) {
                counts.merge(title, 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        counts.forEach((title, count) -> {
            JsonObject o = new JsonObject();
            o.addProperty("jobId", title);
            o.addProperty("jobName", title);
            o.addProperty("count", count);
            out.add(o);
        });
        return out;
    }

    /** The departments holding a job: [{orgId,orgName,orgLongName,count}]. */
    private JsonArray jobOrgs(String jobId) {
        JsonArray out = new JsonArray();
        for (JsonObject dept : server.data.departments) {
            int count = 0;
            for (JsonObject p : server.data.people) {
                if (StubServer.str(dept, "id").equals(StubServer.str(p, "department")) && StubServer.str(p, "jobTitle").equals(jobId)) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("orgId", StubServer.str(dept, "id"));
                o.addProperty("orgName", StubServer.str(dept, "name"));
                String parentId = StubServer.str(dept, "parentId");
                JsonObject parent = parentId.isEmpty() ? null : department(parentId);
                o.addProperty("orgLongName", (parent == null ? "" : StubServer.str(parent, "name") + "/") + StubServer.str(dept, "name"));
                o.addProperty("count", count);
                out.add(o);
            }
        }
        return out;
    }

    /**
     * People holding the body's jobId, in its orgId when given, whose name contains the word:
     * [{personId,oid,photoUrl,userName,orgName,jobIds,orgIds}].
     */
    private JsonArray jobPersons(JsonObject body, String word) {
        String jobId = StubServer.str(body, "jobId");
        String orgId = StubServer.str(body, "orgId");
        JsonArray out = new JsonArray();
        for (JsonObject p : server.data.people) {
            String dept = StubServer.str(p, "department");
            if ((jobId != null && !jobId.isEmpty() && !jobId.equals(StubServer.str(p, "jobTitle")))
                    || (orgId != null && !orgId.isEmpty() && !orgId.equals(dept))
                    || (word != null && !word.isEmpty() && !StubServer.str(p, "name").toLowerCase().contains(word.toLowerCase()))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("personId", StubServer.str(p, "id"));
            o.addProperty("oid", StubServer.str(p, "oid"));
            o.addProperty("photoUrl", "");
            o.addProperty("userName", StubServer.str(p, "name"));
            JsonObject d = department(dept);
            o.addProperty("orgName", d == null ? "" : StubServer.str(d, "name"));
            JsonArray jobIds = new JsonArray();
            jobIds.add(StubServer.str(p, "jobTitle"));
            JsonArray orgIds = new JsonArray();
            orgIds.add(dept);
            o.add("jobIds", jobIds);
            o.add("orgIds", orgIds);
            out.add(o);
        }
        return out;
    }

    /** The body's page (from 1) of pageSize people: {"list":[..],"total"}. */
    private JsonObject jobPersonPage(JsonArray persons, JsonObject body) {
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 50;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(persons.size(), page * size); i++) {
            list.add(persons.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", persons.size());
        return result;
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
