/*
 * Sends a scanned bar code, alone or with an order id, and asks the server which upload page type
 * an order uses, then reports the results to a YunTongUploadView. Each request is built with a
 * numeric id and this presenter as its callback, then handed to the shared CMainHttp instance. The
 * id comes back on the request in onHttpResponse or onHttpError and picks which view method runs.
 * Both bar code uploads use id 37004, so they share one success path and one failure path.
 */
package com.priritor.special.presenters;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priritor.special.interfaceviews.YunTongUploadView;
import com.priritor.special.net.YunTongGetUploadTypeRequest;
import com.priritor.special.net.YunTongUploadBarCodeRequest;
import com.priritor.special.net.YunTongUploadBarCodeWithOrderIdRequest;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class YunTongUploadBarCodePresenter implements IVolleyResponse {

	private static final String TAG = YunTongUploadBarCodePresenter.class.getSimpleName();
	private Context mContext;

	private YunTongUploadView mYunTongUploadView;

	public YunTongUploadBarCodePresenter(Context context, YunTongUploadView view) {
		mContext = context;
		mYunTongUploadView = view;
	}

	/**
	 * The result does not come back as a return value: it arrives later through onHttpResponse or
	 * onHttpError under id 37004.
	 */
	public void sendBarCode(String barcode) {
		YunTongUploadBarCodeRequest request = new YunTongUploadBarCodeRequest(
				37004, this);
		request.setParams(barcode);
		CMainHttp.getInstance().doRequest(request);
	}
	
	public void sendBarCodeWithOrderid(String barcode,String orderid){
		YunTongUploadBarCodeWithOrderIdRequest request = new YunTongUploadBarCodeWithOrderIdRequest(
				37004, this);
		// setParams takes the order id first and the bar code second, the reverse of this method's
		// parameter order.
		request.setParams(orderid, barcode);
		CMainHttp.getInstance().doRequest(request);
	}

	public void getPageType(String order_id) {
		YunTongGetUploadTypeRequest request = new YunTongGetUploadTypeRequest(
				37005, this);
		request.setParams(order_id);
		CMainHttp.getInstance().doRequest(request);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		int itemId = request.getmId();
        switch (itemId) {
        case 37004: {
    		if(mYunTongUploadView!=null){
    			mYunTongUploadView.uploadPostSuccess();
    		}
        	break;
        }
        case 37005:{
			// The page type is read from the integer field invokeType of the JSON body and passed
			// straight to the view.
			HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
			JsonObject body = response.getBody();
			JsonElement invokeTypeEle = body.get("invokeType");
			int type = invokeTypeEle.getAsInt();
    		if (mYunTongUploadView != null) {
        		mYunTongUploadView.getUploadTypeSuccess(type);
			}
    		
        	break;
        }
        }
	}

	@Override
	public void onHttpError(IRequest request) {
        int itemId = request.getmId();
        switch (itemId) {
        
        case 37004: {
    		if(mYunTongUploadView!=null){
    			request.getVolleyError();
    			mYunTongUploadView.uploadPostFail("");
    		}
        	
        	break;
        }
        case 37005: {
        	request.getVolleyError();
    		mYunTongUploadView.getUploadTypeFail("");    		
        	break;
        }

        }
	}

	@Override
	public void onHttpStart(IRequest request) {
		
	}

}
