/*
 * Adds or removes an appointment for a foreshow. Each static helper builds a fresh request with
 * the given request code and IRequst, sets the foreshow id and an operType of "add" or "del", and
 * passes it straight to the OKhttpHelper singleton. Callers never set parameters or send the
 * request themselves.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.OKhttpHelper;

public class LiveAppointmentRequest extends BaseRequst {
	public LiveAppointmentRequest(int requestCode, IRequst requst) {
		super(requestCode,requst);
	}
	@Override
	public String getUrl() {
		return "live/appointment.edit.groovy";
	}
	public static void add(final Context context,int requestCode,IRequst requst,String foreshowId){
		LiveAppointmentRequest addrequst=new LiveAppointmentRequest(requestCode,requst);
		addrequst.addParams("foreshowId", foreshowId);
		addrequst.addParams("operType", "add");
		OKhttpHelper.getInstance().doRequest(context, addrequst);
	}
	public static void del(Context context,int requestCode,IRequst requst,String foreshowId){
		LiveAppointmentRequest addrequst=new LiveAppointmentRequest(requestCode,requst);
		addrequst.addParams("foreshowId", foreshowId);
		addrequst.addParams("operType", "del");
		OKhttpHelper.getInstance().doRequest(context, addrequst);
	}
}
