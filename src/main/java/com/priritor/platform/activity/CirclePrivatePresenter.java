/*
 * Checks whether the current user may stay on a circle's page. getRole sends a member-role request
 * (19011) and a subscription check (13007) together. Only the 19011 reply is acted on: with code
 * 200, role 0 and a private circle, the activity closes and the private circle card opens. Errors
 * and other replies leave the screen as it is.
 */
package com.priritor.platform.activity;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.circle.CircleGetMeberRoleRequest;
import com.veldania.priritor.net.sub.SubCheckRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

public class CirclePrivatePresenter implements IVolleyResponse {

	private Activity act;
	private long interest_id;
	private String interest_name;

	public CirclePrivatePresenter(Activity act, long interest_id, String interest_name) {
		this.act = act;
		this.interest_id = interest_id;
		this.interest_name = interest_name;
	}

	public void getRole() {
		// Role is looked up by the user's token and the circle id.
		CircleGetMeberRoleRequest.send(19011, this, SYUserManager.getInstance().getToken(), interest_id);
		SubCheckRequest request = new SubCheckRequest(13007, this);
		// The check is sent with the circle name, its id as text, and the type "srp".
		request.addParams(interest_name, interest_id + "", "srp");
		CMainHttp.getInstance().doRequest(request);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
		case 19011:
			HttpJsonResponse httpJsonResponse = (HttpJsonResponse) request.getResponse();
			getMemberRoleSuccess(httpJsonResponse);
			break;
		}
	}

	private void getMemberRoleSuccess(HttpJsonResponse response) {
		int code = response.getCode();
		if (code == 200) {
			JsonObject body = response.getBody();
			// The body must carry role and is_private; JsonObject.get returns null for a missing
			// key, and the call on it then throws.
			int role = body.get("role").getAsInt();
			boolean is_private = body.get("is_private").getAsBoolean();
			// 非成员访问私密圈时跳转到私密圈名片
			if (role == 0 && is_private) {
				// finish only takes effect once this call returns, so act can still start the card
				// screen on the next line.
				act.finish();
				IntentUtil.gotoSecretCricleCard(act, interest_id, 0);
			}
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		switch (request.getmId()) {
		case 19011:

			break;
		}
	}

	@Override
	public void onHttpStart(IRequest request) {

	}
}
