/*
 * Builds a payment order for gifts sent in a live room. Each setParams overload adds the plain
 * order fields, the user's opId and openId from LiveServicesHelper, and a clientOprateOrder made
 * from the current time and the user id. It also adds gm_c, produced by getGmcData, which wraps
 * the same order fields in a JSON envelope and RSA-encrypts it with the user's private key.
 * doParse returns the base parse unchanged.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.RSAUtils;

import org.json.JSONObject;

public class LivePayliveRequest extends BaseRequst {

	public LivePayliveRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	@Override
	public String getUrl() {
		return "live/payorder.groovy";
	}

	/**
	 * Foreshow variant: the foreshowId argument is sent under the liveTitle key, liveType inside
	 * gm_c is fixed at 0, and the caller's inviter is passed through.
	 */
	public void setParams(String userName, String giftName, String giftPrice,
			String giftNum, String liveId, String foreshowId, String userId,
			String inviter, String appAccount) {
		addParams("userName", userName);
		addParams("giftName", giftName);
		addParams("giftPrice", giftPrice);
		addParams("giftNum", giftNum);
		addParams("liveId", liveId);
		addParams("liveTitle", foreshowId);
		addParams("userId", userId);
		addParams("inviter", inviter);
		addParams("opId", LiveServicesHelper.getUserOpId());
		addParams("openId", LiveServicesHelper.getUserOpenId());
        // One timestamp feeds both clientOprateOrder and gm_c, so the plain and encrypted order
        // ids agree. For example, time 1000 and user u1 give "1000u1" in both.
        long clientOprateTime = System.currentTimeMillis();
		addParams("clientOprateOrder",
				String.valueOf(clientOprateTime) + userId);
		addParams("gm_c", getGmcData(userName, giftName, giftPrice, giftNum,
				liveId, foreshowId, 0, userId, inviter, clientOprateTime, appAccount));
	}

	/**
	 * Live variant: it sends liveType and isSale as plain parameters and an empty inviter, and
	 * passes the real liveType into gm_c. isSale is not placed inside gm_c.
	 */
	public void setParams(String userName, String giftName, String giftPrice,
			String giftNum, String liveId, String liveTitle, String userId,
			int liveType, int isSale, String appAccount) {
		addParams("userId", userId);
		addParams("userName", userName);
		addParams("giftName", giftName);
		addParams("giftPrice", giftPrice);
		addParams("giftNum", giftNum);
		addParams("liveId", liveId);
		addParams("liveTitle", liveTitle);
		addParams("liveType", liveType);
		addParams("isSale",isSale);
		addParams("inviter", "");
		addParams("opId", LiveServicesHelper.getUserOpId());
		addParams("openId", LiveServicesHelper.getUserOpenId());
        long clientOprateTime = System.currentTimeMillis();
		addParams("clientOprateOrder",
				String.valueOf(clientOprateTime) + userId);
		addParams(
				"gm_c",
				getGmcData(userName, giftName, giftPrice, giftNum, liveId,
						liveTitle, liveType, userId, "", clientOprateTime, appAccount));
	}

	@Override
	public BaseResponse doParse(String responseString) throws Exception {
		BaseResponse baseResponse = super.doParse(responseString);
		return baseResponse;
	}

	/**
	 * 订单数据用用户私钥RSA加密，出错时返回空串
	 */
	public String getGmcData(String userName, String giftName,
			String giftPrice, String giftNum, String liveId,
			String foreshowId, int liveType, String userId, String inviter,
			long clientOprateTime, String appAccount) {

		try {
			// The order fields mirror the plain parameters, with the app id and appAccount added,
			// so the server receives them both in clear text and encrypted.
			JSONObject data = new JSONObject();
			data.put("clientOprateOrder",
					String.valueOf(clientOprateTime) + userId);
			data.put("userId", userId);
			data.put("userName", userName);
			data.put("giftName", giftName);
			data.put("giftPrice", giftPrice);
			data.put("giftNum", giftNum);
			data.put("liveId", liveId);
			data.put("liveTitle", foreshowId);
			data.put("liveType", liveType);
			data.put("inviter", inviter);
			data.put("appAccount", appAccount);
			data.put("appId", LiveServicesHelper.getAppid());

			// The outer envelope carries the identity fields, and it holds the order JSON as a
			// string under data, so data is nested text rather than a nested object.
			JSONObject gmc = new JSONObject();
			gmc.put("openid", LiveServicesHelper.getUserOpenId());
			gmc.put("opid", LiveServicesHelper.getUserOpId());
			gmc.put("appid", LiveServicesHelper.getAppid());
			gmc.put("encryptiontype", "js");
			gmc.put("data", data.toString());

			// The encrypted text is returned as is. Whatever comes back, including the empty
			// string on failure, is added as gm_c by setParams.
			String privateEncrypt = RSAUtils.privateEncrypt(gmc.toString(),
					LiveServicesHelper.getUserPrivate_key());
			return privateEncrypt;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
