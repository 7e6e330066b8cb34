package com.veldania.priritor.net.detail;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment list request. For request id 40018 the parsed result is a list of two lists, indexed by
 * the constants below.
 */
public class DougouNewCommentListRequest extends BaseUrlRequest {

	public static final int DETAIL_COMMENT_LIST_COMMENT = 0;

	public static final int DETAIL_COMMENT_LIST_HOT = 1;

	public DougouNewCommentListRequest(int method, IVolleyResponse response) {
		super(method, response);
	}


	/**
	 *
	 * @param trendURL
	 * @param operFlag    1：最新评论 2：热点评论列表
	 * @param page
	 *            >=0
	 * @param srpId
	 * @param trendName
	 * @param type 获取评论的类型  type 0:普通评论 1:中搜评论 2:中搜浏览详情
	 * @param signId
	 */
	public void setParams(String trendURL, int operFlag, long page,
			String srpId, String trendName, int type,String signId) {
		addParams("token", SYUserManager.getInstance().getToken());
		addParams("url", trendURL);
		addParams("operflag", operFlag + "");
		// Page size is fixed at 10 in every overload.
		addParams("psize", "10");
		// The page argument goes out as last_sort_num.
		addParams("last_sort_num", page + "");
		addParams("srpword", trendName);
		addParams("srpid", srpId);
		addParams("type", type+"");
		// Only this overload sends the app id; the others send the fixed name "priritor".
		addParams("appname", AppInfoUtils.getAPPId());
		// signId is added only when it is non-empty.
		if (!StringUtils.isEmpty(signId)) {
			addParams("signId", signId);
		}
	}

	/**
	 *
	 * @param pushId
	 * @param trendURL
	 * @param operFlag
	 *            1：最新评论 2：热点评论列表
	 * @param page
	 *            >=0
	 * @param srpId
	 * @param trendName
	 * @param type 获取评论的类型  type 0:普通评论 1:中搜评论 2:中搜浏览详情
	 * @param sortOrder
	 * @param pnum
	 */
	public void setParams(String pushId, String trendURL, int operFlag,
			long page, String srpId, String trendName, int type,
			String sortOrder, int pnum) {
		addParams("pushId", pushId);
		addParams("url", trendURL);
		addParams("operflag", operFlag + "");
		addParams("last_sort_num", page + "");
		addParams("srpword", trendName);
		addParams("srpid", srpId);
		addParams("type", type+"");
		addParams("token", SYUserManager.getInstance().getToken());
		addParams("psize", "10");
		addParams("appname", "priritor");
		addParams("sortOrder", sortOrder);
		addParams("pnum", pnum + "");
	}

	/**
	 *
	 * @param pushId
	 * @param trendURL
	 * @param operFlag
	 *            1：最新评论 2：热点评论列表
	 * @param page
	 *            >=0
	 * @param srpId
	 * @param trendName
	 * @param type 获取评论的类型  type 0:普通评论 1:中搜评论 2:中搜浏览详情
	 */
	public void setParams(String pushId, String trendURL, int operFlag,
			long page, String srpId, String trendName, int type) {
		addParams("pushId", pushId);
		addParams("url", trendURL);
		addParams("operflag", operFlag + "");
		addParams("last_sort_num", page + "");
		addParams("srpword", trendName);
		addParams("srpid", srpId);
		addParams("type", type+"");
		addParams("token", SYUserManager.getInstance().getToken());
		addParams("psize", "10");
		addParams("appname", "priritor");
	}

	@Override
	public String getUrl() {
		return getNewApiHost() + "interest/comment5.0.list.groovy";
	}

	@Override
	public Object doParse(CVolleyRequest cRequest, String jsonObject)
			throws Exception {
		// The base parser always runs first. For other ids it runs a second time and that result
		// is returned unchanged.
		HttpJsonResponse httpResponse = (HttpJsonResponse) super.doParse(
				cRequest, jsonObject);
		// only the new-comment request id gets the split list/hotlist result
		if (cRequest.getmId() != 40018) {
			return super.doParse(cRequest, jsonObject);
		}
		return parseCommentList(httpResponse);
	}

	/**
	 * A missing "list" or "hotlist" key makes getAsJsonArray return null, and Gson then yields a
	 * null entry. A non-array value throws ClassCastException.
	 */
	private Object parseCommentList(HttpJsonResponse httpResponse) {
		Gson gson = new Gson();
		// 获取最新评论的Json数组
		JsonArray jsonArray = httpResponse.getBody().getAsJsonArray("list");
		Type type = new TypeToken<List<CommentsForCircleAndNews>>() {
		}.getType();
		List<CommentsForCircleAndNews> mtempcommentList = gson.fromJson(
				jsonArray, type);
		// 获取最热评论的Json数组
		type = new TypeToken<List<CommentsForCircleAndNews>>(){}.getType();
		JsonArray hotCommentArray = httpResponse.getBody().getAsJsonArray("hotlist");
		List<CommentsForCircleAndNews> mHotCommentList = gson.fromJson(
				hotCommentArray, type);
		List<List<CommentsForCircleAndNews>> temporaryList = new ArrayList<List<CommentsForCircleAndNews>>();
		// The indices must be added in order 0 then 1; adding index 1 to an empty list throws
		// IndexOutOfBoundsException.
		temporaryList.add(DETAIL_COMMENT_LIST_COMMENT, mtempcommentList);
		temporaryList.add(DETAIL_COMMENT_LIST_HOT, mHotCommentList);
		return temporaryList;
	}

}
