/*
 * Static helpers read typed values from two JSON libraries. The Gson JsonObject overloads check
 * only whether the key is present, and return the caller's default when it is absent. The object
 * getter returns null instead of a default, and the array getter returns an empty array. The
 * org.json helpers catch JSONException and return a fixed fallback. One Gson instance is kept for
 * callers to share.
 */
package com.veldania.priritor.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从JSON文本中获取数据
 */
public class JsonUtils {

    /**
     * Created once when the class loads and returned by getJson, so every caller gets the same
     * Gson.
     */
    private static Gson json = new Gson();

    public static int getJsonValue(JsonObject jsb, String key, int defValue)
            throws org.json.JSONException {
        // Only a missing key returns defValue; a present key whose value can't convert makes
        // Gson's getAsInt throw.
        if (!jsb.has(key))
            return defValue;
        return jsb.get(key).getAsInt();
    }

    public static long getJsonValue(JsonObject jsb, String key, long defValue)
            throws org.json.JSONException {
        if (!jsb.has(key))
            return defValue;
        return jsb.get(key).getAsLong();
    }

    public static String getJsonValue(JsonObject jsb, String key,
            String defValue) throws org.json.JSONException {
        if (!jsb.has(key))
            return defValue;
        return jsb.get(key).getAsString();
    }

    public static double getJsonValue(JsonObject jsb, String key,
            double defValue) throws org.json.JSONException {
        if (!jsb.has(key))
            return defValue;
        return jsb.get(key).getAsDouble();
    }

    /**
     * Returns null, not an empty object, when the key is absent.
     */
    public static JsonObject getJsonValue(JsonObject jsb, String key)
            throws org.json.JSONException {
        if (!jsb.has(key))
            return null;
        return jsb.get(key).getAsJsonObject();
    }

    public static boolean getJsonValue(JsonObject jsb, String key,
            boolean defValue) throws org.json.JSONException {
        if (!jsb.has(key))
            return defValue;
        return jsb.get(key).getAsBoolean();
    }

    public static JsonArray getJsonArrayValue(JsonObject jsb, String key)
            throws org.json.JSONException {
        // A missing key gives a new empty JsonArray, so callers can iterate without a null check.
        if (!jsb.has(key))
            return new JsonArray();
        return jsb.get(key).getAsJsonArray();
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            // A missing key or a value that isn't an array both give null.
            return null;
        }
    }

    public static String getJsonString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            // A missing key gives the empty string.
            return "";
        }
    }

    public static int getJsonInt(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            // A stored -1 and a missing or non-numeric key both return -1.
            return -1;
        }
    }

    public static long getJsonLong(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            // As with getJsonInt, -1L is returned both for a stored -1 and for a missing or
            // non-numeric key.
            return -1L;
        }
    }

    public static Gson getJson() {
        return json;
    }

}
