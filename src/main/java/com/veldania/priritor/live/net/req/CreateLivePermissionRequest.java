/*
 * Asks a mall server for a live-creation permission for one merchant. Unlike the relative-path
 * requests, getUrl builds a full address: the server comes from an app string resource and the
 * query carries the current user id and the merchant id. setParams fills both query values, so it
 * has to run before the URL is built. The reply body is parsed with listGson into
 * CreateLivePermissionResp.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.CreateLivePermissionResp;

public class CreateLivePermissionRequest extends BaseRequst
{
	private final static String URL_TEST=com.veldania.priritor.net.UrlConfig.getServer() + "mall-test";

	private final static String URL_PRE=com.veldania.priritor.net.UrlConfig.getServer() + "mall-pre";

	private final static String URL_ONLINE=com.veldania.priritor.net.UrlConfig.getServer() + "mall-online";

	// picks the server by the "priritor_interface_env" string resource
	private static String GET_BASE_URL(Context context)
	{
		// The resource must hold an integer string, or Integer.parseInt throws
		// NumberFormatException. The value 0 maps to test, 1 to pre, and 2 or any other number to
		// online; for example "1" gives getServer() + "mall-pre".
		int index = Integer.parseInt(context.getResources().getString(
				context.getResources().getIdentifier("priritor_interface_env",
						"string", context.getPackageName())));
		String baseUrl="";
		switch (index)
		{
		case 0:
			baseUrl = URL_TEST;
			break;
		case 1:
			baseUrl = URL_PRE;
			break;
		case 2:
			baseUrl = URL_ONLINE;
			break;
		default:
			baseUrl = URL_ONLINE;
			break;
		}
		return baseUrl;
	}

	private String user_id;
	private String merchid;
	/**
	 * Kept so that getUrl can read the resource, which it does again on every call.
	 */
	private Context mContext;
	public CreateLivePermissionRequest(Context context,int requestCode, IRequst requst)
	{
		super(requestCode, requst);
		this.mContext = context;
	}

	@Override
	public String getUrl()
	{
		StringBuilder sb = new StringBuilder();
		// Before setParams runs, both fields are null, and StringBuilder writes each of them as
		// the text "null".
		sb.append(GET_BASE_URL(mContext)).append("/api/yunyue/ToYunyue.php?act=3")
				.append("&user_id=").append(user_id).append("&merchid=")
				.append(merchid);
		return sb.toString();
	}

	public void setParams(String merchid) {
		this.merchid = merchid;
		// The user id is read from MySelfInfo when setParams runs, not when the request is sent.
		this.user_id = MySelfInfo.getInstance().getId();
	}

	@Override
	public BaseResponse doParse(String respString, boolean success)
			throws Exception
	{
		BaseResponse response = super.doParse(respString, success);
		// This override uses the two-argument base parse; when that parse yields null, null is
		// returned.
		if(response!=null){
			return listGson.fromJson(response.getBodyElement(), CreateLivePermissionResp.class);
		}
		return response;
	}

}
