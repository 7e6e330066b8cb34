package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Base of every live list item. viewType picks the model and the row render (see
 * BaseListDeserializer and ListUtils); invokeType tells where a click on the item leads.
 * mJson keeps the raw JSON text of the item.
 */
public class BaseDelegatedMod implements Serializable {

    private int viewType;
    private int invokeType;
    private String mJson;

    public BaseDelegatedMod(JsonObject element) {
        if (element != null) {
            mJson = element.toString();
            if (element.has("viewType") && !element.get("viewType").isJsonNull()) {
                viewType = element.get("viewType").getAsInt();
            }
            if (element.has("invokeType") && !element.get("invokeType").isJsonNull()) {
                invokeType = element.get("invokeType").getAsInt();
            }
        }
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(int invokeType) {
        this.invokeType = invokeType;
    }

    public String getmJson() {
        return mJson;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }
}
