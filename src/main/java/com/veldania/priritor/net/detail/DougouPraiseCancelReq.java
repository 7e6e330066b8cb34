package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.net.URLEncoder;

public class DougouPraiseCancelReq extends BaseUrlRequest{

	/**
	 * The instance block below runs right after this initializer, so url already holds the host,
	 * the delete path and the vc query when getUrl is called.
	 */
	public String url = getNewPririTorCloudHost();
    {
        //增加版本号
        url +="interest/interest.comment.dogoodpc.delete.groovy?vc=5.6.5";
    }

	public DougouPraiseCancelReq(int method, IVolleyResponse response){
		super(method, response);
	}
	
	@Override
	public String getUrl(){
		// Unlike the add request, nothing is appended here; the full address was fixed at
		// construction.
		return url ;
	}
	
	/**
	 * 设置动态 评论 是否顶的参数
     * @param srpWord
     * @param srpId
     * @param topic
     * @param commentOper
     * @param commentId
     * @param mainTitle
     * @param mainImages
     * @param mainDescription
     * @param mainDate
     * @param mainSource
     * @param blogUserId
	 */
	public void setParams(String srpWord,String srpId,String topic,int commentOper,long commentId,String mainTitle,String mainImages,String mainDescription,String mainDate,String mainSource,long blogUserId)
	{

		addParams("srpword",srpWord);
		addParams("srpid",srpId);
		addParams("url",topic);
		// The token is read from SYUserManager when setParams runs.
		addParams("token", SYUserManager.getInstance().getToken());
		// This overload always sends operflag 3; only type reflects commentOper.
		addParams("operflag","3");//圈子用户操作	0：评论顶 1：评论踩 2：股票评论顶 3：股票评论踩 4：用户签名顶 5：题材讨论评论顶 6：话题讨论评论顶 7：用户签名踩
				addParams("type", commentOper+"");//评论的操作 0:顶 1:踩
				addParams("comment_id", commentId+"");//当前评论的id
		// A null title makes URLEncoder throw NullPointerException, which is caught, so main_title
		// is omitted. Other fields are sent unencoded.
		try {
			addParams("main_title",URLEncoder.encode(mainTitle ,"utf-8"));//话题/专题 名称
		} catch (Exception e) {
			e.printStackTrace();
		}
		addParams("main_images",mainImages);//话题/专题 logo
		addParams("main_decsription",mainDescription);//话题/专题 描述
		addParams("main_date",mainDate); //话题/专题 创建日期
		addParams("main_source",mainSource);//圈子id 当做圈子id
		addParams("blog_user_id", blogUserId + "");//圈子创建人id
	}

	/**
	 * 设置动态 评论 是否踩的参数
	 * @param srpWord
	 * @param srpId
	 * @param topic
	 * @param token
	 * @param operFlag  0：评论顶 1：评论踩 2：股票评论顶 3：股票评论踩 4：用户签名顶 5：题材讨论评论顶 6：话题讨论评论顶 7：用户签名踩
	 * @param commentOper 0:顶
	 * @param commentId
	 * @param mainTitle
	 * @param mainImages
	 * @param mainDescription
	 * @param mainDate
	 * @param mainSource (圈子Id)
	 * @param blodUserId (圈子创建人id)
	 */
	public void setParams(String srpWord, String srpId, String topic, String token, int operFlag, int commentOper, long commentId, String mainTitle, String mainImages, String mainDescription, String mainDate, String mainSource, long blodUserId){

		addParams("srpword", srpWord);
		addParams("srpid", srpId);
		addParams("url", topic);
		// This overload uses the caller's token instead of SYUserManager.
		addParams("token", token);
		addParams("operflag", operFlag+"");//圈子用户操作	0：评论顶 1：评论踩 2：股票评论顶 3：股票评论踩 4：用户签名顶 5：题材讨论评论顶 6：话题讨论评论顶 7：用户签名踩
		addParams("type", commentOper+"");//评论的操作 0:顶 1:踩
		addParams("comment_id", commentId+"");//当前评论的id
		try {
			//圈子弹列表标题  圈子名
			addParams("main_title", URLEncoder.encode(mainTitle, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addParams("main_images", mainImages);//圈子弹列表logo  圈子图标
		addParams("main_decsription", mainDescription);//圈子弹列表描述 空
		addParams("main_date",mainDate); //圈子创建时间
		addParams("main_source",mainSource);//圈子id 当做圈子id
		addParams("blog_user_id", blodUserId+"");//创建人id
	}
	
	/**
	 * signId is sent only through this method; no setParams overload adds it.
	 */
	public void setSignID(String signId) {
		addParams("signId",signId);
	}

	/**
	 * 摔跤视频顶
	 * @param srpWord
	 * @param srpId
	 * @param url
	 * @param token
	 * @param operFlag
	 * @param type 0:顶 1:踩
	 * @param comment_id
	 * @param main_title
	 * @param main_images
	 * @param main_decsription
	 * @param main_date
	 * @param main_source
	 * @param blog_user_id
	 * @param videoId
	 */
	public void setParamsWrestleVideoUpVote(String srpWord, String srpId, String url, String token,int operFlag,int type, long comment_id, String main_title,
										 String main_images, String main_decsription, String main_date,
										 String main_source, long blog_user_id, String videoId){
		addParams("srpword", srpWord);
		addParams("srpid", srpId);
		addParams("url", url);
		addParams("token", token);
		addParams("operflag", operFlag + "");
		addParams("type", type + "");
		addParams("comment_id", comment_id + "");
		// On an encoding error or a null title, main_title is skipped and the remaining fields are
		// still added.
		try {
			addParams("main_title", URLEncoder.encode(main_title, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addParams("main_images", main_images);
		addParams("main_decsription", main_decsription);
		addParams("main_date", main_date);
		addParams("main_source", main_source);
		addParams("blog_user_id", blog_user_id + "");
		// A null videoId is sent as the text "null".
		addParams("videoId", videoId + "");
	}

	/**
	 * 摔跤视频顶
	 * @param srpWord
	 * @param srpId
	 * @param url
	 * @param token
	 * @param operFlag
	 * @param type 0:顶 1:踩
	 * @param comment_id
	 * @param main_title
	 * @param main_images
	 * @param main_decsription
	 * @param main_date
	 * @param main_source
	 * @param blog_user_id
	 * @param videoId
	 */
	public void setVideoParams(String srpWord, String srpId, String url, String token,int operFlag,int type, long comment_id, String main_title,
										 String main_images, String main_decsription, String main_date,
										 String main_source, long blog_user_id, String videoId){
		// Same fields as setParamsWrestleVideoUpVote. Unlike the add request's version, no author
		// is sent.
		addParams("srpword", srpWord);
		addParams("srpid", srpId);
		addParams("url", url);
		addParams("token", token);
		addParams("operflag", operFlag + "");
		addParams("type", type + "");
		addParams("comment_id", comment_id + "");
		try {
			addParams("main_title", URLEncoder.encode(main_title, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addParams("main_images", main_images);
		addParams("main_decsription", main_decsription);
		addParams("main_date", main_date);
		addParams("main_source", main_source);
		addParams("blog_user_id", blog_user_id + "");
		// A null videoId is sent as the text "null".
		addParams("videoId", videoId + "");

	}
}
