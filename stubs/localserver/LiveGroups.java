package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the groups tied to a meeting live. Under the live service's "live/pgc/" folder, a
 * live's groups are the document "groups/&lt;liveId&gt;" ({"groupChat": [{"gid", "groupName",
 * "avatar"}], "circleOfInterest": [{"interestId", "interestName", "avatar"}]}); the groups a user
 * has joined are kept at "joined/&lt;userId&gt;" ({"ids": ["3:&lt;gid&gt;", "1:&lt;interestId&gt;",
 * "2:&lt;orgAlias&gt;"]}). "member.isgroup.groovy" answers the live's groups, each with isSelect 1 when
 * the user ("userId") has joined it; "join.community.groovy" and "quit.community.groovy" add and
 * take away the group of the given type (1 interestId, 2 orgAlias, 3 gid) for the user.
 */
public class LiveGroups {

    private final Store store;

    public LiveGroups(Store store) {
        this.store = store;
    }

    /** True for the paths this class answers. */
    public boolean handles(String path) {
        return path.endsWith("live/pgc/member.isgroup.groovy") || path.endsWith("live/pgc/join.community.groovy")
                || path.endsWith("live/pgc/quit.community.groovy");
    }

    public JsonObject answer(String path, Map<String, String> params) {
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String joinedPath = dir + "joined/" + params.get("userId");
        synchronized (store) {
            JsonObject joined = store.document(joinedPath);
            JsonArray ids = joined.has("ids") ? joined.getAsJsonArray("ids") : new JsonArray();
            JsonObject body = new JsonObject();
            if (path.endsWith("member.isgroup.groovy")) {
                JsonObject groups = store.document(dir + "groups/" + params.get("liveId"));
                String[][] kinds = {{"groupChat", "gid", "3"}, {"circleOfInterest", "interestId", "1"}};
                for (String[] kind : kinds) {
                    JsonArray rows = new JsonArray();
                    for (JsonElement e : groups.has(kind[0]) ? groups.getAsJsonArray(kind[0]) : new JsonArray()) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        row.addProperty("isSelect", ids.contains(new JsonPrimitive(kind[2] + ":" + row.get(kind[1]).getAsString())) ? 1 : 0);
                        rows.add(row);
                    }
                    body.add(kind[0], rows);
                }
                return Store.envelope(200, false, body);
            }
            String type = params.get("type");
            JsonPrimitive id = new JsonPrimitive(type + ":" + params.get("1".equals(type) ? "interestId" : "2".equals(type) ? "orgAlias" : "gid"));
            ids.remove(id);
            if (path.endsWith("join.community.groovy")) {
                ids.add(id);
            }
            joined.add("ids", ids);
            store.put(joinedPath, joined);
            body.addProperty("status", 1);
            return Store.envelope(200, false, body);
        }
    }
}
