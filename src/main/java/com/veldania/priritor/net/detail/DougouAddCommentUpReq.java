package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.net.URLEncoder;

public class DougouAddCommentUpReq extends BaseUrlRequest{

    /**
     * The host is read once per instance; getUrl appends the fixed path on every call.
     */
    public String url = getNewPririTorCloudHost();

	public DougouAddCommentUpReq(int method, IVolleyResponse response){
		super(method, response);
	}
	
	@Override
	public String getUrl(){
		return url+"interest/interest.comment.dogoodpc.groovy";
	}
	
	/**
	 * 文章评论顶  踩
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
		// The token is read from SYUserManager when setParams runs, not when the request is built.
		addParams("token", SYUserManager.getInstance().getToken());
		// This overload always sends operflag 3; only type carries the caller's choice.
		addParams("operflag","3");//圈子用户操作	0：评论顶 1：评论踩 2：股票评论顶 3：股票评论踩 4：用户签名顶 5：题材讨论评论顶 6：话题讨论评论顶 7：用户签名踩
		addParams("type", commentOper+"");//评论的操作 0:顶 1:踩
		addParams("comment_id", commentId+"");//当前评论的id
    	// Only main_title is URL-encoded here; the other fields go out as given. A null title
    	// makes URLEncoder throw NullPointerException, which is caught, so main_title is then left
    	// out.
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
	 *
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
		// This overload takes the token from the caller instead of SYUserManager.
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
	 * signId is not sent by any setParams overload; call this as well when it is needed.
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
		// If encoding fails or main_title is null, the error is printed and main_title is omitted
		// while the other fields are still added.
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
		// String concatenation turns a null videoId into the text "null" rather than dropping it.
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
	 * @param uid
	 */
	public void setVideoParams(String srpWord, String srpId, String url, String token,int operFlag,int type, long comment_id, String main_title,
							 String main_images, String main_decsription, String main_date,
							 String main_source, long blog_user_id, String videoId,String uid){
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
		addParams("videoId", videoId + "");
		// uid is sent as "author"; a null uid becomes the text "null". Only this method sends an
		// author.
		addParams("author", uid + "");

	}
}
