/*
 * Turns one JSON list item into the BaseDelegatedMod subclass chosen by its integer viewType
 * field, then keeps the item's raw JSON text on the result through setmJson. The chosen class is
 * parsed with a private plain Gson, so registering this deserializer for BaseDelegatedMod does not
 * make it call itself.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.DumpDataInfo;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveDoubleInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSearchResultInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.RollImgList;

import java.lang.reflect.Type;

public class BaseListDeserializer implements JsonDeserializer<BaseDelegatedMod> {
	
	private  Gson mGson;
	public  BaseListDeserializer(){
		mGson = new Gson();
	}
	 /**
	  * Several codes share a model: INVOKE_TYPE_LIVE and INVOKE_TYPE_LIVE_FOLLOW_SDK both give
	  * LiveListInfo, and INVOKE_MEETING_LIVE and INVOKE_TYPE_PUSH_LIVE both give LiveStatInfo. Any
	  * code not tested here leaves jobj null, and null is returned.
	  */
	 public BaseDelegatedMod getBaseListData(JsonElement json, int type){
		 BaseDelegatedMod jobj = null;
		 if(type == ListInvoke.INVOKE_TYPE_LIVE){
	    	   jobj = mGson.fromJson(json, LiveListInfo.class);
	       }else if(type == ListInvoke.INVOKE_TYPE_FORESHOW){
	    	   jobj = mGson.fromJson(json, ForecastInfo.class);
	       }else if(type == ListInvoke.INVOKE_TYPE_FORESHOW_REIVEW){
	    	   jobj = mGson.fromJson(json, LiveForshow.class);
	       }else if(type == ListInvoke.INVOKE_TYPE_SERIES){
	    	   jobj = mGson.fromJson(json, LiveSeries.class);
	       }else if(type == ListInvoke.INVOKE_MEETING_LIVE){
	    	   jobj = mGson.fromJson(json, LiveStatInfo.class);
	       }else if(type == ListInvoke.INVOKE_MEETING_LIVE_REVIEW){
	    	   jobj = mGson.fromJson(json, LiveSearchResultInfo.class);
	       }else if(type == 20000){
	    	   jobj = mGson.fromJson(json, RollImgList.class);
	       }else if (type == ListInvoke.INVOKE_TYPE_PUSH_LIVE){
	    	   jobj = mGson.fromJson(json, LiveStatInfo.class);
	       }else if (type == ListInvoke.INVOKE_TYPE_LIVE_FANS_SDK){
	    	   jobj = mGson.fromJson(json, LiveDoubleInfo.class);
	       }else if (type == ListInvoke.INVOKE_TYPE_LIVE_FOLLOW_SDK){
	    	   jobj = mGson.fromJson(json, LiveListInfo.class);
	       }else if(type == 0){
	    	   jobj = mGson.fromJson(json, DumpDataInfo.class);
	       }

		   // Raw text is attached only when a model was built.
		   if (jobj!=null)
			 jobj.setmJson(json.toString());

 	      return jobj;
	     }

	    @Override
	     public BaseDelegatedMod deserialize(JsonElement json, Type typeOfT,
	                                   JsonDeserializationContext context) throws JsonParseException {
	       // The element must be a JSON object holding a viewType field. getAsJsonObject throws
	       // IllegalStateException for other elements, and a missing field makes get return null,
	       // so getAsInt throws NullPointerException.
	       JsonObject jsonObj = json.getAsJsonObject();
	       int viewType = jsonObj.get("viewType").getAsInt();
	       return getBaseListData(json, viewType);
	     }
	     
}
