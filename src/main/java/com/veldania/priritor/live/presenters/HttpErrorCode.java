/*
 * Holds the HTTP status and server error codes the presenters compare against. It also turns a
 * code into a user-facing message for display.
 */
package com.veldania.priritor.live.presenters;

import com.veldania.priritor.live.utils.SxbLog;

/**
   @class HttpErrorCode
   @narrative 这个是http错误码定义类
*/
public class HttpErrorCode {
	public  static final int SUCCESS = 200;
	public  static final int FAILED_700 = 700;
	public  static final int FAILED_800 = 800;
	public  static final int FAILED_801 = 801;

	public static final int ERR_INVALID_REQ			= 10001;		//	无效的请求
	public static final int ERR_REQ_JSON			= 10002;		//	请求 JSON 错误
	public static final int ERR_REQ_DATA			= 10003;		//	错误的数据
	
	public static final int ERR_HEAD_BEAT			= 10005;		//	心跳包过期
	
	public static final int ERR_ROOMID				= 10006;

	public static final int ERR_GROUP_NOT_EXIST		= 10010;		//	群不存在

	public static final int ERR_LIVE_NO_AV_ROOM_ID	= 20001;		//	申请AV房间号失败
	public static final int ERR_ENTER_ROOM			= 20002;		//	没有主播
	/**
	 * Shares the value 20002 with `ERR_ENTER_ROOM`, so both map to the same message.
	 */
	public static final int ERR_USER_NO_LIVE		= 20002;		//	没有在直播
	
	public static final int ERR_INVALID_GROUP_ID	= 10015;		//	群 ID 无效
	
	public static final int ERR_TLS_CHECK_SIGNATURE = 70013;	    //   验证票据错误
	public static final int ERR_SERVER				= 90000;		//	服务器内部错误

	
	
	/**
	 * Logs the code, picks a fixed message for the mapped codes and otherwise keeps "code:N", then
	 * appends dashes and the code. For example, 404 gives "code:404---------404", and codes such
	 * as 10005 or 700 also fall to the default.
	 */
	public static String validateErrorCode(int code){
		SxbLog.e("HttpErrorCode",""+code) ;
		String message = "code:"+code;
		switch (code) {
		case ERR_INVALID_REQ:
			message = "不合理的请求";
			break;
		case ERR_REQ_JSON:
			message = "请求 JSON 错误";
			break;
		case ERR_REQ_DATA:
			message = "错误的数据";
			break;
		case ERR_GROUP_NOT_EXIST:
			message = "直播已经结束...";
			break;
		case ERR_INVALID_GROUP_ID:
			message = "直播已经结束...";
			break;

		case ERR_LIVE_NO_AV_ROOM_ID:
			message = "用户没有av房间ID";
			break;
		case ERR_ENTER_ROOM:
			message = "用户没有在直播";
			break;
		case ERR_TLS_CHECK_SIGNATURE:
			message = "签名错误，请重试...";
			break;
		case ERR_SERVER:
			message = "服务器内部错误";
			break;
		}
		return message+"---------"+code;
	}
}
