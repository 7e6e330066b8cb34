/*
 * Requests a page of videos for a category id from Interface/getVideosByCid on the getYdyHost()
 * host, optionally narrowed by keyword and by organisation alias. Each of the three setParams
 * overloads sends cid, page and the signed-in user's id, plus its own extra fields, and then
 * attaches the stored location as a JSON array. The location comes from the KEY_PROVINCE, KEY_CITY
 * and KEY_STREET entries in SYSharedPreferences, which are read again each time a setter runs.
 * doParse runs the superclass parse and then wraps a fresh parse of the body in an
 * HttpJsonResponse.
 */
package com.priritor.special.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GetVideosByCidReq extends BaseUrlRequest{
	
	public GetVideosByCidReq(int requestId, IVolleyResponse response) {
		super(requestId, response);
	}

	public void setParams(String cid,int page) {
		addParams("cid", cid);
		addParams("page", page + "");
		addParams("userid", SYUserManager.getInstance().getUserId());
		List<String> list = new ArrayList<String>();
		String city = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
		String province = SYSharedPreferences.getInstance().getString("KEY_PROVINCE", "");
		String street = SYSharedPreferences.getInstance().getString("KEY_STREET", "");
		// The parts go in broad-to-narrow order (province, city, street), and each is skipped when
		// StringUtils.isEmpty reports it empty. For example, province "A", city "" and street "C"
		// give the list ["A","C"].
		if(!StringUtils.isEmpty(province)){
			list.add(province);
		}
		if(!StringUtils.isEmpty(city)){
			list.add(city);
		}
		if(!StringUtils.isEmpty(street)){
			list.add(street);
		}
		// When all three parts are empty, no location parameter is sent at all, rather than an
		// empty array.
		if(list.size() > 0){
			Gson gson = new Gson();
			// Gson writes the list as a JSON array string, for example ["A","C"], which becomes
			// the value of the single location parameter.
			String listStr = gson.toJson(list);
			addParams("location", listStr);
		}	
	}
	
	public void setParams(String cid,int page ,String keywords) {
		addParams("cid", cid);
		addParams("page", page + "");
		// keywords is sent as given, with no empty check, unlike the location parts.
		addParams("keyword", keywords);
		addParams("userid", SYUserManager.getInstance().getUserId());
		List<String> list = new ArrayList<String>();
		String city = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
		String province = SYSharedPreferences.getInstance().getString("KEY_PROVINCE", "");
		String street = SYSharedPreferences.getInstance().getString("KEY_STREET", "");
		if(!StringUtils.isEmpty(province)){
			list.add(province);
		}
		if(!StringUtils.isEmpty(city)){
			list.add(city);
		}
		if(!StringUtils.isEmpty(street)){
			list.add(street);
		}
		if(list.size() > 0){
			Gson gson = new Gson();
			String listStr = gson.toJson(list);
			addParams("location", listStr);
		}	
	}

	public void setParams(String cid,int page ,String keywords, String orgAlias) {
		addParams("cid", cid);
		addParams("page", page + "");
		addParams("keyword", keywords);
		// Only this overload sends org_alias; its location block matches the one in the two
		// overloads above.
		addParams("org_alias", orgAlias);
		addParams("userid", SYUserManager.getInstance().getUserId());
		List<String> list = new ArrayList<String>();
		String city = SYSharedPreferences.getInstance().getString("KEY_CITY", "");
		String province = SYSharedPreferences.getInstance().getString("KEY_PROVINCE", "");
		String street = SYSharedPreferences.getInstance().getString("KEY_STREET", "");
		if(!StringUtils.isEmpty(province)){
			list.add(province);
		}
		if(!StringUtils.isEmpty(city)){
			list.add(city);
		}
		if(!StringUtils.isEmpty(street)){
			list.add(street);
		}
		if(list.size() > 0){
			Gson gson = new Gson();
			String listStr = gson.toJson(list);
			addParams("location", listStr);
		}	
	}
	
	public String url = getYdyHost()+"Interface/getVideosByCid";

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public Object doParse(CVolleyRequest request,String responseString) throws Exception {
		super.doParse(request , responseString);
		JsonParser jp = new JsonParser();
		JsonObject jo = (JsonObject)jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}

}
