/*
 * A BaseDelegatedMod that adds nothing; it passes its Gson JsonObject straight to the superclass
 * constructor.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

public class DumpDataInfo extends BaseDelegatedMod {
	public DumpDataInfo(JsonObject element) {
		super(element);
	}
}
