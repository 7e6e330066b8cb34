/*
 * A BaseDelegatedMod built from a Gson JsonObject that also carries a list of LiveListInfo items
 * and a raw sortInfo object; the constructor does not fill either, only the setters do.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

import java.util.List;

public class LiveDoubleInfo extends BaseDelegatedMod {
	private List<LiveListInfo> data;
	private JsonObject sortInfo;

	public List<LiveListInfo> getData() {
		return data;
	}

	public void setData(List<LiveListInfo> data) {
		this.data = data;
	}

	public LiveDoubleInfo(JsonObject element) {
		super(element);
	}
	public JsonObject getSortInfo() {
		return sortInfo;
	}
	public void setSortInfo(JsonObject sortInfo) {
		this.sortInfo = sortInfo;
	}
}
