package com.veldania.priritor.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server's reply envelope: {"head":{"status":200,"hasMore":..,...},"body":...}. A status of 200
 * means success; any other status is an error whose text is in the body.
 */
public class HttpJsonResponse {

    public static final int STATUS_OK = 200;

    public JsonObject json;

    public HttpJsonResponse(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }

    public JsonObject getHead() {
        JsonElement head = json == null ? null : json.get("head");
        return head != null && head.isJsonObject() ? head.getAsJsonObject() : new JsonObject();
    }

    /** The head status, or -1 when the reply has none. */
    public int getCode() {
        JsonElement status = getHead().get("status");
        return status == null || status.isJsonNull() ? -1 : status.getAsInt();
    }

    public int getStatus() {
        return getCode();
    }

    public int getHeadStatus() {
        return getCode();
    }

    public boolean isHasMore() {
        JsonElement more = getHead().get("hasMore");
        return more != null && !more.isJsonNull() && more.getAsBoolean();
    }

    public boolean getHasMore() {
        return isHasMore();
    }

    /** True when the head status is 200. */
    public boolean isOk() {
        return getCode() == STATUS_OK;
    }

    /** A boolean of the head, false when the head does not have it. */
    public boolean getHeadBoolean(String key) {
        JsonElement value = getHead().get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The head's message, else the body text. */
    public String getMessage() {
        JsonElement msg = getHead().get("message");
        return msg != null && !msg.isJsonNull() ? msg.getAsString() : getBodyString();
    }

    /** True when the body is a JSON array. */
    public boolean isJsonArray() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonArray();
    }

    public JsonElement getBodyElement() {
        return json == null ? null : json.get("body");
    }

    public JsonObject getBody() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    public JsonObject getBodyJson() {
        return getBody();
    }

    public JsonObject getBodyJsonObject() {
        return getBody();
    }

    public JsonArray getBodyArray() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : null;
    }

    /** The body text: a string body as it is, any other body as its JSON text. */
    public String getBodyString() {
        JsonElement body = getBodyElement();
        if (body == null || body.isJsonNull()) {
            return null;
        }
        return body.isJsonPrimitive() ? body.getAsString() : body.toString();
    }

    public int getBodyInt() {
        return getBodyElement().getAsInt();
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
