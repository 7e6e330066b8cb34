/*
 * Fetches whether the person center uses the shangmai style and keeps the result in a static field
 * and in SYSharedPreferences. getData sends the request. A response with the matching code stores
 * body "is_shangmai", and a matching error falls back to the saved value or 0. isShangmaiStyle
 * reads only the static field.
 */
package com.priritor.business.presenters;

import com.google.gson.JsonObject;
import com.priritor.business.net.GetPersonCenterStyleReq;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

public class GetPersonCenterStylePresenter implements IVolleyResponse {
	private  static final int PERSON_CENTER_STYLE_REQUEST_CODE = 35011;
	public  static final String	PERSON_CENTER_STYLE = "person_center_style";
	/**
	 * -1 means not yet loaded. The field is shared by all instances, so isShangmaiStyle returns
	 * false until some response or error sets it to 1.
	 */
	private static int mIs_shangmai = -1;

	private final SYSharedPreferences mSYSharedPreferences;
	
    public GetPersonCenterStylePresenter() {
    	mSYSharedPreferences = SYSharedPreferences.getInstance();
	}

	public void getData() {
    	GetPersonCenterStyleReq request = new GetPersonCenterStyleReq(PERSON_CENTER_STYLE_REQUEST_CODE, this);
    	request.setParam();
        CMainHttp.getInstance().doRequest(request);
    }
	
	public static boolean isShangmaiStyle() {
		return mIs_shangmai == 1;
	}
	
    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
    	HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
    	JsonObject body = response.getBody();
    	int requestCode = request.getmId();
    	// Only answers to this presenter's own request code change the stored style.
    	if (requestCode != PERSON_CENTER_STYLE_REQUEST_CODE) {
    		return ;
    	}
    	mIs_shangmai = body.get("is_shangmai").getAsInt();
    	mSYSharedPreferences.putInt(PERSON_CENTER_STYLE, mIs_shangmai);
    }

    @Override
    public void onHttpError(IRequest request) {
    	int requestCode = request.getmId();
    	if (requestCode != PERSON_CENTER_STYLE_REQUEST_CODE) {
    		return ;
    	}
    	// Keeps the last saved style; with nothing saved, 0 is used, which isShangmaiStyle reads
    	// as false.
    	mIs_shangmai = mSYSharedPreferences.getInt(PERSON_CENTER_STYLE, 0);
    }
}
