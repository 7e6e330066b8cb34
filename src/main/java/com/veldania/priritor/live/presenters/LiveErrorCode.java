/*
 * Maps numeric live-service error codes to message text shown to the user. validateErrorCode swaps
 * the caller's text for a fixed message when it knows the code, logs the result and returns it.
 * For a code with no case it returns the caller's text unchanged.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.utils.SxbLog;

/**
 * 错误码
 */

public class LiveErrorCode {
    public static final int SUCCESS = 0;

    public static final int ERR_INVALID_REQ                 = 10001;    // 非法的请求参数
    public static final int ERR_SERVER                      = 90000;    // 代表服务器发生了内部错误


    public static final int ERR_USER_NO_LIVE                = 20002;
    public static final int ERR_LIVE_NO_AV_ROOM_ID          = 20001;
    public static final int ERR_WAIT_SERVER_RSP_TIMEOUT     = 6012;     // 等待服务器返回超时

    /**
     * ERR_GROUP_NOT_EXIST and ERR_INVALID_GROUP_ID share one message below.
     */
    public static final int ERR_GROUP_NOT_EXIST             = 10010;
    public static final int ERR_SIGNATRUE_FAILED            = 70009;    // 签名错误，请重试登录
    public static final int ERR_TLS_CHECK_SIGNATURE         = 70013;

    public static final int ERR_NOT_LOGGED_IN               = 6013;     // 没有登录
    /**
     * No case below handles this code, so it yields the caller's text as is.
     */
    public static final int ERR_ERR_SDK_NOT_LOGGED_IN       = 6014;
    public static final int ERR_SYSTEM_ERROR                = 10002;
    public static final int ERR_REQ_DATA                    = 10003;
    public static final int ERR_FORBIDDEN                   = 10007;
    public static final int ERR_INVALID_GROUP_ID            = 10015;
    public static final int ERR_TIME_OUT                    = 1005;

    
    private static final String TAG = LiveErrorCode.class.getName();

    /**
     * Returns null, with no log, when context is null or OKhttpHelper.showToast(context) returns
     * false. Otherwise it returns the mapped text, or group itself for codes without a case.
     */
    public static String validateErrorCode(Context context, String group, int error){
        if (context == null) return null;
        if (!OKhttpHelper.showToast(context)) return null;
        // Only ERR_NOT_LOGGED_IN reads a string resource; the other cases assign literal text.
        switch (error){
            case  ERR_NOT_LOGGED_IN:
                group = context.getString(R.string.error_not_login);
                break;
            case  ERR_INVALID_REQ:
                group = "不合理的请求";
                break;
            case  ERR_SERVER:
                group = "服务器内部错误";
                 break;

            case  ERR_LIVE_NO_AV_ROOM_ID:
                group = "用户没有av房间ID";
                break;

            case  ERR_USER_NO_LIVE:
                group = "用户没有在直播";
                break;
            case  ERR_GROUP_NOT_EXIST:
            case  ERR_INVALID_GROUP_ID:
                group = "直播已经结束...";
                break;
            case  ERR_SYSTEM_ERROR:
                group = "直播系统错误" ;
                break;
            // Uses the same ended-live text as the two group-id codes.
            case  ERR_REQ_DATA:
                group = "直播已经结束...";
                break;
            case  ERR_FORBIDDEN:
                group =  "进入房间被受限拒绝，或者直播已经结束....";
                 break;
            case  ERR_TIME_OUT:
                group = "连接超时";
                 break;
            case ERR_SIGNATRUE_FAILED:
            case  ERR_TLS_CHECK_SIGNATURE:
                group = "签名错误，请重试...";
                break;
            case  ERR_WAIT_SERVER_RSP_TIMEOUT:
                group  =" 等待服务器返回超时或网络异常";
                 break;
            default:break;
        }
        // The log runs for mapped and unmapped codes alike, once both null returns have been
        // passed.
        SxbLog.e(TAG, "validateErrorCode--error:" + group + ",code" + error);

        return group;
    };

}
