package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pay platform's orders (the cloud host's "StbApi" services): an order that the
 * platform collects ("StbApi/h5pay": its number "orderid", "total" and pay way "pay_channel") is
 * kept as the document "pay/orders/&lt;orderid&gt;" and answered with the address of the
 * platform's cashier page for it (alipay_type 1, the H5 pay); "StbApi/orderStatus" answers whether
 * the order ("out_trade_no") is paid, "StbApi/isorder" whether an unpaid order ("orderid") is kept,
 * with its amounts. Nothing pays here, so a kept order stays unpaid. The answers are in the
 * envelope; the screens read them bare (the seed's "localserver/bare" table). The red packet's
 * payment check ("Redpacket/checkPayPass") answers the document kept at its path (a test's own paid
 * answer) and, with none, status 402: not paid.
 */
public class PayOrders {

    static final String ORDERS = "pay/orders/";

    private final Store store;
    private final String base;

    public PayOrders(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    /** True for the paths this class answers. */
    public boolean handles(String path) {
        return path.endsWith("Redpacket/checkPayPass") || path.endsWith("StbApi/h5pay") || path.endsWith("StbApi/orderStatus") || path.endsWith("StbApi/isorder");
    }

    public JsonObject answer(String path, Map<String, String> params) throws UnsupportedEncodingException {
        synchronized (store) {
            if (path.endsWith("Redpacket/checkPayPass")) {
                return store.document(path).size() > 0 ? store.answer(path, params)
                        : Store.envelope(402, false, new com.google.gson.JsonPrimitive("not paid"));
            }
            JsonObject body = new JsonObject();
            if (path.endsWith("StbApi/h5pay")) {
                String id = params.get("orderid");
                JsonObject order = new JsonObject();
                order.addProperty("orderid", id);
                order.addProperty("total", params.get("total"));
                order.addProperty("pay_channel", params.get("pay_channel"));
                order.addProperty("paid", false);
                store.put(ORDERS + id, order);
                body.addProperty("code", 200);
                body.addProperty("msg", "ok");
                body.addProperty("alipay_type", 1);
                body.addProperty("plat_pay_status", 0);
                body.addProperty("url", base + path.substring(0, path.lastIndexOf('/') + 1) + "cashier?orderid="
                        + URLEncoder.encode(id, "UTF-8") + "&pay_way=" + params.get("pay_channel"));
                return Store.envelope(200, false, body);
            }
            JsonObject order = kept(params.get(path.endsWith("StbApi/isorder") ? "orderid" : "out_trade_no"));
            boolean paid = order != null && order.get("paid").getAsBoolean();
            if (path.endsWith("StbApi/orderStatus")) {
                body.addProperty("code", paid);
                return Store.envelope(200, false, body);
            }
            float total = order == null ? 0 : Float.parseFloat(order.get("total").getAsString());
            body.addProperty("code", order != null && !paid);
            body.addProperty("order_amount", total);
            body.addProperty("rmb_amount", total);
            body.addProperty("lmb_amount", 0);
            body.addProperty("benbi_amount", 0);
            body.addProperty("lmb_count", 0);
            body.addProperty("benbi_count", 0);
            return Store.envelope(200, false, body);
        }
    }

    private JsonObject kept(String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        JsonElement body = store.answer(ORDERS + id, new HashMap<String, String>()).get("body");
        return body.isJsonObject() && body.getAsJsonObject().has("orderid") ? body.getAsJsonObject() : null;
    }
}
