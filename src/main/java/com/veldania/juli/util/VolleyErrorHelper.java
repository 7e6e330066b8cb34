package com.veldania.juli.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a volley error into a message a user can read.
 */
public class VolleyErrorHelper {

	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return "网络请求超时，请稍后重试";
		} else if (error instanceof ServerError || error instanceof AuthFailureError) {
			VolleyError volleyError = (VolleyError) error;
			if (volleyError.networkResponse != null) {
				return "服务器错误(" + volleyError.networkResponse.statusCode + ")";
			}
			return "服务器错误";
		} else if (error instanceof NoConnectionError || error instanceof NetworkError) {
			return "网络不可用，请检查网络设置";
		} else if (error instanceof VolleyError && ((VolleyError) error).getMessage() != null) {
			return ((VolleyError) error).getMessage();
		}
		return "未知错误";
	}
}
