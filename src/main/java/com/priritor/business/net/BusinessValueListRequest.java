/*
 * Loads the home list from indexlist and maps the body into a BusinessValueListBean. It then reads
 * the nested dynamic.dynamic array a second time as a list of BaseListData, using the Gson with
 * ListDeserializer built in the constructor. That list replaces the one inside the bean. setParams
 * picks org_alias from zorgType and adds the signed-in user id from SYUserManager.
 */
package com.priritor.business.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessValueListBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表
 */
public class BusinessValueListRequest extends BaseUrlRequest
{
	 public String url = getYdyHost()+"ZsorgCli/indexlist";
	 /**
	  * Built once in the constructor, with ListDeserializer registered for BaseListData, and used
	  * for both mapping passes in doParse.
	  */
	 private final Gson mGson ;
	
    public BusinessValueListRequest(int what, IVolleyResponse callback) 
    {
        super(what, callback);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        mGson=builder.create();
    }

    @Override
    public String getUrl() 
    {
        return url;
    }

    @Override
    public int getMethod() {
        return 0;
    }
     
    @Override
    public Object doParse(CVolleyRequest arg0, String result) throws Exception 
    {
    	 HttpJsonResponse jp = (HttpJsonResponse) super.doParse(arg0, result);
         JsonObject object = jp.getBody();
         // The first pass maps the whole body. The nested list it produces is overwritten two
         // lines below.
         BusinessValueListBean bean = mGson.fromJson(object,BusinessValueListBean.class);
         // The path is body.dynamic.dynamic, read through a TypeToken for ArrayList of
         // BaseListData. If the outer dynamic key is missing, getAsJsonObject returns null and the
         // chained get throws NullPointerException. If only the inner key is missing, fromJson
         // gets a null element and returns null.
         List<BaseListData> liveList = mGson.fromJson(object.getAsJsonObject("dynamic").get("dynamic"), new TypeToken<ArrayList<BaseListData>>() {}.getType());
         bean.getDynamic().setDynamic(liveList);
         return bean;
        
    }
    
    public void setParams(String org_alias,String ajax,int zorgType,String liveTime,String activitytime,String orgId,String blognum,String blogtime) {
    	

    	// zorgType 0 ignores the org_alias argument and sends a fixed alias; any other value
    	// passes the argument through. For example, zorgType 0 with org_alias "x" still sends the
    	// fixed alias, and zorgtype goes out as the string "0".
    	if (zorgType==0)
    	{
    		addParams("org_alias", "com.shangmai");
		}else {
			addParams("org_alias", org_alias); 
		}
    	addParams("ajax", ajax);
    	addParams("zorgtype", zorgType+"");
    	addParams("livetime", liveTime);
    	addParams("activitytime", activitytime);
    	addParams("org_id", orgId);
    	addParams("userid", SYUserManager.getInstance().getUserId());
    	addParams("blognum", blognum);
    	addParams("blogtime", blogtime);
    	addParams("ydytype", "1");
    }
    
}
