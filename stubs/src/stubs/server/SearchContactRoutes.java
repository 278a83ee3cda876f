// Stand-in for the search and contacts services: finds people, departments, groups, files and
// chat text in the data of data.json by keyword, keeps the remarks set on people, the chat
// messages sent or forwarded to a group and the settings saved for departments (saving them for a
// new sub-department's name adds it).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single instance, built by register, binds each path to a lambda that reads the shared
 * StubServer.Data, so routes such as saveSecretInfo, setPersonInfoRemark and send change what
 * later searches return. Keyword lookups go through match, which keeps items whose field contains
 * the given word, ignoring case, and compares a person's department when filtering by orgId. The
 * oneOf, ofExt, groups and messageHits methods narrow those results further by comma-separated
 * ids, by extensions or by dates. Most search results then pass through page, which slices them by
 * count and page and marks items when more exist, while job person lists use jobPersonPage, whose
 * pageSize defaults to 50. Privacy settings, network photos and the upload id counter are kept
 * only in this instance's maps and counter.
 */
class SearchContactRoutes {
    private final StubServer server;
    private final Map<String, JsonObject> secretInfos = new ConcurrentHashMap<>();
    /** The photo of each network (work circle), set by updateNetworkPhoto. */
    private final Map<String, String> networkPhotos = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger uploads = new java.util.concurrent.atomic.AtomicInteger();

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
            d.remarks.put(StubServer.str(b, "id"), StubServer.str(b, "remark"));
            return true;
        });
        server.route("/openaccess/contacts/getPersonIdsByOrgIdOrSubOrgIds", (b, u) -> s.orgMembers(StubServer.str(b, "orgId"), "1".equals(StubServer.str(b, "getSubPerson"))));
        server.route("/openaccess/org/getSecretInfo", (b, u) -> s.secretInfo(StubServer.str(b, "orgId")));
        server.route("/openaccess/org/saveSecretInfo", (b, u) -> {
            JsonObject info = s.secretInfo(s.sonDept(StubServer.str(b, "orgId"), StubServer.str(b, "orgName")));
            for (String key : new String[]{"hidetype", "hidePerson", "visitype", "visiPerson"}) {
                info.addProperty(key, StubServer.str(b, key) == null ? "" : StubServer.str(b, key));
            }
            // A department hidden or seen only by some is a secret one.
            info.addProperty("isSecret", !"0".equals(StubServer.str(info, "hidetype")) || !"0".equals(StubServer.str(info, "visitype")));
            return null;
        });
        server.route("/openaccess/org/getGroupIdByOrgId", (b, u) -> s.deptGroup(StubServer.str(b, "orgId")));
        server.route("/openaccess/newrest/updateNetworkPhoto", (b, u) -> {
            String url = "/file/" + StubServer.str(b, "fileId");
            s.networkPhotos.put(String.valueOf(StubServer.str(b, "networkId")), url);
            JsonObject result = new JsonObject();
            result.addProperty("fileUrl", url);
            return result;
        });
        server.route("/docrest/file/uploadfile", (b, u) -> s.upload(b));
        server.route("/openaccess/user/getPersonsByOids", (b, u) -> s.byOids(s.match(d.people, "name", null, null, null), StubServer.str(b, "oids")));
        server.route("/gateway/openorg/api/job/switch", (b, u) -> true);
        server.route("/gateway/openorg/api/job/queryJobBridge", (b, u) -> s.jobs(null));
        server.route("/gateway/openorg/api/job/searchJobWithWord", (b, u) -> s.jobs(word(b)));
        server.route("/gateway/openorg/api/job/queryOrg", (b, u) -> s.jobOrgs(StubServer.str(b, "jobId")));
        server.route("/gateway/openorg/api/job/queryPerson", (b, u) -> s.jobPersonPage(s.jobPersons(b, null), b));
        server.route("/gateway/openorg/api/job/queryOrgPerson", (b, u) -> s.jobPersonPage(s.jobPersons(b, null), b));
        server.route("/gateway/openorg/api/job/searchJobPersonWithWord", (b, u) -> s.jobPersonPage(s.jobPersons(b, word(b)), b));
        server.route("/gateway/openorg/api/job/selectPerson", (b, u) -> s.jobPersons(b, null));
        server.route("/xuntong/ecLite/convers/v2/send", s::send);
        server.route("/xuntong/ecLite/convers/v2/text/searchInGroup", (b, u) -> s.page(s.messageHits(b), "list", b));
        server.route("/xuntong/ecLite/convers/v2/text/search", (b, u) -> s.page(s.messageGroups(s.messageHits(b)), "list", b));
        server.route("/xuntong/ecLite/convers/v2/text/searchHit", (b, u) -> s.page(new JsonArray(), "list", b));
        server.route("/xuntong/ecLite/convers/v2/fileInGroup/search.action", (b, u) -> s.page(s.files(b), "list", b));
        server.route("/xuntong/ecLite/convers/v2/file/search.action", (b, u) -> s.page(s.files(b), "list", b));
        server.route("/docrest/v1/search/file", (b, u) -> s.page(ofExt(oneOf(s.match(d.files, "fileName", word(b), null, null), "ownerId", StubServer.str(b, "sender")), StubServer.str(b, "fileExt")), "list", b));
        server.route("/docrest/v1/group/file/list/type", (b, u) -> {
            JsonObject result = new JsonObject();
            result.add("content", s.match(d.files, "fileName", null, "groupId", StubServer.str(b, "groupId")));
            return result;
        });
        server.route("/docrest/v1/group/file/lastSenders", (b, u) -> s.lastSenders(StubServer.str(b, "groupId")));
        server.route("/openaccess/search/contacts", (b, u) -> s.page(wrap(s.match(d.people, "name", word(b), "orgId", StubServer.str(b, "orgId")), "person"), "list", b));
        server.route("/xuntong/ecLite/group/search", (b, u) -> s.page(s.sortGroups(s.groups(b), b.get("sort")), "list", b));
        server.route("/xuntong/ecLite/group/search/report", (b, u) -> true);
        // The data holds no partners, outside friends, knowledge, robots, approvals or public accounts.
        for (String empty : new String[]{"/openaccess/search/cooperation", "/openaccess/search/extPersons", "/knowledge/v1/search/file",
                "/knowledge/v1/search/doc", "/xuntong/ecLite/robot/search", "/gateway/approval/search", "/xuntong/ecLite/pubacc/search"}) {
            server.route(empty, (b, u) -> s.page(new JsonArray(), "list", b));
        }
    }

    /**
     * Org search people: {"list":[{id,userId,name,photoUrl,status,jobTitle}],"hasMore"}; one page holds all.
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
            o.addProperty("jobTitle", StubServer.str(p, "jobTitle"));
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
     * One department's page: its sub-departments ("children"), its people ("person", with their
     * job titles, managers as leaders) and the path of its parents; an empty orgId is the company root.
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
                o.addProperty("jobTitle", StubServer.str(p, "jobTitle"));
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

    /**
     * The people of a department, and of its sub-departments when withSub:
     * {"persons":[{id,name,photoUrl,orgId,jobTitle}]}.
     */
    private JsonObject orgMembers(String orgId, boolean withSub) {
        JsonArray persons = new JsonArray();
        for (JsonObject p : server.data.people) {
            String dept = StubServer.str(p, "department");
            if (dept.equals(orgId) || (withSub && isUnder(dept, orgId))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", StubServer.str(p, "id"));
                o.addProperty("name", StubServer.str(p, "name"));
                o.addProperty("photoUrl", "");
                o.addProperty("orgId", dept);
                o.addProperty("jobTitle", StubServer.str(p, "jobTitle"));
                persons.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.add("persons", persons);
        return result;
    }

    /** Whether department deptId lies below department orgId. */
    private boolean isUnder(String deptId, String orgId) {
        for (JsonObject d = department(deptId); d != null && !StubServer.str(d, "parentId").isEmpty(); d = department(StubServer.str(d, "parentId"))) {
            if (StubServer.str(d, "parentId").equals(orgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A department's privacy settings, kept per orgId and changed by saveSecretInfo; a department
     * never saved hides no one and is visible to all.
     */
    private JsonObject secretInfo(String orgId) {
        return secretInfos.computeIfAbsent(orgId == null ? "" : orgId, id -> {
            JsonObject o = new JsonObject();
            o.addProperty("hidetype", "0");
            o.addProperty("hidePerson", "");
            o.addProperty("visitype", "0");
            o.addProperty("visiPerson", "");
            o.addProperty("isSecret", false);
            o.addProperty("msgNew", false);
            o.addProperty("isFeeStart", false);
            return o;
        });
    }

    /**
     * The department saved: orgId itself when orgName is its name (or none is given), else its
     * sub-department named orgName, added when there is none.
     */
    private String sonDept(String orgId, String orgName) {
        JsonObject dept = department(orgId);
        if (dept == null || orgName == null || orgName.isEmpty() || orgName.equals(StubServer.str(dept, "name"))) {
            return orgId;
        }
        String parentId = StubServer.str(dept, "id");
        for (JsonObject sub : server.data.departments) {
            if (parentId.equals(StubServer.str(sub, "parentId")) && orgName.equals(StubServer.str(sub, "name"))) {
                return StubServer.str(sub, "id");
            }
        }
        int n = server.data.departments.size() + 1;
        while (department("d" + n) != null) {
            n++;
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", "d" + n);
        sub.addProperty("name", orgName);
        sub.addProperty("parentId", parentId);
        server.data.departments.add(sub);
        return "d" + n;
    }

    /** The group whose members are exactly the department's people: {"groupId"}, "" when none. */
    private JsonObject deptGroup(String orgId) {
        java.util.Set<String> members = new java.util.HashSet<>();
        for (JsonObject p : server.data.people) {
            if (StubServer.str(p, "department").equals(orgId)) {
                members.add(StubServer.str(p, "id"));
            }
        }
        String groupId = "";
        for (JsonObject g : server.data.groups) {
            java.util.Set<String> groupMembers = new java.util.HashSet<>();
            g.getAsJsonArray("members").forEach(m -> groupMembers.add(m.getAsString()));
            if (!members.isEmpty() && groupMembers.equals(members)) {
                groupId = StubServer.str(g, "groupId");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("groupId", groupId);
        return result;
    }

    /**
     * The people whose oid is in the comma-separated oids (all people when none are given), each
     * with its wbUserId (the person id).
     */
    private JsonArray byOids(JsonArray people, String oids) {
        List<String> wanted = oids == null || oids.isEmpty() ? null : java.util.Arrays.asList(oids.split(","));
        JsonArray out = new JsonArray();
        for (int i = 0; i < people.size(); i++) {
            JsonObject p = people.get(i).getAsJsonObject();
            if (wanted == null || wanted.contains(StubServer.str(p, "oid"))) {
                p.addProperty("wbUserId", StubServer.str(p, "id"));
                out.add(p);
            }
        }
        return out;
    }

    /** One file entry per uploaded file part, each with a new id: [{fileId,fileName,fileExt}]. */
    private JsonArray upload(JsonObject body) {
        JsonArray out = new JsonArray();
        if (body.has("filenames")) {
            body.getAsJsonArray("filenames").forEach(name -> {
                JsonObject o = new JsonObject();
                o.addProperty("fileId", "upload-" + uploads.incrementAndGet());
                o.addProperty("fileName", name.getAsString());
                o.addProperty("fileExt", name.getAsString().contains(".") ? name.getAsString().substring(name.getAsString().lastIndexOf('.') + 1) : "");
                out.add(o);
            });
        }
        return out;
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
            out.add(item.has("department") ? server.data.shown(item) : item.deepCopy());
        }
        return out;
    }

    /**
     * Files whose name holds the word, in one of the asked groups, sent by one of the asked
     * senders (comma-separated ids), with one of the asked extensions (each when given).
     */
    private JsonArray files(JsonObject body) {
        JsonArray files = oneOf(match(server.data.files, "fileName", word(body), null, null), "groupId", StubServer.str(body, "groupId"));
        return ofExt(oneOf(files, "ownerId", StubServer.str(body, "senderId")), StubServer.str(body, "fileExt"));
    }

    /**
     * Groups whose name holds the word, of the asked type ("ext" the external ones, whose id ends
     * in "_ext"; "def" the others), with one of the asked people (comma-separated ids) among
     * their members (each when given).
     */
    private JsonArray groups(JsonObject body) {
        String type = StubServer.str(body, "groupType");
        String personIds = StubServer.str(body, "personIds");
        JsonArray out = new JsonArray();
        for (JsonElement e : match(server.data.groups, "groupName", word(body), null, null)) {
            JsonObject g = e.getAsJsonObject();
            boolean ext = StubServer.str(g, "groupId").endsWith("_ext");
            if ((type == null || type.isEmpty() || "ext".equals(type) == ext)
                    && (personIds == null || personIds.isEmpty() || java.util.Arrays.stream(personIds.split(",")).anyMatch(id -> g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(id))))) {
                out.add(g);
            }
        }
        return out;
    }

    /** The items whose field is one of the comma-separated values (all items when none are given). */
    private static JsonArray oneOf(JsonArray items, String field, String values) {
        if (values == null || values.isEmpty()) {
            return items;
        }
        List<String> wanted = java.util.Arrays.asList(values.split(","));
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            if (wanted.contains(StubServer.str(e.getAsJsonObject(), field))) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Chat messages holding the word and the mention that follows it ("budget @Ada Lin"), in the
     * asked group, sent by one of the asked senders (comma-separated ids; ROBOT takes in the robots'
     * messages), mentioning one of notifyTo's people ("all": those mentioning everyone, @所有人),
     * sent from startDate to endDate (each when given): [{message:{msgId,groupId,content,sendTime,msgType},
     * person:{id,name}, group:{groupId,groupName}}].
     */
    private JsonArray messageHits(JsonObject body) {
        // A sender- or date-only query sends this placeholder for the word.
        String word = word(body) == null ? "" : word(body).replace("ALL#TEG#BY#SENDER", "").trim();
        String mention = word.contains("@") ? word.substring(word.indexOf('@')).toLowerCase() : "";
        String text = word.contains("@") ? word.substring(0, word.indexOf('@')).trim().toLowerCase() : word.toLowerCase();
        String groupId = StubServer.str(body, "groupId");
        String sender = StubServer.str(body, "senderId");
        String start = StubServer.str(body, "startDate");
        String end = StubServer.str(body, "endDate");
        String notifyTo = StubServer.str(body, "notifyTo");
        JsonArray out = new JsonArray();
        for (JsonObject m : server.data.messages) {
            String content = StubServer.str(m, "content").toLowerCase();
            // Dates compare as text: "2026-12-02" or "2026-12-02 23:59:59" against the sendTime's same-length start.
            String sent = StubServer.str(m, "sendTime");
            if (!content.contains(text) || !content.contains(mention)
                    || (groupId != null && !groupId.isEmpty() && !groupId.equals(StubServer.str(m, "groupId")))
                    || (sender != null && !sender.isEmpty() && !java.util.Arrays.asList(sender.split(",")).contains(m.has("robot") ? "ROBOT" : StubServer.str(m, "fromUserId")))
                    || (notifyTo != null && java.util.Arrays.stream(notifyTo.split(",")).noneMatch(id -> content.contains(("@" + ("all".equals(id) ? "所有人" : StubServer.str(server.data.person(id), "name"))).toLowerCase())))
                    || (start != null && !start.isEmpty() && sent.substring(0, Math.min(sent.length(), start.length())).compareTo(start) < 0)
                    || (end != null && !end.isEmpty() && sent.substring(0, Math.min(sent.length(), end.length())).compareTo(end) > 0)) {
                continue;
            }
            JsonObject message = m.deepCopy();
            message.addProperty("msgType", 2);
            JsonObject person = (m.has("robot") ? m.getAsJsonObject("robot") : server.data.person(StubServer.str(m, "fromUserId"))).deepCopy();
            JsonObject item = new JsonObject();
            item.add("message", message);
            item.add("person", person);
            item.add("group", group(StubServer.str(m, "groupId")));
            out.add(item);
        }
        return out;
    }

    /** Sends to a group, from the caller: a copy of each message of msgIds (forwarded), then the content as a text; the new msgIds. */
    private synchronized JsonArray send(JsonObject body, String userId) throws StubServer.ApiError {
        String groupId = StubServer.str(body, "groupId");
        if (server.data.groups.stream().noneMatch(g -> StubServer.str(g, "groupId").equals(groupId))) {
            throw new StubServer.ApiError(404, "no such group");
        }
        List<String> contents = new java.util.ArrayList<>();
        String ids = StubServer.str(body, "msgIds");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            server.data.messages.stream().filter(m -> id.equals(StubServer.str(m, "msgId")))
                    .forEach(m -> contents.add(StubServer.str(m, "content")));
        }
        if (StubServer.str(body, "content") != null) {
            contents.add(StubServer.str(body, "content"));
        }
        JsonArray sent = new JsonArray();
        for (String content : contents) {
            JsonObject m = new JsonObject();
            m.addProperty("msgId", "m" + (server.data.messages.size() + 1));
            m.addProperty("groupId", groupId);
            m.addProperty("fromUserId", userId);
            m.addProperty("content", content);
            m.addProperty("sendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            server.data.messages.add(m);
            sent.add(StubServer.str(m, "msgId"));
        }
        return sent;
    }

    /** Message hits gathered per group: [{group, messageNumFound, message (the first), messageList}]. */
    private JsonArray messageGroups(JsonArray hits) {
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : hits) {
            JsonObject hit = e.getAsJsonObject();
            JsonObject g = groups.computeIfAbsent(StubServer.str(hit.getAsJsonObject("group"), "groupId"), id -> {
                JsonObject o = new JsonObject();
                o.add("group", hit.get("group"));
                o.add("message", hit.get("message"));
                o.add("messageList", new JsonArray());
                return o;
            });
            JsonObject msg = new JsonObject();
            msg.add("message", hit.get("message"));
            g.getAsJsonArray("messageList").add(msg);
            g.addProperty("messageNumFound", g.getAsJsonArray("messageList").size());
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return out;
    }

    private JsonObject group(String groupId) {
        for (JsonObject g : server.data.groups) {
            if (g.get("groupId").getAsString().equals(groupId)) {
                JsonObject o = new JsonObject();
                o.addProperty("groupId", groupId);
                o.addProperty("groupName", StubServer.str(g, "groupName"));
                return o;
            }
        }
        return null;
    }

    /** Groups by the asked sort ({"joinDate":"DESC"} puts the latest joined first); otherwise the data order (best match). */
    private JsonArray sortGroups(JsonArray groups, JsonElement sort) {
        if (sort == null || !sort.isJsonObject() || !sort.getAsJsonObject().has("joinDate")) {
            return groups;
        }
        List<JsonElement> list = new java.util.ArrayList<>();
        groups.forEach(list::add);
        list.sort((a, b) -> StubServer.str(b.getAsJsonObject(), "joinDate").compareTo(StubServer.str(a.getAsJsonObject(), "joinDate")));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The files whose extension is one of the comma-separated exts (all files when none are given). */
    private static JsonArray ofExt(JsonArray files, String exts) {
        if (exts == null || exts.isEmpty()) {
            return files;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : files) {
            String name = StubServer.str(e.getAsJsonObject(), "fileName");
            if (java.util.Arrays.asList(exts.split(",")).contains(name.substring(name.lastIndexOf('.') + 1))) {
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

    /**
     * The body's page (from 1) of count items (all when no count is asked); when more were found
     * than the count, hasMore is set and each item carries ifNextUpToLimit and showMore.
     */
    private Object page(JsonArray items, String key, JsonObject body) {
        int size = StubServer.str(body, "count") == null ? items.size() : Integer.parseInt(StubServer.str(body, "count"));
        int from = StubServer.str(body, "page") == null ? 0 : (Integer.parseInt(StubServer.str(body, "page")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            if (items.size() > size) {
                items.get(i).getAsJsonObject().addProperty("ifNextUpToLimit", true);
                items.get(i).getAsJsonObject().addProperty("showMore", true);
            }
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add(key, list);
        result.addProperty("total", items.size());
        result.addProperty("hasMore", items.size() > from + size);
        return result;
    }
}
