package com.veldania.priritor.league.util;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JSONUtil {
    /** Fills the object's fields from the same-named keys of the JSON object; returns the object. */
    public static <T> T newInstaceFromJson(JSONObject json, T obj) {
        if (json == null || obj == null) {
            return obj;
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName()) || json.isNull(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    String name = f.getName();
                    if (t == String.class) {
                        f.set(obj, json.optString(name));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(obj, json.optInt(name));
                    } else if (t == long.class || t == Long.class) {
                        f.set(obj, json.optLong(name));
                    } else if (t == double.class || t == Double.class) {
                        f.set(obj, json.optDouble(name));
                    } else if (t == float.class || t == Float.class) {
                        f.set(obj, (float) json.optDouble(name));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(obj, json.optBoolean(name));
                    }
                } catch (IllegalAccessException e) {
                    // field left as it was
                }
            }
        }
        return obj;
    }
}
