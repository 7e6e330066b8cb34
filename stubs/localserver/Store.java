package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The data the stand-in server keeps, in memory.
 * <ul>
 * <li>Documents: the JSON kept at an exact path (seeded, or put by a JSON POST). A path answers
 * its document; the lists inside an object document are filtered and paged as below.</li>
 * <li>Collections: what the app posts. A path's resource is its directory plus its noun (the words
 * of its last part without the verbs and list words: "mood.add.groovy", "mood.del.groovy" and
 * "mood.list.groovy" are all "mood"; "sendRedPacket", "myRedPacket" and "redPacketDetail" are all
 * "red.packet"). A path whose verb adds (add, create, publish, send, save, ...) stores its params
 * as a new item with a new id; update/edit/modify/set with a known id change that item; del,
 * delete, remove, cancel, ... (or the param type=del, unless the path's verb is get) remove the item of the given id; any other
 * path reads: its document, and when that is a list (or missing), the list with the posted items
 * of its resource added.</li>
 * </ul>
 * Lists honour ids (an "id" or "...Id" param that the items carry filters them, 0 asks for all, and
 * a detail path answers the one item), pages (page/pageIndex/pageNo... with pageSize/size/limit...,
 * 1-based unless 0 is sent), lastId cursors and firstId (the items listed before it, the newer
 * ones), and in an object document a lasttime cursor (the items whose "time" is before it, with the
 * next page's lasttime); head.hasMore tells whether more follow. A write answers its outcome (status, state, code,
 * msg) with the item; the seed's "localserver/..." tables add what verbs can't tell (see
 * {@link #written}, {@link #fed}, {@link #bare}).
 */
public class Store {

    private static final Set<String> DELETE_VERBS = set("del", "delete", "remove", "cancel", "cancle",
            "unfollow", "unsubscribe", "unbind", "exit", "quit", "undotop");
    private static final Set<String> ADD_VERBS = set("add", "create", "publish", "send", "save", "post",
            "submit", "insert", "upload", "bind", "join", "apply", "report", "follow", "dotop", "doprime",
            "dolike", "ljadd", "subscriber");
    private static final Set<String> UPDATE_VERBS = set("update", "edit", "modify", "set");
    private static final Set<String> NOT_NOUN = set("list", "lists", "detail", "details", "info", "get",
            "my", "do", "groovy", "php", "html", "json", "jsp", "action");
    private static final Set<String> DETAIL = set("detail", "details", "info");
    private static final Set<String> PAGE = set("page", "pageindex", "pageno", "pagenum", "pagenumber",
            "pno", "p", "currentpage", "curpage", "page_index", "page_no");
    private static final Set<String> SIZE = set("pagesize", "page_size", "size", "limit", "psize", "rows",
            "num", "perpage", "per_page", "count");
    private static final Set<String> CURSOR = set("lastid", "last_id", "maxid", "max_id", "sinceid");
    /** Cursors that ask for the items newer than (listed before) the one the client shows first. */
    private static final Set<String> FIRST = set("firstid", "first_id");
    private static final Set<String> NOT_FILTER = set("userid", "uid", "appid", "bigappid", "token", "openid",
            "deviceid", "uuid", "imei", "channelid", "pfappname", "user_id");

    private final Map<String, JsonElement> documents = new HashMap<String, JsonElement>();
    private final Map<String, JsonArray> collections = new HashMap<String, JsonArray>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long nextId = 1;

    private static Set<String> set(String... words) {
        return new HashSet<String>(Arrays.asList(words));
    }

    /** Puts every path of the seed object as a document. */
    public synchronized void seed(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /** Replaces the document kept at the path; null takes it away, so the path reads what was written there. */
    public synchronized void put(String path, JsonElement document) {
        if (document.isJsonNull()) {
            documents.remove(trim(path));
        } else {
            documents.put(trim(path), document.deepCopy());
        }
    }

    /** The reply envelope. */
    public static JsonObject envelope(int status, boolean hasMore, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("status", status);
        head.addProperty("hasMore", hasMore);
        JsonObject reply = new JsonObject();
        reply.add("head", head);
        reply.add("body", body);
        return reply;
    }

    /** Adds the fields of a JSON object to the params, nested values as their JSON text. */
    public static void flatten(JsonObject object, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** Answers one request of the app. */
    public synchronized JsonObject answer(String path, Map<String, String> params) {
        path = trim(path);
        // a path that the seed's "localserver/reads" table names reads, though it is sent data, the
        // document that the table's template names ("userlevel/${user_name}": the user's level)
        JsonElement reads = documents.get("localserver/reads");
        if (reads != null && reads.isJsonObject() && reads.getAsJsonObject().has(path)) {
            String document = reads.getAsJsonObject().get(path).getAsString();
            for (Map.Entry<String, String> e : params.entrySet()) {
                document = document.replace("${" + e.getKey() + "}", e.getValue());
            }
            return read(document, words(document), params);
        }
        List<String> words = words(path);
        String verb = verb(path, words);
        // a "get..." path reads whatever its type param says
        String type = "get".equals(verb) ? "" : lower(params.get("type"));
        if (DELETE_VERBS.contains(verb) || "del".equals(type) || "delete".equals(type)) {
            return written(path, delete(path, params));
        }
        // a service's root (a path without a name) that is sent data keeps it
        // and so does a path that the seed's "localserver/writes" list names (it creates something though its verb reads)
        if (ADD_VERBS.contains(verb) || "add".equals(type) || (words.isEmpty() && !params.isEmpty())
                || named("localserver/writes", path)) {
            return written(path, add(path, params));
        }
        if (UPDATE_VERBS.contains(verb)) {
            JsonObject item = find(resource(path), params.get("id"));
            if (item == null) {
                return written(path, add(path, params));
            }
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!"id".equals(e.getKey())) {
                    item.addProperty(e.getKey(), e.getValue());
                }
            }
            return written(path, item.deepCopy());
        }
        return read(path, words, params);
    }

    /**
     * A write's reply: what was written, its outcome (status, state and code 1, msg "ok") and the
     * extra names that the seed's "localserver/replies" table gives the path ({"open_id": "id"}
     * answers the item's id as open_id; ["id"] answers it in a list; "vod/${fileName}" is text with
     * the item's fields put in).
     */
    private JsonObject written(String path, JsonObject body) {
        body.addProperty("status", 1);
        body.addProperty("state", 1);
        body.addProperty("code", 1);
        body.addProperty("msg", "ok");
        JsonElement table = documents.get("localserver/replies");
        if (table != null && table.isJsonObject() && table.getAsJsonObject().has(path)) {
            for (Map.Entry<String, JsonElement> e : table.getAsJsonObject().getAsJsonObject(path).entrySet()) {
                JsonElement v = e.getValue();
                JsonElement field = body.get(v.isJsonArray() ? v.getAsJsonArray().get(0).getAsString() : v.getAsString());
                if (v.isJsonPrimitive() && v.getAsString().contains("${")) {
                    String text = v.getAsString();
                    for (Map.Entry<String, JsonElement> f : body.entrySet()) {
                        text = text.replace("${" + f.getKey() + "}", f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "");
                    }
                    field = new com.google.gson.JsonPrimitive(text);
                }
                JsonArray list = new JsonArray();
                list.add(field);
                body.add(e.getKey(), v.isJsonArray() ? list : field);
            }
        }
        return envelope(200, false, body);
    }

    private boolean named(String list, String path) {
        JsonElement names = documents.get(list);
        return names != null && names.isJsonArray() && names.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(path));
    }

    private JsonObject add(String path, Map<String, String> params) {
        JsonObject item = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            item.addProperty(e.getKey(), e.getValue());
            // a list sent as JSON text (images=["a.jpg"]) is kept as a list
            if (e.getValue().startsWith("[") && e.getValue().endsWith("]")) {
                try {
                    item.add(e.getKey(), new com.google.gson.JsonParser().parse(e.getValue()).getAsJsonArray());
                } catch (RuntimeException notJson) {
                    // kept as text
                }
            }
        }
        // "null" is how a client writes an id it does not have
        if (!params.containsKey("id") || params.get("id").length() == 0 || "null".equals(params.get("id"))) {
            item.addProperty("id", nextId++);
        }
        // The new item's number also under its noun's name ("foreshow.create" gives foreshowId).
        String idName = idName(path);
        if (idName != null && (!params.containsKey(idName) || params.get(idName).length() == 0)) {
            item.add(idName, item.get("id"));
        }
        // and in the snake-case form ("comment.add" gives comment_id too)
        String snake = idName == null ? null : idName.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
        if (snake != null && (!params.containsKey(snake) || params.get(snake).length() == 0)) {
            item.add(snake, item.get("id"));
        }
        String resource = resource(path);
        JsonArray items = collections.get(resource);
        if (items == null) {
            items = new JsonArray();
            collections.put(resource, items);
        }
        items.add(item);
        return item.deepCopy();
    }

    private JsonObject delete(String path, Map<String, String> params) {
        String resource = resource(path);
        int removed = 0;
        List<JsonArray> lists = new ArrayList<JsonArray>();
        if (collections.containsKey(resource)) {
            lists.add(collections.get(resource));
        }
        for (Map.Entry<String, JsonElement> e : documents.entrySet()) {
            if (e.getValue().isJsonArray() && resource.equals(resource(e.getKey()))) {
                lists.add(e.getValue().getAsJsonArray());
            }
        }
        for (JsonArray list : lists) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isJsonObject() && matches(list.get(i).getAsJsonObject(), params, true)) {
                    list.remove(i);
                    removed++;
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("deleted", removed);
        return body;
    }

    private JsonObject read(String path, List<String> words, Map<String, String> params) {
        JsonElement document = fed(path, documents.get(path), params);
        if (document != null && document.isJsonObject()) {
            // An object's lists (e.g. {"newsList": [...]}) are read like a list path: ids filter
            // them, pages and cursors cut them.
            JsonObject out = document.getAsJsonObject().deepCopy();
            boolean more = false;
            String oldest = null;
            for (Map.Entry<String, JsonElement> e : out.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    JsonObject paged = page(older(chosen(e.getValue().getAsJsonArray(), params), params.get("lasttime")), params);
                    e.setValue(paged.get("body"));
                    more |= paged.getAsJsonObject("head").get("hasMore").getAsBoolean();
                    JsonArray shown = paged.getAsJsonArray("body");
                    if (params.containsKey("lasttime") && shown.size() > 0 && shown.get(shown.size() - 1).isJsonObject()
                            && shown.get(shown.size() - 1).getAsJsonObject().has("time")) {
                        oldest = shown.get(shown.size() - 1).getAsJsonObject().get("time").getAsString();
                    }
                }
            }
            // the "lasttime" cursor of the next page: the time of the oldest item answered
            if (oldest != null) {
                out.addProperty("lasttime", oldest);
            }
            return envelope(200, more, out);
        }
        if (document != null && !document.isJsonArray()) {
            return envelope(200, false, document.deepCopy());
        }
        JsonArray all = new JsonArray();
        if (document != null) {
            all.addAll(document.getAsJsonArray().deepCopy());
        }
        JsonArray posted = collections.get(resource(path));
        if (posted != null) {
            all.addAll(posted.deepCopy());
        }
        if (document == null && posted == null) {
            return envelope(200, false, new JsonObject());
        }
        JsonArray chosen = chosen(all, params);
        boolean detail = false;
        for (String w : words) {
            detail |= DETAIL.contains(w);
        }
        if (detail && params.containsKey("id") && chosen.size() == 1) {
            return envelope(200, false, chosen.get(0));
        }
        return page(chosen, params);
    }

    /**
     * The document with the posted items that the seed's "localserver/feeds" table lists in it:
     * each entry names the list path, the list's name in it, the path that posts the items and
     * the list fields to fill from the items' fields; an item whose fields named in "by" differ
     * from the params of those names is left out. Newest first, before the kept rows.
     */
    private JsonElement fed(String path, JsonElement document, Map<String, String> params) {
        JsonElement table = documents.get("localserver/feeds");
        if (table == null || !table.isJsonArray()) {
            return document;
        }
        for (JsonElement entry : table.getAsJsonArray()) {
            JsonObject feed = entry.getAsJsonObject();
            JsonArray posted = collections.get(resource(feed.get("posts").getAsString()));
            if (!path.equals(feed.get("list").getAsString()) || posted == null) {
                continue;
            }
            JsonObject out = document != null && document.isJsonObject() ? document.getAsJsonObject().deepCopy() : new JsonObject();
            JsonArray rows = new JsonArray();
            for (int i = posted.size() - 1; i >= 0; i--) {
                JsonObject row = posted.get(i).getAsJsonObject().deepCopy();
                boolean other = false;
                for (JsonElement by : feed.has("by") ? feed.getAsJsonArray("by") : new JsonArray()) {
                    other |= !row.has(by.getAsString()) || !row.get(by.getAsString()).getAsString().equals(params.get(by.getAsString()));
                }
                if (other) {
                    continue;
                }
                for (Map.Entry<String, JsonElement> f : feed.getAsJsonObject("fields").entrySet()) {
                    if (row.has(f.getValue().getAsString())) {
                        row.add(f.getKey(), row.get(f.getValue().getAsString()));
                    }
                }
                rows.add(row);
            }
            String name = feed.get("name").getAsString();
            if (out.has(name) && out.get(name).isJsonArray()) {
                rows.addAll(out.getAsJsonArray(name));
            }
            out.add(name, rows);
            document = out;
        }
        return document;
    }

    /**
     * The reply of a path that the seed's "localserver/bare" table names, which its callers read
     * without the envelope: the table's template with "${body}" standing for the reply's body and
     * "${name}" for the param of that name; null for any other path.
     */
    public synchronized JsonElement bare(String path, Map<String, String> params, JsonObject reply) {
        JsonElement table = documents.get("localserver/bare");
        if (table == null || !table.isJsonObject() || !table.getAsJsonObject().has(trim(path))) {
            return null;
        }
        return fill(table.getAsJsonObject().get(trim(path)), params, reply.get("body"));
    }

    private static JsonElement fill(JsonElement template, Map<String, String> params, JsonElement body) {
        if (template.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                out.add(fill(e, params, body));
            }
            return out;
        }
        if (template.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), fill(e.getValue(), params, body));
            }
            return out;
        }
        String text = template.isJsonPrimitive() ? template.getAsString() : "";
        if ("${body}".equals(text)) {
            return body.deepCopy();
        }
        if (text.startsWith("${") && text.endsWith("}")) {
            String value = params.get(text.substring(2, text.length() - 1));
            return new com.google.gson.JsonPrimitive(value == null ? "" : value);
        }
        return template;
    }

    /** Keeps an uploaded file's bytes at the path. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(trim(path), bytes);
    }

    /** The bytes of the file kept at the path, or null. */
    public synchronized byte[] file(String path) {
        return files.get(trim(path));
    }

    /** The items (newest first) whose "time" is before the "lasttime" cursor; all of them for none or 0. */
    private static JsonArray older(JsonArray items, String lasttime) {
        Long cursor = lasttime == null ? null : longNumber(lasttime);
        if (cursor == null || cursor == 0) {
            return items;
        }
        JsonArray older = new JsonArray();
        for (JsonElement e : items) {
            Long time = e.isJsonObject() && e.getAsJsonObject().has("time") ? longNumber(e.getAsJsonObject().get("time").getAsString()) : null;
            if (time != null && time < cursor) {
                older.add(e);
            }
        }
        return older;
    }

    private static Long longNumber(String text) {
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The items that carry the id-like params asked for. */
    private JsonArray chosen(JsonArray all, Map<String, String> params) {
        JsonArray chosen = new JsonArray();
        for (JsonElement e : all) {
            if (!e.isJsonObject() || matches(e.getAsJsonObject(), params, false)) {
                chosen.add(e);
            }
        }
        return chosen;
    }

    /** True when the item carries every id-like param it is asked for (and at least one if required). */
    private boolean matches(JsonObject item, Map<String, String> params, boolean required) {
        boolean any = false;
        for (Map.Entry<String, String> e : params.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            // an id of 0 asks for all (cateId=0: every category)
            if (!name.endsWith("id") || NOT_FILTER.contains(name) || CURSOR.contains(name) || FIRST.contains(name)
                    || !item.has(e.getKey()) || e.getValue().length() == 0 || "0".equals(e.getValue())) {
                continue;
            }
            JsonElement v = item.get(e.getKey());
            if (!v.isJsonPrimitive() || !v.getAsString().equals(e.getValue())) {
                return false;
            }
            any = true;
        }
        return any || !required;
    }

    private JsonObject page(JsonArray items, Map<String, String> params) {
        int from = 0;
        int newer = -1;
        Integer page = null;
        Integer size = null;
        for (Map.Entry<String, String> e : params.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            if (CURSOR.contains(name) && e.getValue().length() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonElement item = items.get(i);
                    if (item.isJsonObject() && item.getAsJsonObject().has("id")
                            && item.getAsJsonObject().get("id").getAsString().equals(e.getValue())) {
                        from = i + 1;
                    }
                }
            } else if (FIRST.contains(name) && e.getValue().length() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JsonElement item = items.get(i);
                    if (item.isJsonObject() && item.getAsJsonObject().has("id")
                            && item.getAsJsonObject().get("id").getAsString().equals(e.getValue())) {
                        newer = i;
                    }
                }
            } else if (PAGE.contains(name)) {
                page = number(e.getValue());
            } else if (SIZE.contains(name)) {
                size = number(e.getValue());
            }
        }
        if (newer >= 0) {
            return envelope(200, false, slice(items, 0, newer).get("body"));
        }
        if (page != null || size != null) {
            int n = size == null || size <= 0 ? 10 : size;
            int p = page == null ? 1 : page;
            from += (p <= 0 ? 0 : p - 1) * n;
            return slice(items, from, from + n);
        }
        return slice(items, from, items.size());
    }

    private static JsonObject slice(JsonArray items, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, items.size()); i++) {
            out.add(items.get(i));
        }
        return envelope(200, to < items.size(), out);
    }

    /** The object that the path reads (its document), or a new empty one. */
    public synchronized JsonObject document(String path) {
        JsonElement body = answer(path, new HashMap<String, String>()).get("body");
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The kept item of the path's resource with the id, or null; a change to it is kept. */
    public synchronized JsonObject kept(String path, String id) {
        return find(resource(trim(path)), id);
    }

    private JsonObject find(String resource, String id) {
        JsonArray items = collections.get(resource);
        if (items == null || id == null) {
            return null;
        }
        for (JsonElement e : items) {
            if (e.isJsonObject() && e.getAsJsonObject().has("id")
                    && e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** The words of the last part of the path: split at dots, '_', '-' and camel case. */
    static List<String> words(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        List<String> words = new ArrayList<String>();
        for (String part : last.split("[._\\-]")) {
            for (String w : part.split("(?<=[a-z0-9])(?=[A-Z])")) {
                String word = w.toLowerCase(Locale.ROOT).replaceAll("[0-9]", "");
                if (word.length() > 0) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    /**
     * The verb of the path: for a dotted name ("mood.add.groovy") any verb among its words, for a
     * camel-case name ("saveUserInfo", "doSearchAdd") its first word after "do".
     */
    static String verb(String path, List<String> words) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (last.replaceAll("\\.(groovy|php|html|json|jsp|action)$", "").contains(".")) {
            for (String w : words) {
                if (DELETE_VERBS.contains(w) || ADD_VERBS.contains(w) || UPDATE_VERBS.contains(w)) {
                    return w;
                }
            }
            return "";
        }
        for (String w : words) {
            if (!"do".equals(w)) {
                return w;
            }
        }
        return "";
    }

    /**
     * The name of an added item's number: its noun plus "Id". The noun is, in a dotted name
     * ("live.pgc.foreshow.create.groovy"), the part just before the verb ("foreshowId"); in a
     * camel-case name ("sendRedPacket"), what follows the verb ("redPacketId").
     */
    static String idName(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1)
                .replaceAll("\\.(groovy|php|html|json|jsp|action)$", "");
        String noun = "";
        if (last.contains(".")) {
            String[] parts = last.split("\\.");
            for (int i = 1; i < parts.length; i++) {
                if (ADD_VERBS.contains(parts[i].toLowerCase(Locale.ROOT))) {
                    noun = parts[i - 1];
                    break;
                }
            }
        } else {
            String[] camel = last.split("(?<=[a-z0-9])(?=[A-Z])");
            int i = 0;
            if (i < camel.length && "do".equalsIgnoreCase(camel[i])) {
                i++;
            }
            if (i < camel.length && ADD_VERBS.contains(camel[i].toLowerCase(Locale.ROOT))) {
                StringBuilder sb = new StringBuilder();
                for (int j = i + 1; j < camel.length; j++) {
                    sb.append(camel[j]);
                }
                noun = sb.toString();
            }
        }
        noun = noun.replaceAll("[^A-Za-z0-9]", "");
        if (noun.length() == 0 || NOT_NOUN.contains(noun.toLowerCase(Locale.ROOT))) {
            return null;
        }
        return Character.toLowerCase(noun.charAt(0)) + noun.substring(1) + "Id";
    }

    /** The directory of the path plus its noun. */
    static String resource(String path) {
        String dir = path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'));
        StringBuilder noun = new StringBuilder();
        for (String w : words(path)) {
            if (NOT_NOUN.contains(w) || DELETE_VERBS.contains(w) || ADD_VERBS.contains(w) || UPDATE_VERBS.contains(w)) {
                continue;
            }
            noun.append(noun.length() == 0 ? "" : ".").append(w);
        }
        return dir + "/" + noun;
    }
}
