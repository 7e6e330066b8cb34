package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the live service's gift payments: each user's coins and the hosts' charm. Under the
 * live service's folder, "live/user.unionCoinCount.groovy" answers the user's balance ("userId"),
 * kept as the document "live/coins/&lt;userId&gt;" (a user without one has the balance the seed keeps
 * at "live/user.unionCoinCount.groovy"); "live/union.gift.payment.groovy" finds the gift ("giftId")
 * in the kept gift list ("live/gift.list.groovy", {"list": [...]}) and charges its price times
 * "giftCount": status 1 with the new balance (userInfo.sybCount), the receiving host's raised charm
 * (anchorInfo.charmCount, kept at "live/charm/&lt;toUserId&gt;") and the gift as JSON text (giftInfo);
 * status 0 and the balance unchanged when it is short or the gift unknown. Nothing adds coins here.
 */
public class LiveGifts {

    private final Store store;

    public LiveGifts(Store store) {
        this.store = store;
    }

    /** True for the paths this class answers. */
    public boolean handles(String path) {
        return path.endsWith("live/user.unionCoinCount.groovy") || path.endsWith("live/union.gift.payment.groovy");
    }

    public JsonObject answer(String path, Map<String, String> params) {
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        String user = params.get("userId");
        synchronized (store) {
            JsonObject balance = store.document(dir + "coins/" + user);
            if (balance.size() == 0) {
                balance = store.document(dir + "user.unionCoinCount.groovy");
            }
            if (path.endsWith("user.unionCoinCount.groovy")) {
                return Store.envelope(200, false, balance);
            }
            JsonObject gift = null;
            JsonObject gifts = store.document(dir + "gift.list.groovy");
            for (JsonElement e : gifts.has("list") ? gifts.getAsJsonArray("list") : new com.google.gson.JsonArray()) {
                if (e.getAsJsonObject().get("giftId").getAsString().equals(params.get("giftId"))) {
                    gift = e.getAsJsonObject().deepCopy();
                }
            }
            int count = Math.max(1, (int) number(params.get("giftCount")));
            double coins = balance.has("selfCoinCount") ? balance.get("selfCoinCount").getAsDouble() : 0;
            double price = gift == null ? 0 : gift.get("giftPrice").getAsDouble() * count;
            JsonObject body = new JsonObject();
            body.addProperty("status", gift != null && price <= coins ? 1 : 0);
            if (gift != null && price <= coins) {
                coins -= price;
                balance.addProperty("selfCoinCount", coins);
                store.put(dir + "coins/" + user, balance);
                JsonObject charm = store.document(dir + "charm/" + params.get("toUserId"));
                charm.addProperty("charmCount", (long) (number(charm.has("charmCount") ? charm.get("charmCount").getAsString() : "0") + price));
                charm.addProperty("liveId", params.get("liveId"));
                store.put(dir + "charm/" + params.get("toUserId"), charm);
                body.add("anchorInfo", charm);
                gift.addProperty("giftCount", count);
                body.addProperty("giftInfo", gift.toString());
            }
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("sybCount", coins);
            userInfo.add("unionCoinCount", balance.has("unionCoinCount") ? balance.get("unionCoinCount") : new com.google.gson.JsonPrimitive(0));
            body.add("userInfo", userInfo);
            return Store.envelope(200, false, body);
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
