package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IM server's groups: each group is kept in the {@link Store} as the document
 * "im/im-service/group/&lt;group_id&gt;" (seeded, put by a JSON POST, or made by the create-group
 * request), shaped {"group": {group_id, group_nick_name, group_notice, group_temp, owner_id,
 * manager_ids, max_numbers, auditconf, isSilenced, ...}, "members": [{group_id, member_id,
 * member_name, nick_name, member_avatar, isSilenced, is_owner}], "applies": [{group_id, reqId,
 * mode, inviterInfo, text, isDeal, members: [{reqId, uid, nick_name, avatar}]}]}.
 * <p>
 * The group operations that the app posts to "im/im-service/op/&lt;action&gt;" change that document
 * and are answered with it (its join requests each told to a user once in a state, see
 * {@link #toldTo}); so is a handled join request ("interface/add_member_audit"). A created
 * group is also listed among the community's group chats ("Interface/chatlist"), and
 * "Interface/checkUserImgroup" tells a user who is in the group so. The users met in the groups
 * are known by name ("im/im-service/users") and each user's friends are kept
 * ("im/im-service/friends/&lt;uid&gt;"), changed by the user operations (see {@link #userOp}). A chat
 * message that a user sends is kept as one of that chat's messages (see {@link #message}), and
 * "chatMessages" answers a chat's kept messages. auditconf
 * holds the join switches as bits: 1 join free, 2 join by apply, 4 invite free, 8 invite by apply.
 */
public class ImGroups {

    static final String OP = "im/im-service/op/";
    static final String GROUP = "im/im-service/group/";
    /** The users the IM server has met in its groups: {uid: {nick_name, avatar}}. */
    static final String USERS = "im/im-service/users";
    /** A user's friends: {uid: {chat_id, nick_name, avatar, comment_name}}. */
    static final String FRIENDS = "im/im-service/friends/";
    /** A chat's messages: {"messages": [{sender, chat_type, chat_id, msg_type, content, date}]}. */
    static final String CHAT = "im/im-service/chat/";
    private static final Set<String> ACTIONS = new LinkedHashSet<String>(java.util.Arrays.asList("groupDetails",
            "addGroupMember", "groupMembers", "addGroupManager", "deleteGroupManager", "changeGroupOwner",
            "joinGroupState", "memberNoTalk", "groupNotice", "userOp", "sendMsg", "chatMessages"));

    /** A join request's number is its group's number times this plus its place in the group. */
    private static final long REQS = 100000;

    private final Store store;

    public ImGroups(Store store) {
        this.store = store;
    }

    /** True for the paths this class answers. */
    public boolean handles(String path) {
        return path.startsWith(OP) && ACTIONS.contains(path.substring(OP.length()))
                || path.endsWith("interface/add_member_audit") || path.endsWith("Interface/createImGroup")
                || path.endsWith("Interface/checkUserImgroup");
    }

    public JsonObject answer(String path, Map<String, String> params) {
        synchronized (store) {
            if (path.endsWith("Interface/createImGroup")) {
                return create(path, params);
            }
            if (path.endsWith("interface/add_member_audit")) {
                return audit(params);
            }
            if (path.endsWith(OP + "userOp")) {
                return userOp(params);
            }
            if (path.endsWith(OP + "sendMsg")) {
                return message(params);
            }
            if (path.endsWith(OP + "chatMessages")) {
                // the chat's messages as they are kept, oldest first
                JsonObject body = new JsonObject();
                JsonObject kept = store.document(chat(params));
                body.add("messages", kept.has("messages") ? kept.get("messages") : new JsonArray());
                return Store.envelope(200, false, body);
            }
            if (path.endsWith("Interface/checkUserImgroup")) {
                // 1 for a user in the group already; the user's standing in the community (the
                // other answers) is read from the store
                JsonObject doc = load(params.get("gid"));
                if (doc == null || member(doc, params.get("userId")) == null) {
                    return store.answer(path, params);
                }
                JsonObject body = new JsonObject();
                body.addProperty("ismember", 1);
                body.addProperty("reason", "");
                return Store.envelope(200, false, body);
            }
            JsonObject doc = load(params.get("group_id"));
            if (doc == null) {
                return Store.envelope(404, false, new com.google.gson.JsonPrimitive("no such group"));
            }
            apply(path.substring(OP.length()), doc, params);
            return toldTo(doc, params.get("uid"));
        }
    }

    /**
     * The answer to an operation of the user: the group, with the join requests that the user has
     * not been told of in their present state (as the IM server tells a request in a message, once
     * and again when it is handled); each request keeps whom it has told ("told": {uid: isDeal}).
     */
    private JsonObject toldTo(JsonObject doc, String uid) {
        JsonObject answer = doc.deepCopy();
        if (doc.has("applies")) {
            JsonArray untold = new JsonArray();
            for (JsonElement e : doc.getAsJsonArray("applies")) {
                JsonObject apply = e.getAsJsonObject();
                if (!apply.has("told")) {
                    apply.add("told", new JsonObject());
                }
                if (!text(apply, "isDeal").equals(text(apply.getAsJsonObject("told"), String.valueOf(uid)))) {
                    apply.getAsJsonObject("told").addProperty(String.valueOf(uid), text(apply, "isDeal"));
                    JsonObject told = apply.deepCopy();
                    told.remove("told");
                    untold.add(told);
                }
            }
            answer.add("applies", untold);
        }
        save(doc);
        return Store.envelope(200, false, answer);
    }

    private JsonObject load(String groupId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }
        JsonElement body = store.answer(GROUP + groupId, new HashMap<String, String>()).get("body");
        if (!body.isJsonObject() || !body.getAsJsonObject().has("group")) {
            return null;
        }
        // the IM server knows the group's members by their names
        JsonObject users = store.document(USERS);
        for (JsonElement e : body.getAsJsonObject().has("members") ? body.getAsJsonObject().getAsJsonArray("members") : new JsonArray()) {
            JsonObject member = e.getAsJsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("nick_name", member.has("nick_name") ? text(member, "nick_name") : text(member, "member_name"));
            user.addProperty("avatar", text(member, "member_avatar"));
            users.add(text(member, "member_id"), user);
        }
        store.put(USERS, users);
        return body.getAsJsonObject();
    }

    /**
     * A user operation on another user ("target"): op 1 adds a friend, accepted at once, so each
     * has the other as a friend, by the name and avatar the IM server knows (the op's own, or the
     * id when it knows none); op 3 keeps the user's remark name ("text") for the friend; op 4
     * removes the friend. Answered with the friend as the user now has him ({"friend": ..}).
     */
    private JsonObject userOp(Map<String, String> params) {
        String me = params.get("uid");
        String target = params.get("target");
        String op = params.get("op");
        JsonObject friends = store.document(FRIENDS + me);
        JsonObject body = new JsonObject();
        if ("4".equals(op)) {
            friends.remove(target);
        } else if ("1".equals(op) && !friends.has(target)) {
            friends.add(target, friend(target, params.get("nick_name"), params.get("avatar")));
            JsonObject theirs = store.document(FRIENDS + target);
            if (!theirs.has(me)) {
                theirs.add(me, friend(me, null, null));
                store.put(FRIENDS + target, theirs);
            }
        } else if ("3".equals(op) && friends.has(target)) {
            friends.getAsJsonObject(target).addProperty("comment_name", params.get("text"));
        }
        store.put(FRIENDS + me, friends);
        if (friends.has(target)) {
            body.add("friend", friends.get(target));
        }
        return Store.envelope(200, false, body);
    }

    /**
     * A message sent to a chat, kept among its messages: a group's chat (chat_type 1) at
     * "im/im-service/chat/group/&lt;group_id&gt;", the chat of two users at
     * "im/im-service/chat/&lt;lower uid&gt;_&lt;higher uid&gt;". Answered with the message ({"message": ..}).
     */
    private JsonObject message(Map<String, String> params) {
        long me = number(params.get("uid"));
        long to = number(params.get("chat_id"));
        String chat = chat(params);
        JsonObject message = new JsonObject();
        message.addProperty("sender", me);
        message.addProperty("chat_type", number(params.get("chat_type")));
        message.addProperty("chat_id", to);
        message.addProperty("msg_type", params.get("msg_type"));
        message.add("content", new JsonParser().parse(params.get("content")));
        message.addProperty("date", System.currentTimeMillis());
        JsonObject kept = store.document(chat);
        if (!kept.has("messages")) {
            kept.add("messages", new JsonArray());
        }
        kept.getAsJsonArray("messages").add(message);
        store.put(chat, kept);
        JsonObject body = new JsonObject();
        body.add("message", message);
        return Store.envelope(200, false, body);
    }

    /** Where a chat's messages are kept: the group's, or the two users' (the user and chat_id). */
    private static String chat(Map<String, String> params) {
        long me = number(params.get("uid"));
        long to = number(params.get("chat_id"));
        return CHAT + ("1".equals(params.get("chat_type")) ? "group/" + to : Math.min(me, to) + "_" + Math.max(me, to));
    }

    private JsonObject friend(String uid, String nickName, String avatar) {
        JsonObject users = store.document(USERS);
        JsonObject user = users.has(uid) ? users.getAsJsonObject(uid) : new JsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("chat_id", number(uid));
        row.addProperty("nick_name", user.has("nick_name") ? text(user, "nick_name") : nickName != null && nickName.length() > 0 ? nickName : uid);
        row.addProperty("avatar", user.has("avatar") ? text(user, "avatar") : avatar == null ? "" : avatar);
        row.addProperty("comment_name", "");
        return row;
    }

    private JsonObject save(JsonObject doc) {
        store.put(GROUP + doc.getAsJsonObject("group").get("group_id").getAsString(), doc);
        return Store.envelope(200, false, doc);
    }

    private void apply(String action, JsonObject doc, Map<String, String> params) {
        JsonObject group = doc.getAsJsonObject("group");
        String uid = params.get("uid");
        if ("addGroupManager".equals(action) || "deleteGroupManager".equals(action)) {
            Set<String> managers = split(text(group, "manager_ids"));
            for (String id : ids(params)) {
                if ("addGroupManager".equals(action)) {
                    managers.add(id);
                } else {
                    managers.remove(id);
                }
            }
            group.addProperty("manager_ids", join(managers));
        } else if ("memberNoTalk".equals(action)) {
            for (String id : ids(params)) {
                JsonObject member = member(doc, id);
                if (member != null) {
                    member.addProperty("isSilenced", String.valueOf(Boolean.parseBoolean(params.get("isSilenced"))));
                }
            }
        } else if ("changeGroupOwner".equals(action)) {
            String owner = params.get("owner_id");
            if (member(doc, owner) != null) {
                group.addProperty("owner_id", Long.parseLong(owner));
                Set<String> managers = split(text(group, "manager_ids"));
                managers.remove(owner);
                group.addProperty("manager_ids", join(managers));
                for (JsonElement m : doc.getAsJsonArray("members")) {
                    m.getAsJsonObject().addProperty("is_owner", owner.equals(text(m.getAsJsonObject(), "member_id")) ? 1 : 0);
                }
            }
        } else if ("joinGroupState".equals(action)) {
            group.addProperty("auditconf", params.get("state"));
            group.addProperty("isSilenced", Boolean.parseBoolean(params.get("isSilenced")));
        } else if ("groupNotice".equals(action)) {
            JsonObject author = member(doc, uid);
            group.addProperty("group_notice", params.get("notice"));
            group.addProperty("group_temp", uid + "," + System.currentTimeMillis() + ","
                    + (author == null ? "" : text(author, "member_avatar")));
        } else if ("groupMembers".equals(action) && "3".equals(params.get("op"))) {
            JsonArray members = doc.getAsJsonArray("members");
            Set<String> gone = new LinkedHashSet<String>(java.util.Arrays.asList(ids(params)));
            for (int i = members.size() - 1; i >= 0; i--) {
                String id = text(members.get(i).getAsJsonObject(), "member_id");
                if (gone.contains(id) && !id.equals(text(group, "owner_id"))) {
                    members.remove(i);
                }
            }
            Set<String> managers = split(text(group, "manager_ids"));
            managers.removeAll(gone);
            group.addProperty("manager_ids", join(managers));
        } else if ("groupMembers".equals(action)) {
            addMembers(doc, ids(params));
        } else if ("addGroupMember".equals(action)) {
            invite(doc, params);
        }
    }

    /**
     * Adds the members at once when the inviter runs the group or the group lets them in freely;
     * keeps a join request when it asks for approval.
     */
    private void invite(JsonObject doc, Map<String, String> params) {
        JsonObject group = doc.getAsJsonObject("group");
        String inviter = params.get("inviter_id");
        boolean invitation = "1".equals(params.get("mode")) && member(doc, inviter) != null
                && !inviter.equals(params.get("member_ids").replaceAll("[\\[\\]\"\\s]", ""));
        long conf = number(text(group, "auditconf"));
        boolean runs = inviter != null && (inviter.equals(text(group, "owner_id"))
                || split(text(group, "manager_ids")).contains(inviter));
        boolean free = (conf & (invitation ? 4 : 1)) != 0;
        boolean ask = (conf & (invitation ? 8 : 2)) != 0;
        if (runs || free && !ask) {
            addMembers(doc, ids(params));
        } else if (free) {
            if (!doc.has("applies")) {
                doc.add("applies", new JsonArray());
            }
            JsonObject inviterRow = member(doc, inviter);
            JsonObject apply = new JsonObject();
            // the group's number and the request's place in it
            long reqId = group.get("group_id").getAsLong() * REQS + doc.getAsJsonArray("applies").size() + 1;
            apply.add("group_id", group.get("group_id"));
            apply.addProperty("reqId", reqId);
            apply.addProperty("mode", invitation ? 1 : 0);
            apply.addProperty("inviterInfo", invitation ? inviter + "," + text(inviterRow, "nick_name") + ","
                    + text(inviterRow, "member_avatar") : "");
            apply.addProperty("text", params.get("text"));
            apply.addProperty("isDeal", "false");
            JsonArray members = new JsonArray();
            for (String id : ids(params)) {
                JsonObject user = user(doc, id);
                JsonObject m = new JsonObject();
                m.addProperty("reqId", reqId);
                m.addProperty("uid", Long.parseLong(id));
                m.addProperty("nick_name", text(user, "nick_name"));
                m.addProperty("avatar", text(user, "member_avatar"));
                members.add(m);
            }
            apply.add("members", members);
            doc.getAsJsonArray("applies").add(apply);
        }
    }

    /** A join request handled: status 1 lets its members in, either way it is marked dealt with. */
    private JsonObject audit(Map<String, String> params) {
        long reqId = number(params.get("reqid"));
        JsonObject doc = load(String.valueOf(reqId / REQS));
        if (doc != null && doc.has("applies")) {
            for (JsonElement e : doc.getAsJsonArray("applies")) {
                JsonObject apply = e.getAsJsonObject();
                if (text(apply, "reqId").equals(params.get("reqid"))) {
                    apply.addProperty("isDeal", "true");
                    if ("1".equals(params.get("status"))) {
                        JsonArray members = apply.getAsJsonArray("members");
                        String[] ids = new String[members.size()];
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = text(members.get(i).getAsJsonObject(), "uid");
                        }
                        addMembers(doc, ids);
                    }
                    return save(doc);
                }
            }
        }
        return Store.envelope(404, false, new com.google.gson.JsonPrimitive("no such request"));
    }

    /** The create-group request: stored as any add, and a new group owned by its creator. */
    private JsonObject create(String path, Map<String, String> params) {
        JsonObject reply = store.answer(path, params);
        JsonObject item = reply.getAsJsonObject("body");
        long gid = 700000 + item.get("id").getAsLong();
        JsonObject group = new JsonObject();
        group.addProperty("group_id", gid);
        group.addProperty("group_nick_name", params.get("groupName"));
        group.addProperty("owner_id", number(params.get("owerId")));
        group.addProperty("manager_ids", "");
        group.addProperty("max_numbers", 500);
        group.addProperty("auditconf", String.valueOf(("1".equals(params.get("openInvite")) ? 4 : 8)
                | ("1".equals(params.get("openCheck")) ? 2 : 1)));
        group.addProperty("isSilenced", false);
        JsonObject doc = new JsonObject();
        doc.add("group", group);
        doc.add("members", new JsonArray());
        doc.add("applies", new JsonArray());
        addMembers(doc, new String[]{params.get("owerId")});
        doc.getAsJsonArray("members").get(0).getAsJsonObject().addProperty("is_owner", 1);
        save(doc);
        // listed with the community's group chats
        JsonObject row = new JsonObject();
        row.addProperty("gid", String.valueOf(gid));
        row.addProperty("name", params.get("groupName"));
        row.addProperty("org_alias", params.get("org_alias"));
        row.addProperty("ownerId", number(params.get("owerId")));
        row.addProperty("open_invite", params.get("openInvite"));
        row.addProperty("open_check", params.get("openCheck"));
        row.addProperty("entry_condtion", params.get("entryCondtion"));
        row.addProperty("currentMembers", 1);
        row.addProperty("maxGroupMembers", 500);
        String list = path.substring(0, path.lastIndexOf('/') + 1) + "chatlist";
        JsonElement listed = store.answer(list, new HashMap<String, String>()).get("body");
        JsonArray rows = listed.isJsonArray() ? listed.getAsJsonArray() : new JsonArray();
        rows.add(row);
        store.put(list, rows);
        item.addProperty("msg", "ok");
        item.addProperty("gid", gid);
        return reply;
    }

    private void addMembers(JsonObject doc, String[] ids) {
        JsonObject group = doc.getAsJsonObject("group");
        for (String id : ids) {
            if (member(doc, id) != null) {
                continue;
            }
            JsonObject user = user(doc, id);
            JsonObject m = new JsonObject();
            m.add("group_id", group.get("group_id"));
            m.addProperty("member_id", Long.parseLong(id));
            m.addProperty("member_name", user.has("member_name") ? text(user, "member_name") : text(user, "nick_name"));
            m.addProperty("nick_name", text(user, "nick_name"));
            m.addProperty("member_avatar", user.has("member_avatar") ? text(user, "member_avatar") : text(user, "avatar"));
            m.addProperty("isSilenced", "false");
            m.addProperty("is_owner", 0);
            doc.getAsJsonArray("members").add(m);
        }
    }

    /**
     * What the group knows of the user (names, avatar), else what the IM server knows of him from
     * the groups it has met him in; the id as the name when neither does.
     */
    private JsonObject user(JsonObject doc, String id) {
        JsonObject m = member(doc, id);
        if (m != null) {
            return m;
        }
        if (doc.has("applies")) {
            for (JsonElement a : doc.getAsJsonArray("applies")) {
                for (JsonElement e : a.getAsJsonObject().getAsJsonArray("members")) {
                    if (id.equals(text(e.getAsJsonObject(), "uid"))) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        JsonObject users = store.document(USERS);
        if (id != null && users.has(id)) {
            JsonObject known = users.getAsJsonObject(id);
            JsonObject user = new JsonObject();
            user.addProperty("nick_name", text(known, "nick_name"));
            user.addProperty("member_name", text(known, "nick_name"));
            user.addProperty("avatar", text(known, "avatar"));
            user.addProperty("member_avatar", text(known, "avatar"));
            return user;
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("nick_name", id);
        unknown.addProperty("member_name", id);
        return unknown;
    }

    private static JsonObject member(JsonObject doc, String id) {
        if (id == null || !doc.has("members")) {
            return null;
        }
        for (JsonElement m : doc.getAsJsonArray("members")) {
            if (id.equals(text(m.getAsJsonObject(), "member_id"))) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member_ids param: a JSON array of ids. */
    private static String[] ids(Map<String, String> params) {
        String list = params.get("member_ids");
        if (list == null || list.length() == 0) {
            return new String[0];
        }
        JsonArray array = new JsonParser().parse(list).getAsJsonArray();
        String[] ids = new String[array.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.get(i).getAsString();
        }
        return ids;
    }

    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Set<String> split(String list) {
        Set<String> out = new LinkedHashSet<String>();
        for (String s : list.split(",")) {
            if (s.length() > 0) {
                out.add(s);
            }
        }
        return out;
    }

    private static String join(Set<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }
}
