package com.veldania.priritor.live.utils;

import android.content.Context;

import com.veldania.priritor.live.presenters.LiveServicesHelper;

/**
 * Picks service hosts by the environment code read from the app's string resource: 0 test, 1
 * pre-release, 2 online, 3 developer, 4 pre-release for SRP. Any other code gets the online host.
 */
public class UrlConfig {

	// 0 表示测试 1 表示预发布 2表示线上 3表示开发
	public static final int PRIRITOR_TEST = 0;
	public static final int PRIRITOR_PRE_ONLINE = 1;
	public static final int PRIRITOR_ONLINE = 2;
	public static final int PRIRITOR_DEVLOPER = 3;
	// 4 表示预发布支持srp的接口地址
	public static final int PRIRITOR_PRE_ONLINE_FOR_SRP = 4;
	public static final String URL_UPAIYUN = "http://images.example";

	public static String getLiveQRCode(Context context, String foreshowId,
			String liveId, String userId) {
		// The time parameter makes every generated link differ, even for the same foreshow, live
		// and user. Values are concatenated as they are, without URL encoding.
		return getPriritorUrl(context) + "payliveapp/H5Invitation_Ranking?foreshowId=" + foreshowId
				+ "&liveId=" + liveId + "&userid=" + userId + "&time="
				+ System.currentTimeMillis();
	}

	private static String getPriritorUrl(Context context) {
		// There is no case for PRIRITOR_PRE_ONLINE_FOR_SRP, so code 4 falls through to the online
		// host here.
		switch (getPriritorService(context)) {
		case PRIRITOR_TEST:
			return "http://mobile-test.example/";
		case PRIRITOR_PRE_ONLINE:
			return "http://mobile-preview.example/";
		case PRIRITOR_ONLINE:
			return "http://mobile.example/";
		case PRIRITOR_DEVLOPER:
			return "http://mobile-test.example/";
		}
		return "http://mobile.example/";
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
		return Integer.parseInt(env);
	}
	
	public static String getSdkVersionName(Context context) {
		return context.getResources().getString(
				context.getResources().getIdentifier("priritor_sdk_VersionName",
						"string", context.getPackageName()));
	}

	/** 查看直播中商品地址 **/
	public static String getLiveGoods(Context context) {
		// Pre-release and pre-release-for-SRP use the online shop host. Only test and developer
		// use the test shop host.
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return "http://shop-test.example/distribution/myshop/";
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return "http://shop.example/distribution/myshop/";
		case UrlConfig.PRIRITOR_ONLINE:
			return "http://shop.example/distribution/myshop/";
		case UrlConfig.PRIRITOR_DEVLOPER:
			return "http://shop-test.example/distribution/myshop/";
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return "http://shop.example/distribution/myshop/";
		}
		return "http://shop.example/distribution/myshop/";
	}

	/** 直播提现地址 **/
	public static String getPayLiveOrder(Context context) {
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return "http://shop-test.example/distribution/withdrawal/";
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return "http://shop.example/distribution/withdrawal/";
		case UrlConfig.PRIRITOR_ONLINE:
			return "http://shop.example/distribution/withdrawal/";
		case UrlConfig.PRIRITOR_DEVLOPER:
			return "http://shop-test.example/distribution/withdrawal/";
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return "http://shop.example/distribution/withdrawal/";
		}
		return "http://shop.example/distribution/withdrawal/";
	}
	
	/** 虚拟币相关业务地址 **/
	public static String getPriritorCoins(Context context) {
		switch (getPriritorService(context)) {
		case UrlConfig.PRIRITOR_TEST:
			return "https://coins-test.example/sybweb/";
		case UrlConfig.PRIRITOR_PRE_ONLINE:
			return "https://coins-preview.example/sybweb/";
		case UrlConfig.PRIRITOR_ONLINE:
			return "https://coins.example/sybweb/";
		case UrlConfig.PRIRITOR_DEVLOPER:
			return "https://coins-test.example/sybweb/";
		case UrlConfig.PRIRITOR_PRE_ONLINE_FOR_SRP:
			return "https://coins-preview.example/sybweb/";
		}
		return "https://coins.example/sybweb/";
	}

	/** 获取充值页面 **/
	public static String getRechargeUrl(Context context) {
		StringBuffer sb = new StringBuffer();
		// equals is called on getAppid(), so a null app id throws here.
		if(LiveServicesHelper.getAppid().equals("com.chaojihonglian")){
			// Every code except 0, including developer 3, gets the online partner wallet.
			if (getPriritorService(context) != 0) {
				return "http://partner.example/user/wallet";
			} else {
				return "http://partner-test.example/user/wallet";
			}
		}else{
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
	 * Codes 1 and 4 share the preview wallet host.
	 */
	private static String getRecharge(Context context) {
		switch (getPriritorService(context)) {
		case PRIRITOR_TEST:
			return "https://wallet-test.example/Wallet/index";
		case PRIRITOR_PRE_ONLINE:
			return "https://wallet-preview.example/Wallet/index";
		case PRIRITOR_PRE_ONLINE_FOR_SRP:
			return "https://wallet-preview.example/Wallet/index";
		case PRIRITOR_ONLINE:
			return "https://wallet.example/Wallet/index";
		case PRIRITOR_DEVLOPER:
			return "https://wallet-test.example/Wallet/index";
		}
		return "https://wallet.example/Wallet/index";
	}

}
