/*
 * Asks the server whether a banner may be shown and gives the caller a banner view or null.
 * requestBannerView checks params, builds a query URL through buildUrl and getRequestData, and
 * sends it through ConnectUrl. A response with code 1 makes AdvertFactory build the view. Any
 * other code or a network error passes null to the callback, and the callback may itself be null.
 */
package com.veldania.juli.application;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldania.juli.advert.BannerView;
import com.veldania.juli.bean.AdSwitchInfo;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.factory.AdvertFactory;
import com.veldania.juli.request.ConnectUrl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BannerShow {
	public void requestBannerView(final Context context,
			final MonitorParams params,
			final BannerShowCallBack bannerShowCallBack) {
		// Rejected params return without ever calling the callback. Only empty strings are
		// rejected, so a null key id or keyword passes this check.
		if (params == null || "".equals(params.getKey_id())
				|| "".equals(params.getKeyword()))
			return;
		String url = buildUrl(params);
		ConnectUrl.getInstance().executeRequest(url, AdSwitchInfo.class,
				new Response.Listener<AdSwitchInfo>() {

					@Override
					public void onResponse(AdSwitchInfo response) {
						// Only code 1 produces a view, and every other code is treated as a
						// refusal.
						if (response.getCode() == 1) {
							if (bannerShowCallBack != null) {
								bannerShowCallBack
										.requestBannerViewCallBack(AdvertFactory
												.getInstance().getBannerView(
														context, params));
							}
						} else if (bannerShowCallBack != null) {
							bannerShowCallBack.requestBannerViewCallBack(null);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error passes null to the callback.
						error.getMessage();
						if (bannerShowCallBack != null) {
							bannerShowCallBack.requestBannerViewCallBack(null);
						}
					}
				});

	}

	public interface BannerShowCallBack {
		public void requestBannerViewCallBack(BannerView bannerView);
	}

	private String buildUrl(MonitorParams params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("keyword", params.getKeyword());
		map.put("pfappname", params.getPfAppName());
		map.put("srpid", params.getKey_id());
		map.put("adposition", String.valueOf(params.getAdposition()));
		StringBuffer buffer = getRequestData(map, "UTF-8");
		return buffer.toString();
	}

	/**
	 * Appends key=value pairs to HOST plus "async/adSwitch?", URL-encoding each value in enc. For
	 * example, keyword "a b" becomes "keyword=a+b". HashMap order is unspecified, null values
	 * become the text "null", and if encoding throws, the partial buffer is returned.
	 */
	public static StringBuffer getRequestData(Map<String, String> map,
			String enc) {
		StringBuffer stringBuffer = new StringBuffer(UrlConfig.HOST
				+ "async/adSwitch?");
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				stringBuffer.append(String.valueOf(entry.getKey()));
				stringBuffer.append("=");
				stringBuffer.append(URLEncoder.encode(String.valueOf(entry.getValue()), enc));
				stringBuffer.append("&");
			}
			// Drops the trailing "&". With an empty map it drops the "?" instead.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}
}
