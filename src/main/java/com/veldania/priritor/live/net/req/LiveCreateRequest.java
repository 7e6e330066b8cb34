/*
 * Creates a live. setParams turns a map of keys and tokens into a JSON array of SrpInfo, builds a
 * host record from the current user's details in LiveServicesHelper, and sends both as JSON text
 * along with the title, the images, the privacy flag and the foreshow id. doParse maps the reply
 * body to LiveCreateResp. The second overload adds only cateId.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;
import android.util.Log;

import com.veldania.priritor.live.model.Host;
import com.veldania.priritor.live.model.SrpInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveCreateResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LiveCreateRequest extends BaseRequst {
	public LiveCreateRequest(int requestCode, IRequst requst) {
		super(requestCode,requst);
	}

	@Override
	public String getUrl() {
		return "live/live.create.groovy";
	}
	public void setParams(Context context,String titleStr,String url1,String url2, int isPrivate,HashMap<String, String> mSrpMaps,String foreshowId) throws JSONException 
	{
		addParams("title", titleStr);
		// Each map entry becomes one SrpInfo. A null map leaves the list empty, so srpInfo is sent
		// as the JSON array []. HashMap iteration order is unspecified, so the order of the array
		// can differ from the order of insertion.
		ArrayList<SrpInfo> srpArray = new ArrayList<SrpInfo>();
		if (mSrpMaps != null) {
			SrpInfo srp = null;
			for (Map.Entry<String, String> entry : mSrpMaps.entrySet()) {
				String srpKey = entry.getKey();
				String srpToken = entry.getValue();
				srp = new SrpInfo(srpKey, srpToken);
				srpArray.add(srp);
			}
		}
		addParams("srpInfo", gson.toJson(srpArray));
		Log.e("srpInfo", gson.toJson(srpArray).toString());
		addParams("liveBg", url1);
		addParams("liveThumb", url2);
		// The host record is built from the current user's image, id and nickname, and all three
		// are read from LiveServicesHelper at call time.
		Host host=new Host(LiveServicesHelper.getUserImage(), LiveServicesHelper.getUserId(), LiveServicesHelper.getNickName());
		addParams("host", gson.toJson(host));
		addParams("isPrivate", isPrivate);
		addParams("foreshowId", foreshowId);
	}
	
	/**
	 * Sends the same values as the overload above, plus cateId as an int.
	 */
	public void setParams(Context context,String titleStr,String url1,String url2, int isPrivate,HashMap<String, String> mSrpMaps,String foreshowId,int cateId) throws JSONException 
	{
		addParams("title", titleStr);
		ArrayList<SrpInfo> srpArray = new ArrayList<SrpInfo>();
		if (mSrpMaps != null) {
			SrpInfo srp = null;
			for (Map.Entry<String, String> entry : mSrpMaps.entrySet()) {
				String srpKey = entry.getKey();
				String srpToken = entry.getValue();
				srp = new SrpInfo(srpKey, srpToken);
				srpArray.add(srp);
			}
		}
		addParams("srpInfo", gson.toJson(srpArray));
		Log.e("srpInfo", gson.toJson(srpArray).toString());
		addParams("liveBg", url1);
		addParams("liveThumb", url2);
		Host host=new Host(LiveServicesHelper.getUserImage(), LiveServicesHelper.getUserId(), LiveServicesHelper.getNickName());
		addParams("host", gson.toJson(host));
		addParams("isPrivate", isPrivate);
		addParams("foreshowId", foreshowId);
		addParams("cateId", cateId);
	}
	
	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return gson.fromJson(response.getBodyJsonObject(), LiveCreateResp.class);
	}
}
