/*
 * Builds a POST that carries an operation flag and type together with the content's srp word and
 * id, URL, comment id, title, images, description, date, source and blog user id. The three
 * setParams overloads differ only in where the token and operflag come from and whether an object
 * is attached to the request under a key.
 */
package com.veldania.priritor.activeshow.net;

import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class DetailLikeRequest  extends BaseUrlRequest {
	
	/**
	 * Sent as operflag by the overload that takes no token or flag.
	 */
	public final static int DEVICE_COME_FROM = 3;
	public String url = getNewApiHost() + "interest/dolike.groovy";

	public DetailLikeRequest(int request_id, IVolleyResponse response) {
		super(request_id, response);
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	/**
	 * Numbers go out as decimal strings; for example, a commentId of 0 becomes "0", so a zero id
	 * is still sent.
	 */
	public void setParams(String srpWord, String srpId, String url, String token, int operFlag, int type,
			long commentId, String mainTitle, String mainImages, String mainDecsription, String mainDate,
			String mainSource, long blogUserId) {
		addParams("srpword", srpWord);
		addParams("srpid", srpId);
		addParams("url", url);
		addParams("token", token);
		addParams("operflag", operFlag + "");
		addParams("type", type + "");
		addParams("comment_id", commentId + "");
		addParams("main_title", mainTitle);
		addParams("main_images", mainImages);
		addParams("main_decsription", mainDecsription);
		addParams("main_date", mainDate);
		addParams("main_source", mainSource);
		addParams("blog_user_id", blogUserId + "");

	}
	public void setParams(String srpWord, String srpId, String url, String token, int operFlag, int type,
			long commentId, String mainTitle, String mainImages, String mainDecsription, String mainDate,
			String mainSource, long blogUserId,CommentsForCircleAndNews cac) {
		
		// Fills the same parameters as the first overload, then attaches cac under the key
		// "CommentsForCircleAndNews".
		this.setParams(srpWord, srpId, url, token, operFlag, type, commentId, mainTitle, mainImages, mainDecsription, mainDate, mainSource, blogUserId);
		addKeyValueTag("CommentsForCircleAndNews", cac);
	}

	public void setParams(String srpWord, String srpId, String url, int type,
			long commentId, String mainTitle, String mainImages, String mainDecsription, String mainDate,
			String mainSource, long blogUserId) {
		addParams("srpword", srpWord);
		addParams("srpid", srpId);
		addParams("url", url);
		// The token is the current user's, and operflag is always DEVICE_COME_FROM (3), whatever
		// the caller holds.
		addParams("token",SYUserManager.getInstance().getToken());
		addParams("operflag", DEVICE_COME_FROM + "");
		addParams("type", type + "");
		addParams("comment_id", commentId + "");
		addParams("main_title", mainTitle);
		addParams("main_images", mainImages);
		addParams("main_decsription", mainDecsription);
		addParams("main_date", mainDate);
		addParams("main_source", mainSource);
		addParams("blog_user_id", blogUserId + "");

	}
	// 1: POST
	@Override
	public int getMethod() {
		return 1;
	}

}
