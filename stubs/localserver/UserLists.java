package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for two services behind the info page's lists (我的帖子, 我的收藏), which the store's verbs
 * can't tell:
 * <ul>
 * <li>a person's posts ("interest/personal.mblog.list.groovy", by user_id): the circle posts that he
 * published ("clouding/mcp/circle/blog.add.groovy", kept with his userId), newest first, in
 * "personalMblogList" (title: the post's text), paged by pno and psize;</li>
 * <li>a live room's 收藏 ("live/pgc/live.collection.groovy": type 1 keeps, 2 drops the foreshow) is kept
 * as the user's favourite ("api/favorite/favorite.add.groovy", with the kept foreshow's title, cover and
 * charge type, 3 for a password meeting), which "api/favorite/favorite.list.groovy" lists (seed
 * "localserver/feeds": the user's own, newest first).</li>
 * </ul>
 */
final class UserLists {

    private UserLists() {
    }

    static boolean handles(String path) {
        return path.endsWith("interest/personal.mblog.list.groovy") || path.endsWith("live/pgc/live.collection.groovy");
    }

    static JsonObject answer(Store store, String path, Map<String, String> params) {
        if (path.endsWith("live.collection.groovy")) {
            Map<String, String> favorite = new LinkedHashMap<String, String>();
            favorite.put("userId", params.get("userId"));
            favorite.put("ownerId", params.get("userId"));
            favorite.put("foreshowId", params.get("foreshowId"));
            if ("2".equals(params.get("type"))) {
                return store.answer("api/favorite/favorite.del.groovy", favorite);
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
        JsonElement posted = store.answer("clouding/mcp/circle/blog.list.groovy", new LinkedHashMap<String, String>()).get("body");
        JsonArray mine = new JsonArray();
        for (JsonElement e : posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray()) {
            JsonObject post = e.getAsJsonObject();
            if (text(post, "userId").equals(params.get("user_id"))) {
                post.add("title", post.get("content"));
                post.add("srpId", post.get("srp_id"));
                mine.add(post);
            }
        }
        int size = number(params.get("psize"), 10);
        int from = (Math.max(1, number(params.get("pno"), 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = mine.size() - 1 - from; i >= 0 && i > mine.size() - 1 - from - size; i--) {
            page.add(mine.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("personalMblogList", page);
        return Store.envelope(200, from + size < mine.size(), body);
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) && item.get(field).isJsonPrimitive() ? item.get(field).getAsString() : "";
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
