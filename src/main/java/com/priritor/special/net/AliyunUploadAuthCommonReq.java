/*
 * Requests an upload profile from the Aliyun/getProfile path on the clouding host for a video
 * described by title, file name, size, description and cover URL. The static send method is the
 * usual entry point: it builds the request, fills it through setParams and hands it to CMainHttp.
 * The user id is taken from the current SYUserManager state.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 
 * @Description: 阿里云上传视频信息
 */
public class AliyunUploadAuthCommonReq extends BaseUrlRequest{

	public String url = getCloudingHost() + "Aliyun/getProfile";
	
	public AliyunUploadAuthCommonReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public void setParams(String title,String fileName,String fileSize,String description,String coverUrl){
		addParams("userId", SYUserManager.getInstance().getUserId());
		try {
			// Title and description are URL-encoded as UTF-8 before being added, so a title "a b"
			// is sent as "a+b". An empty value is sent as "". If encoding throws, neither of these
			// two parameters is added.
			addParams("title", StringUtils.isNotEmpty(title) ? URLEncoder.encode(title, "utf-8") : "");
			addParams("description", StringUtils.isNotEmpty(description) ? URLEncoder.encode(description, "utf-8") : "");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		addParams("fileName", fileName);
		addParams("fileSize", fileSize);
		addParams("coverURL", coverUrl);
		addParams("ip", "127.0.0.1");
		addParams("tags", "标签");
	}

	public static void send(IVolleyResponse pListener, String title, String fileName, String fileSize, String description, String coverUrl){
		// The listener is paired with the fixed request id 100006, which arrives with the
		// response.
		AliyunUploadAuthCommonReq request = new AliyunUploadAuthCommonReq(100006, pListener);
		request.setParams(title, fileName, fileSize, description, coverUrl);
		CMainHttp.getInstance().doRequest(request);
	}
	
	@Override
	public int getMethod() {
		return 1;
	}

}
