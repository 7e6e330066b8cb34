/*
 * Requests the details of one red packet for the logged-in user name and passes the server's
 * answer to an IRedPacketReceiveView. Only request id 38005 is handled in either callback, and
 * replies for other ids are ignored.
 */
package com.priritor.special.presenters;

import android.content.Context;

import com.priritor.special.interfaceviews.IRedPacketReceiveView;
import com.priritor.special.net.RedPacketDetailRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class RedPacketReceivePresenter implements IVolleyResponse {
	private Context mContext;
	
	private IRedPacketReceiveView iRedPacketReceiveView;
	
	public RedPacketReceivePresenter(Context context,IRedPacketReceiveView iRedPacketReceiveView) {
		this.mContext = context;
		this.iRedPacketReceiveView = iRedPacketReceiveView;
	}

	/**
	 * 获取红包详情
	 * @param redPacketId
	 */
	public void getRpDetail(String redPacketId) {
		// The app's English name from resources is sent along with the packet id and the user's
		// name.
		RedPacketDetailRequest.send(this, mContext.getResources().getString(R.string.app_en_name),redPacketId, SYUserManager.getInstance().getUserName());
	}
	
	@Override
	public void onHttpStart(IRequest request) {
		
	}

	@Override
	public void onHttpResponse(IRequest request) {
		// 取到请求得到的响应
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		switch (request.getmId()) {
			case 38005: {
				// A null response ends here without notifying the view.
				if(response == null){
					return;
				}
				
				String message = response.getMessage();
				int code = response.getCode();
				iRedPacketReceiveView.checkStateSuccess(code, message);
				break;
			}
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		switch(request.getmId()){
			case 38005:{//红包详情
				// The view receives the error code from the Volley error, not a server message.
				int code = request.getVolleyError().getErrorCode();
				iRedPacketReceiveView.checkStateFail(code);
				break;
			}
		}
	}
}
