package com.veldania.priritor.utils;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.listmodule.BaseInvoke;

/**
 * The app's side of a live item that the live module does not route itself (InvokeUtils hands
 * its raw JSON here by name): it opens as the app opens a list item, from the item's "invoke"
 * when it has one, else from the item's own url, srp id and keyword.
 */
public class HomeSkipDelegate {

    public static void skip(Context context, String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        JsonObject item = new JsonParser().parse(json).getAsJsonObject();
        if (item.has("invoke") && item.get("invoke").isJsonObject()) {
            item = item.getAsJsonObject("invoke");
        }
        BaseInvoke invoke = new BaseInvoke();
        invoke.setUrl(text(item, "url"));
        invoke.setSrpId(text(item, "srpId"));
        invoke.setKeyword(text(item, "keyword"));
        invoke.setTitle(text(item, "title"));
        HomePagerSkipUtils.skip(context, invoke);
    }

    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
