/*
 * Builds the per-environment web addresses used by the live module. Every getter first reads an
 * integer environment code through getPriritorService, which looks up the host package's
 * priritor_interface_env string resource on each call. It then switches on that code and passes a
 * path to server(), which puts the shared server prefix in front of it. Any code without a case
 * gets the production path. The recharge getter can also add user details taken from
 * LiveServicesHelper as query parameters.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;

import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class UrlConfig {

	// 0 表示测试 1 表示预发布 2表示线上 3表示开发
	public static final int PRIRITOR_TEST = 0;
	public static final int PRIRITOR_PRE_ONLINE = 1;
	public static final int PRIRITOR_ONLINE = 2;
	public static final int PRIRITOR_DEVLOPER = 3;
	// 4 表示预发布支持srp的接口地址
	public static final int PRIRITOR_PRE_ONLINE_FOR_SRP = 4;
	/**
	 * Set once when the class is initialised, so it keeps whatever server prefix existed at that
	 * moment.
	 */
	public static final String URL_UPAIYUN = server("images");

	/** Hosts come from the one server setting; each keeps its name as the path under it. */
	private static String server(String name) {
		return com.veldania.priritor.net.UrlConfig.getServer() + name;
	}

	/**
	 * Query values are appended exactly as given. The trailing time parameter is the current epoch
	 * milliseconds, so two calls almost never return the same URL.
	 */
	public static String getLiveQRCode(Context context, String foreshowId,
			String liveId, String userId) {
		return getPriritorUrl(context) + "payliveapp/H5Invitation_Ranking?foreshowId=" + foreshowId
				+ "&liveId=" + liveId + "&userid=" + userId + "&time="
				+ System.currentTimeMillis();
	}

	private static String getPriritorUrl(Context context) {
		// There is no case for PRIRITOR_PRE_ONLINE_FOR_SRP, so code 4 falls through to the online
		// host here.
		switch (getPriritorService(context)) {
		case PRIRITOR_TEST:
			return server("mobile-test/");
		case PRIRITOR_PRE_ONLINE:
			return server("mobile-preview/");
		case PRIRITOR_ONLINE:
			return server("mobile/");
		case PRIRITOR_DEVLOPER:
			return server("mobile-test/");
		}
		// Reached by code 4 and by any unknown code, such as 7, which all get the production
		// mobile path.
		return server("mobile/");
	}
	
	/**
	 * The resource priritor_interface_env must exist in the host package and hold an integer. A
	 * missing resource makes getString throw, and non-numeric text makes parseInt throw
	 * NumberFormatException.
	 */
	public static int getPriritorService(Context context) {
		String env = context.getResources().getString(
				context.getResources().getIdentifier("priritor_interface_env",
						"string", context.getPackageName()));
		// The text must be the bare digits: "2" selects online, while " 2" with a space makes
		// parseInt throw.
		return Integer.parseInt(env);
	}
	
	/**
	 * Uses the same resource lookup as getPriritorService, but the version text is returned
	 * unparsed.
	 */
	public static String getSdkVersionName(Context context) {
		return context.getResources().getString(
				context.getResources().getIdentifier("priritor_sdk_VersionName",
						"string", context.getPackageName()));
	}

	/** 查看直播中商品地址 **/
	public static String getLiveGoods(Context context) {
		// Only test (0) and developer (3) get shop-test. Pre-online, SRP and the fallback all
		// share the production shop path.
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return server("shop-test/distribution/myshop/");
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return server("shop/distribution/myshop/");
		case UrlConfig.PRIRITOR_ONLINE:
			return server("shop/distribution/myshop/");
		case UrlConfig.PRIRITOR_DEVLOPER:
			return server("shop-test/distribution/myshop/");
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return server("shop/distribution/myshop/");
		}
		return server("shop/distribution/myshop/");
	}

	/** 直播提现地址 **/
	public static String getPayLiveOrder(Context context) {
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return server("shop-test/distribution/withdrawal/");
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return server("shop/distribution/withdrawal/");
		case UrlConfig.PRIRITOR_ONLINE:
			return server("shop/distribution/withdrawal/");
		case UrlConfig.PRIRITOR_DEVLOPER:
			return server("shop-test/distribution/withdrawal/");
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return server("shop/distribution/withdrawal/");
		}
		return server("shop/distribution/withdrawal/");
	}
	
	/** 虚拟币相关业务地址 **/
	public static String getPriritorCoins(Context context) {
		// Unlike the shop paths, pre-online (1) and SRP (4) both map to coins-preview here.
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return server("coins-test/sybweb/");
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return server("coins-preview/sybweb/");
		case UrlConfig.PRIRITOR_ONLINE:
			return server("coins/sybweb/");
		case UrlConfig.PRIRITOR_DEVLOPER:
			return server("coins-test/sybweb/");
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return server("coins-preview/sybweb/");
		}
		return server("coins/sybweb/");
	}

	/** 获取充值页面 **/
	public static String getRechargeUrl(Context context) {
		StringBuffer sb = new StringBuffer();
		// For this one app ID the answer is a bare partner wallet path with no query parameters.
		// Every code except 0, including developer 3, gets the production partner path.
		if(LiveServicesHelper.getAppid().equals("com.chaojihonglian")){
			if (getPriritorService(context) != 0) {
				return server("partner/user/wallet");
			} else {
				return server("partner-test/user/wallet");
			}
		}else{
		// All other apps get the wallet index from getRecharge plus user ID, name, token and OS
		// type. The app ID is sent twice, as both pfAppName and appid.
		sb.append(getRecharge(context) + "?userid=" + LiveServicesHelper.getUserId())
				.append("&username=" + LiveServicesHelper.getUserName())
				.append("&pfAppName=" + LiveServicesHelper.getAppid())
				.append("&appid=" + LiveServicesHelper.getAppid())
				.append("&osType=Android")
				.append("&token=" + LiveServicesHelper.getUserToken());
		}
		return sb.toString();
	}
	
	/**
	 * Unlike getPriritorUrl, this switch covers SRP (4), which maps to wallet-preview.
	 */
	private static String getRecharge(Context context) {
		switch (getPriritorService(context)) {
		case PRIRITOR_TEST:
			return server("wallet-test/Wallet/index");
		case PRIRITOR_PRE_ONLINE:
			return server("wallet-preview/Wallet/index");
		case PRIRITOR_PRE_ONLINE_FOR_SRP:
			return server("wallet-preview/Wallet/index");
		case PRIRITOR_ONLINE:
			return server("wallet/Wallet/index");
		case PRIRITOR_DEVLOPER:
			return server("wallet-test/Wallet/index");
		}
		return server("wallet/Wallet/index");
	}

}
