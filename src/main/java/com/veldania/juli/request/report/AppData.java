package com.veldania.juli.request.report;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.juli.application.JuliInit;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.manager.RequestManager;
import com.veldania.juli.util.TelephonyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what happens to the app and its adverts (open, close, show, click, download) to the ad
 * server, and holds the image loader the adverts are drawn with. init must run first.
 */
public class AppData {

	public static ImageLoader imgloader = ImageLoader.getInstance();
	public static DisplayImageOptions options;

	private static AppData instance;

	private final Context context;

	private AppData(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new AppData(context);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static AppData getInstance() {
		if (instance == null) {
			throw new IllegalStateException("AppData Not initialized");
		}
		return instance;
	}

	public void setOpenAppData() {
		report(UrlConfig.OPEN_APP, baseParams());
	}

	public void setCloseAppData() {
		report(UrlConfig.CLOSE_APP, baseParams());
	}

	/** Reports the place an advert was acted on: position, page, keyword, viewer and article. */
	public void setYDYData(MonitorParams params) {
		if (params == null) {
			return;
		}
		Map<String, String> map = baseParams();
		map.put("adposition", String.valueOf(params.getAdposition()));
		map.put("srpid", value(params.getKey_id()));
		map.put("keyword", value(params.getKeyword()));
		map.put("guest_id", value(params.getGuest_id()));
		map.put("article_id", value(params.getArticle_id()));
		map.put("pfappname", value(params.getPfAppName()));
		map.put("ad_platform", String.valueOf(params.getPlatform()));
		report(UrlConfig.MONITOR_DATA, map);
	}

	public void setAdShowData(AdvertBean advertBean, int adType) {
		report(UrlConfig.AD_SHOW, advertParams(advertBean, adType));
	}

	public void setAdClickData(AdvertBean advertBean, int adType) {
		report(UrlConfig.AD_CLICK, advertParams(advertBean, adType));
	}

	public void setAdDownloadData(AdvertBean advertBean, int adType) {
		report(UrlConfig.AD_DOWNLOAD, advertParams(advertBean, adType));
	}

	private Map<String, String> advertParams(AdvertBean advertBean, int adType) {
		Map<String, String> map = baseParams();
		map.put("ad_id", value(advertBean.getAd_id()));
		map.put("ad_type", String.valueOf(adType));
		return map;
	}

	private Map<String, String> baseParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", value(JuliInit.appId));
		map.put("platform", String.valueOf(JuliInit.platform));
		map.put("imei", TelephonyInfo.getImei());
		map.put("package", context.getPackageName());
		map.put("time", String.valueOf(System.currentTimeMillis()));
		return map;
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	/** Sends the report; its answer and any error are not used. */
	private void report(String url, final Map<String, String> params) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		RequestManager.addToRequestQueue(request, context);
	}
}
