/*
 * Base of every typed live reply. It keeps the whole parsed JSON, answers head and body questions
 * from it, and survives Java serialization by saving the JSON as text. Every accessor goes through
 * json(), which re-parses that text when the live JsonObject is gone after deserialization.
 * hasMore is a separate flag set from outside, either directly or by parsing raw reply text.
 */
package com.veldania.priritor.live.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * Decrypted live API reply: {"head":{"status":200,"info":"...","hasMore":true},"body":...}.
 * The JSON is kept as text so the object stays serializable.
 */
public class BaseResponse implements Serializable {

    /**
     * All three fields are transient. writeObject and readObject carry jsonText and hasMore by
     * hand, and json is rebuilt lazily from the text.
     */
    private transient String jsonText;
    public transient JsonObject json;
    private transient boolean hasMore;

    public BaseResponse(JsonObject object) {
        // A null argument becomes an empty object, so every accessor below still works and
        // jsonText becomes "{}".
        json = object == null ? new JsonObject() : object;
        // The text is captured once here, and later changes to the public json object are not
        // copied into it, so serialization carries the reply as it was at construction.
        jsonText = json.toString();
    }

    private JsonObject json() {
        if (json == null) {
            // json is null after deserialization. Re-parsing jsonText restores it, and a missing
            // text gives an empty object instead of failing.
            json = jsonText == null ? new JsonObject() : new JsonParser().parse(jsonText).getAsJsonObject();
        }
        return json;
    }

    private JsonObject getHead() {
        JsonElement head = json().get("head");
        // A head that is absent or is not an object yields an empty object, so the head lookups
        // fall through to their defaults.
        return head != null && head.isJsonObject() ? head.getAsJsonObject() : new JsonObject();
    }

    /**
     * Returns -1 when head.status is missing, JSON null, or not readable as an int. For example,
     * {"head":{"status":200}} gives 200, and {"head":{"status":"ok"}} gives -1.
     */
    public int getHeadStatus() {
        JsonElement status = getHead().get("status");
        if (status == null || status.isJsonNull()) {
            return -1;
        }
        try {
            return status.getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public String getErrorInfo() {
        JsonElement info = getHead().get("info");
        // An absent or JSON-null info gives an empty string, never null.
        return info == null || info.isJsonNull() ? "" : info.getAsString();
    }

    public JsonElement getBodyElement() {
        return json().get("body");
    }

    /**
     * Returns an empty object when body is missing or is not an object, for example when body is
     * an array.
     */
    public JsonObject getBodyJsonObject() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /**
     * Returns an empty array when body is missing or is not an array, so callers can loop without
     * a null check.
     */
    public JsonArray getBodyArry() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Reads head.hasMore from the decrypted reply text.
     */
    public void setHasMore(String result) {
        // Reset first, so that any early exit or parse failure leaves false. For example,
        // {"head":{"hasMore":true}} gives true, and text without head.hasMore gives false.
        hasMore = false;
        try {
            JsonElement element = new JsonParser().parse(result);
            if (element.isJsonObject()) {
                JsonElement head = element.getAsJsonObject().get("head");
                if (head != null && head.isJsonObject()) {
                    JsonElement more = head.getAsJsonObject().get("hasMore");
                    hasMore = more != null && !more.isJsonNull() && more.getAsBoolean();
                }
            }
        } catch (Exception e) {
            hasMore = false;
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        // The order, object first and then boolean, must match readObject, which reads the same
        // two values back in that order.
        out.defaultWriteObject();
        out.writeObject(jsonText);
        out.writeBoolean(hasMore);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        jsonText = (String) in.readObject();
        hasMore = in.readBoolean();
    }
}
