package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for the wrestle service's delete of a video, whose caller reads the outcome as the answer's
 * top-level "code" (beside head and body): a video deleted by its owner ("gdsj/WebApi/deleteVideo": UserId,
 * VideoId) leaves the fighters' videos ("clouding/mcp/gdsj/gdsj.dynamic.list.groovy", whose "dynamic" a
 * person's page lists, its "userDynamicCount" lowered as well), and answers code 1; 0 when he has no video
 * of that id.
 */
final class WrestleVideos {

    private WrestleVideos() {
    }

    static final String DELETE = "gdsj/WebApi/deleteVideo";
    static final String VIDEOS = "clouding/mcp/gdsj/gdsj.dynamic.list.groovy";

    static boolean handles(String path) {
        return path.equals(DELETE);
    }

    static JsonObject answer(Store store, String path, Map<String, String> params) {
        int removed = 0;
        synchronized (store) {
            JsonObject list = store.document(VIDEOS);
            JsonArray videos = list.has("dynamic") && list.get("dynamic").isJsonArray() ? list.getAsJsonArray("dynamic") : new JsonArray();
            for (int i = videos.size() - 1; i >= 0; i--) {
                JsonObject video = videos.get(i).getAsJsonObject();
                if (UserLists.text(video, "videoId").equals(params.get("VideoId")) && UserLists.text(video, "userId").equals(params.get("UserId"))) {
                    videos.remove(i);
                    removed++;
                }
            }
            if (removed > 0) {
                JsonPrimitive count = list.has("userDynamicCount") ? list.getAsJsonPrimitive("userDynamicCount") : null;
                if (count != null && count.getAsString().matches("\\d+")) {
                    int left = Math.max(0, Integer.parseInt(count.getAsString()) - removed);
                    list.add("userDynamicCount", count.isString() ? new JsonPrimitive(String.valueOf(left)) : new JsonPrimitive(left));
                }
                store.put(VIDEOS, list);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("deleted", removed);
        JsonObject reply = Store.envelope(200, false, body);
        reply.addProperty("code", removed > 0 ? 1 : 0);
        return reply;
    }
}
