/*
 * Wraps one Gson instance, created once and shared, for parsing strings and JSON trees into typed
 * objects; fromJsonArray takes a Type so generic list types survive, and the caller must cast its
 * result.
 */
package com.veldania.priritor.circle.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/** Gson parsing helpers. */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    /** The array parsed to the given (list) type. */
    public static Object fromJsonArray(JsonArray array, Type type) {
        return GSON.fromJson(array, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
