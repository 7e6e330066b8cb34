/*
 * Asks the API_URL endpoint for the mobile number tied to a given id. The static send builds the
 * request, fills it through setParams and only then passes it to the shared CMainHttp instance, so
 * the call name and encoded arguments are in place before dispatch.
 */
package com.veldania.priritor.net.pay;

import com.veldania.priritor.net.EntBaseRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.HashMap;
import java.util.Map;

public class EntGetMobileNoRequest extends EntBaseRequest {

	public static final String MOBILENO = "user.getMobile";

	public EntGetMobileNoRequest(int method, IVolleyResponse response) {
		super(method, response);
	}

	@Override
	public String getUrl() {
		return API_URL;
	}

	@Override
	public int getMethod() {
		return 0;
	}

	public void setParams(long id) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", id);
		addParams("m", MOBILENO);
		// The id map is encoded into a single value, and any line breaks in that encoded text are
		// removed before it is sent as p.
		addParams("p", encodeParams(m).replace("\n", ""));
	}

	public static void send(int method, IVolleyResponse mListener, long id) {
		EntGetMobileNoRequest request = new EntGetMobileNoRequest(method,
				mListener);
		request.setParams(id);
		CMainHttp.getInstance().doRequest(request);
	}
}
