/*
 * Sends three red-packet requests (feature switch, sending and payment password check), each
 * carrying the app's English name, and routes the replies by request id to an IRedPacketView.
 * Success bodies are parsed with Gson into model objects or, for sending, read as a JSON object
 * for the packet id. Every HTTP error, whatever the request, reaches the view as
 * getSwitchFeatureFail.
 */
package com.priritor.special.presenters;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.interfaceviews.IRedPacketView;
import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;
import com.priritor.special.net.RedPacketCheckPswRequest;
import com.priritor.special.net.RedPacketSendRequest;
import com.priritor.special.net.RedPacketTypeRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketSendPresenter implements IVolleyResponse {
	private Context mContext;
	
	private IRedPacketView mIRedPacketView;
	
	public RedPacketSendPresenter(Context context,IRedPacketView iRedPacketView) {
		this.mContext = context;
		this.mIRedPacketView = iRedPacketView;
	}

	/**
	 * 获取红包功能开关
	 */
	public void getRedPacketTypeFeature() {
		RedPacketTypeRequest.send(this, mContext.getResources().getString(R.string.app_en_name),SYUserManager.getInstance().getUserId());
	}
	
	/**
	 * 发送红包
	 * @param amount 金额
	 * @param count 数量
	 * @param redPacketType 类型
	 * @param message 祝福语
	 * @param toUserId
	 * @param toUserName
	 * @param payPwd
	 */
	public void sendRedPacket(String amount, String count, String redPacketType , String message, String toUserId, String toUserName, String payPwd) {
		// The sender is the logged-in user's id. Amount and count are passed on as strings,
		// unchanged.
		RedPacketSendRequest.send(this, mContext.getResources().getString(R.string.app_en_name),SYUserManager.getInstance().getUserId(), amount, count, redPacketType, message, toUserId, toUserName, payPwd);
	}


	/**
	 * 校验支付密码
	 * @param redPacketId
	 * @param payPsw
	 */
	public void checkPayPsw(String redPacketId, String payPsw) {
		RedPacketCheckPswRequest.send(this, mContext.getResources().getString(R.string.app_en_name), redPacketId, payPsw);
		
	}
	
	@Override
	public void onHttpStart(IRequest request) {
		
	}

	@Override
	public void onHttpResponse(IRequest request) {
		// 取到请求得到的响应
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		// The body is read once before the switch. In every case a null body means the view gets
		// no callback.
		JsonObject body = response.getBody();
		Log.d("1111111","onHttpResponse body:"+body);
		switch (request.getmId()) {
			case 38004:{//功能开关
				if(body != null){
					RedPacketTypeInfo redPacketTypeInfo = new Gson().fromJson(body.toString(), RedPacketTypeInfo.class);
					mIRedPacketView.getSwitchFeatureSuccess(redPacketTypeInfo);
				}
				break;
			}
			case 38001:{//发红包
				if(body != null){
					try {
						JSONObject jsonObject = new JSONObject(body.toString());
						// getString throws when "open_id" is absent. The exception is logged and
						// reported to the view as a failure.
						String redPacketId = jsonObject.getString("open_id");//红包Id
						mIRedPacketView.sendRedPacketSuccess(redPacketId);
					} catch (JSONException e) {
						e.printStackTrace();
						// A JSON failure is reported through the same view method as HTTP errors.
						mIRedPacketView.getSwitchFeatureFail(request);
					}
				}
				break;
			}
			case 38002:{//支付
				if(body != null){
					// The 38002 reply is parsed as RedPacketPayInfo and handed to checkPaySuccess.
					RedPacketPayInfo redPacketTypeInfo = new Gson().fromJson(body.toString(), RedPacketPayInfo.class);
					mIRedPacketView.checkPaySuccess(redPacketTypeInfo);
				}
				break;
			}
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		Log.d("1111111","RedPacketPresenter onHttpError:");
		// There is no id check, so a failed type, send or password request all land in the same
		// view method.
		mIRedPacketView.getSwitchFeatureFail(request);
	}
}
