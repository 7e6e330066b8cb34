/*
 * Holds one app-wide configuration object: getInstance builds it once from the JSON stored in
 * preferences, save stores new JSON and replaces it, and fromJson turns the JSON into two tab
 * lists and a map of ball styles. Both static entry points are synchronized, so they never build
 * or replace the object at the same time. Callers get the live lists and map, not copies.
 */
package com.veldania.priritor.ydypt.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cloud configuration of the app: the bottom tab bar, the title (search) entries and the
 * ball (channel strip) styles keyed by the "QIUQIU" preference value. It is loaded from the
 * server at start and kept as JSON in the "clouding_config" preferences, from which
 * {@link #getInstance(Context)} reads it.
 */
public class CloudingConfigBean {

    private static final String PREFS = "clouding_config";
    private static final String KEY_JSON = "json";

    /**
     * Cached for the life of the process; once built, only save replaces it.
     */
    private static CloudingConfigBean instance;

    private ArrayList<CloudingTab> tabBarConfigList = new ArrayList<CloudingTab>();
    private ArrayList<CloudingTab> titleConfigList = new ArrayList<CloudingTab>();
    private Map<String, BallStyle> ballConfigList = new LinkedHashMap<String, BallStyle>();

    public static synchronized CloudingConfigBean getInstance(Context context) {
        if (instance == null) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_JSON, "");
            // An empty stored string, which is also the default when nothing was stored, gives an
            // object with empty lists and an empty map; any other text must parse as a JSON
            // object.
            instance = json.length() == 0 ? new CloudingConfigBean() : fromJson(new JsonParser().parse(json).getAsJsonObject());
        }
        return instance;
    }

    /**
     * Stores the configuration that the server sent and makes it the current one.
     */
    public static synchronized CloudingConfigBean save(Context context, JsonObject json) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the text is stored before the cached object changes.
        editor.putString(KEY_JSON, json.toString());
        editor.commit();
        instance = fromJson(json);
        return instance;
    }

    /**
     * Checks only that the key exists, whatever its value, so an empty stored string still counts
     * as stored.
     */
    public static boolean isStored(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(KEY_JSON);
    }

    private static CloudingConfigBean fromJson(JsonObject json) {
        Gson gson = new Gson();
        CloudingConfigBean bean = new CloudingConfigBean();
        // A missing section leaves its list or map empty instead of failing.
        if (json.has("tabBarConfigList")) {
            for (JsonElement e : json.getAsJsonArray("tabBarConfigList")) {
                // Gson fills each CloudingTab by its field names, so a JSON key must match
                // tabName, tabType, tabUrl or tabUUID to be kept.
                bean.tabBarConfigList.add(gson.fromJson(e, CloudingTab.class));
            }
        }
        if (json.has("titleConfigList")) {
            for (JsonElement e : json.getAsJsonArray("titleConfigList")) {
                bean.titleConfigList.add(gson.fromJson(e, CloudingTab.class));
            }
        }
        if (json.has("ballConfigList")) {
            // Each key of the ballConfigList object becomes a map key, kept in the order the JSON
            // object gives since the map is a LinkedHashMap; e.g. {"1":{"backColor":"#fff"}} gives
            // key "1" with backColor "#fff" and the other four values null.
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("ballConfigList").entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                // BallStyle is an inner class, so it is created through an outer instance, here
                // the bean being built.
                BallStyle style = bean.new BallStyle();
                style.setBackColor(string(o, "backColor"));
                style.setClickBeforeColor(string(o, "clickBeforeColor"));
                style.setClickAfterColor(string(o, "clickAfterColor"));
                style.setShowStyle(string(o, "showStyle"));
                style.setTitleStyle(string(o, "titleStyle"));
                bean.ballConfigList.put(e.getKey(), style);
            }
        }
        return bean;
    }

    private static String string(JsonObject o, String key) {
        // A missing key or a JSON null gives null; any other value goes through getAsString, so a
        // number comes back as its text.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * Returns the list itself, so a change made through it is seen by every later getInstance
     * caller.
     */
    public ArrayList<CloudingTab> getTabBarConfigList() {
        return tabBarConfigList;
    }

    public ArrayList<CloudingTab> getTitleConfigList() {
        return titleConfigList;
    }

    public Map<String, BallStyle> getBallConfigList() {
        return ballConfigList;
    }

    /**
     * One entry of the tab bar or of the title list.
     */
    public static class CloudingTab {
        private String tabName;
        private String tabType;
        private String tabUrl;
        private String tabUUID;

        public String getTabName() {
            return tabName;
        }

        public String getTabType() {
            return tabType;
        }

        public String getTabUrl() {
            return tabUrl;
        }

        /**
         * tabUrl is the only CloudingTab field with a setter; the others are filled only by Gson.
         */
        public void setTabUrl(String tabUrl) {
            this.tabUrl = tabUrl;
        }

        public String getTabUUID() {
            return tabUUID;
        }
    }

    /**
     * Colours and layout of the channel strip.
     */
    public class BallStyle {
        /**
         * All five values are kept as the strings read from JSON; nothing here checks that the
         * colours parse.
         */
        private String backColor;
        private String clickBeforeColor;
        private String clickAfterColor;
        private String showStyle;
        private String titleStyle;

        public String getBackColor() {
            return backColor;
        }

        public void setBackColor(String backColor) {
            this.backColor = backColor;
        }

        public String getClickBeforeColor() {
            return clickBeforeColor;
        }

        public void setClickBeforeColor(String clickBeforeColor) {
            this.clickBeforeColor = clickBeforeColor;
        }

        public String getClickAfterColor() {
            return clickAfterColor;
        }

        public void setClickAfterColor(String clickAfterColor) {
            this.clickAfterColor = clickAfterColor;
        }

        public String getShowStyle() {
            return showStyle;
        }

        public void setShowStyle(String showStyle) {
            this.showStyle = showStyle;
        }

        public String getTitleStyle() {
            return titleStyle;
        }

        public void setTitleStyle(String titleStyle) {
            this.titleStyle = titleStyle;
        }
    }
}
