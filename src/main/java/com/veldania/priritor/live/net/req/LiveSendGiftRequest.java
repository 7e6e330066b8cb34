/*
 * Builds and parses the gift-payment call: setParams fills plain form fields plus an encData
 * field, and doParse turns the reply body into a LiveGiftRewordStatus. setParams reads one
 * millisecond timestamp and hands it to getEncData. As a result, the serialNumber field and the
 * oprateclientid inside encData carry the same text: that timestamp followed by userId.
 */
package com.veldania.priritor.live.net.req;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.HostInfocharmCount;
import com.veldania.priritor.live.model.UserInfosybCount;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveGiftRewordStatus;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.RSAUtils;

import org.json.JSONObject;

public class LiveSendGiftRequest extends BaseRequst {
	public LiveSendGiftRequest(int reqId, IRequst listener) {
		super(reqId, listener);
	}

	@Override
	public String getUrl() {
		return  "live/union.gift.payment.groovy";
	}

	public void setParams(String userId, String toUserId, String roomId, String liveId, String scene_id, String logintoken, String giftId, int giftCount, GiftInfo giftInfo) {
		addParams("giftId",giftId);
		addParams("userId",userId);
		addParams("nickname", LiveServicesHelper.getNickName());
		addParams("toUserId",toUserId);
		addParams("toUserName",roomId);
		addParams("liveId",liveId);
		addParams("giftCount",giftCount);
		addParams("opId",LiveServicesHelper.getUserOpId());
		addParams("openId",LiveServicesHelper.getUserOpenId());
		addParams("giftInfo",gson.toJson(giftInfo));

		// Read once so serialNumber and the encrypted payload share it; a timestamp of 1000 with
		// userId "u7" gives "1000u7" in both places.
		long serialNumber = System.currentTimeMillis();
		addParams("serialNumber",serialNumber + userId);
		addParams("encData",getEncData(userId,toUserId, liveId,logintoken,giftId,giftCount,serialNumber));
	}
	@Override
	public BaseResponse doParse(String json) throws Exception {
		// anchorInfo and userInfo are read as JSON objects, while giftInfo is read in two passes.
		// status goes through gson as an Integer, so a body without it gives null.
		BaseResponse response = super.doParse(json);
		JsonObject body = response.json.getAsJsonObject("body");

		HostInfocharmCount hostinfo = gson.fromJson(body.getAsJsonObject("anchorInfo"),HostInfocharmCount.class);
		UserInfosybCount userinfo = gson.fromJson(body.getAsJsonObject("userInfo"),UserInfosybCount.class);
		// giftInfo comes back as a string that holds JSON, so it is first read as a String and
		// then parsed again into GiftInfo.
		String json1 = gson.fromJson(body.get("giftInfo"),String.class);
		GiftInfo giftinfo = gson.fromJson(json1,GiftInfo.class);
		Integer status = gson.fromJson(body.get("status"),Integer.class);

		// A new LiveGiftRewordStatus is returned in place of the base response and carries only
		// the four values read above.
		LiveGiftRewordStatus giftRewardStatus = new LiveGiftRewordStatus(null);
		giftRewardStatus.setStatus(status);
		giftRewardStatus.setGiftInfo(giftinfo);
		giftRewardStatus.setAnchorInfo(hostinfo);
		giftRewardStatus.setUserInfo(userinfo);
		return giftRewardStatus;
	}

	/**
	 * Puts the gift details in an inner JSON object and stores its text as the data field of an
	 * outer object with the account ids and encryptiontype "js". The outer text is then encrypted
	 * with the user's private key through RSAUtils.privateEncrypt. Any exception is printed and an
	 * empty string is returned, so encData is then sent empty.
	 */
	public String getEncData(String strUserId, String strToUserId, String strLiveId, String strLoginToken,
							 String strGiftId, int iGiftCount, long serialnumber) {
		try {
			JSONObject json = new JSONObject();
			// Same value as the serialNumber field sent by setParams.
			json.put("oprateclientid", serialnumber + strUserId);
			json.put("senduserid", strUserId);
			json.put("receiveuserid", strToUserId);
			json.put("liveid", strLiveId);
			json.put("giftid", strGiftId);
			json.put("giftnum", iGiftCount);
			json.put("logintoken", strLoginToken);
			json.put("usernickname", LiveServicesHelper.getNickName());
			json.put("userimage", LiveServicesHelper.getUserImage());
			json.put("appId", LiveServicesHelper.getAppid());

            JSONObject jsons = new JSONObject();
            jsons.put("openid", LiveServicesHelper.getUserOpenId());
            jsons.put("opid", LiveServicesHelper.getUserOpId());
            jsons.put("appid", LiveServicesHelper.getAppid());
            jsons.put("encryptiontype", "js");
            // data holds the inner object as a string, not as a nested object.
            jsons.put("data",json.toString());
            String signature = RSAUtils.privateEncrypt(jsons.toString(),LiveServicesHelper.getUserPrivate_key());

            return signature;
		}  catch (Exception e) {

			e.printStackTrace();
		}
		return "";
	}

}
