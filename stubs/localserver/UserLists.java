package localserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the services behind the info page's lists (我的帖子, 我的评论, 我的收藏), which the store's verbs
 * can't tell:
 * <ul>
 * <li>a circle post that a user publishes ("clouding/mcp/circle/blog.add.groovy") is kept with his id
 * also as user_id, the name by which a person's posts are asked for ("interest/personal.mblog.list.groovy",
 * which lists them by the seed's "localserver/feeds", newest first, before the kept rows), with the link
 * of its page ("clouding/mcp/circle/blog.page.html?id=…", which {@link LocalServer} serves);</li>
 * <li>a live room's 收藏 ("live/pgc/live.collection.groovy": type 1 keeps, 2 drops the foreshow) is kept
 * as the user's favourite ("api/favorite/favorite.add.groovy", with the kept foreshow's title, cover and
 * charge type, 3 for a password meeting), which "api/favorite/favorite.list.groovy" lists (seed
 * "localserver/feeds": the user's own, newest first).</li>
 * <li>a comment deleted by its id ("api/interest/comment.del.groovy") leaves the comments where it was
 * posted ("newcloud/interest/interest.comment.add.groovy"), which the comment lists and 我的评论 show.</li>
 * </ul>
 */
final class UserLists {

    private UserLists() {
    }

    /** Where a post is published, and the page of a kept post (beside it, by the post's id). */
    static final String POSTS = "blog.add.groovy";
    static final String POST_PAGE = "blog.page.html";

    /** Where a comment is deleted by its id, and the delete of the comments where they are posted (and so kept). */
    static final String COMMENT_DEL = "api/interest/comment.del.groovy";
    static final String POSTED_COMMENT_DEL = "newcloud/interest/interest.comment.del.groovy";

    static boolean handles(String path) {
        return path.equals("clouding/mcp/circle/" + POSTS) || path.endsWith("live/pgc/live.collection.groovy") || path.equals(COMMENT_DEL);
    }

    static JsonObject answer(Store store, String path, Map<String, String> params, String baseUrl) {
        // a deleted comment leaves the comments where it was posted, which the comment lists show
        if (path.equals(COMMENT_DEL)) {
            return store.answer(POSTED_COMMENT_DEL, params);
        }
        if (path.endsWith("live.collection.groovy")) {
            Map<String, String> favorite = new LinkedHashMap<String, String>();
            favorite.put("userId", params.get("userId"));
            favorite.put("ownerId", params.get("userId"));
            favorite.put("foreshowId", params.get("foreshowId"));
            // kept once: a second 收藏 (the room does not know it is kept) replaces the first
            JsonObject dropped = store.answer("api/favorite/favorite.del.groovy", favorite);
            if ("2".equals(params.get("type"))) {
                return dropped;
            }
            synchronized (store) {
                JsonObject foreshow = store.kept(path.substring(0, path.lastIndexOf('/') + 1) + "live.pgc.foreshow.create.groovy",
                        params.get("foreshowId"));
                if (foreshow != null) {
                    favorite.put("title", text(foreshow, "title"));
                    favorite.put("liveThumb", text(foreshow, "foreshowImgUrl"));
                    favorite.put("chargeType", text(foreshow, "livePassword").isEmpty() ? "1" : "3");
                }
            }
            return store.answer("api/favorite/favorite.add.groovy", favorite);
        }
        // a published post is kept under its author's user_id too, the name by which a person's list asks
        if (params.containsKey("userId")) {
            params.put("user_id", params.get("userId"));
        }
        synchronized (store) {
            JsonObject reply = store.answer(path, params);
            String id = reply.getAsJsonObject("body").get("id").getAsString();
            store.kept(path, id).addProperty("link", baseUrl + path.substring(0, path.length() - POSTS.length()) + POST_PAGE + "?id=" + id);
            return reply;
        }
    }

    /** A field of a stored item as text, "" when it has none (the wrestle videos read their ids so too). */
    static String text(JsonObject item, String field) {
        return item.has(field) && item.get(field).isJsonPrimitive() ? item.get(field).getAsString() : "";
    }
}
