/*
 * Fetches goods for a merchant from a mall server. getUrl builds a full address whose server is
 * chosen from an app string resource and whose query holds the merchant id. doParse returns the
 * base envelope unchanged, so callers read the raw body themselves.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class GetRobotMallGoodsRequest extends BaseRequst {

	private final static String URL_TEST=com.veldania.priritor.net.UrlConfig.getServer() + "mall-test";

	private final static String URL_PRE=com.veldania.priritor.net.UrlConfig.getServer() + "mall-pre";

	private final static String URL_ONLINE=com.veldania.priritor.net.UrlConfig.getServer() + "mall-online";


	// picks the server by the "priritor_interface_env" string resource
	private static String GET_BASE_URL(Context context)
	{
		// The resource must hold an integer string, or Integer.parseInt throws
		// NumberFormatException. The value 0 maps to test, 1 to pre, and 2 or any other number to
		// online; for example "0" gives getServer() + "mall-test".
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
	/**
	 * Starts as an empty string, so a URL built before setParams ends in "merchid=" with no value
	 * rather than the text "null".
	 */
	private String merchid = "";
	private Context mContext;

	public GetRobotMallGoodsRequest(Context context,int requestCode, IRequst requst) {
		super(requestCode, requst);
		this.mContext = context;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		// The server lookup runs on every getUrl call, so a change to the resource takes effect
		// the next time the URL is built.
		sb.append(GET_BASE_URL(mContext)).append("/api/yunyue/ToYunyue.php?act=2")
				.append("&merchid=").append(merchid);
		return sb.toString();
	}

	public void setParams(String merchid) {
		this.merchid = merchid;
	}

	@Override
	public BaseResponse doParse(String respString) throws Exception {
		BaseResponse response = super.doParse(respString);
		return response;
	}

}
