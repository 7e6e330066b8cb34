/*
 * Request for agreeing to or refusing a join-group application. getUrl appends a fixed path to
 * getCloudingHost, isForceRefresh always returns true, and setParams adds the form values.
 */
package com.veldania.priritor.im.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 群名片申请/已同意/已拒绝 联系人的详情页面中点击同意/拒绝
 *
 */
public class ImGroupApplyDetailsReq extends BaseUrlRequest {
	
	public final static String MY_URL = "interface/add_member_audit";
	
	public ImGroupApplyDetailsReq(int method, IVolleyResponse listener) {
		super(method, listener);
	}
	
	@Override
	public String getUrl() {
		return getCloudingHost().concat(MY_URL);
	}
	
	@Override
	public boolean isForceRefresh () {
		return true;
	}
	public void setParams( String reqid,String op_uid,String status){
		/**
		 * reqid 申请加群唯一标示 必传
		 * op_uid 发送邀请人uuid 必传
		 * status 0 拒绝 申请入群， 1同意申请人加群 
		 * */

		addParams("reqid", reqid);
		addParams("op_uid", op_uid);
		// status is passed as given; per the note above, "0" refuses and "1" agrees.
		addParams("status", status);
	
	}
}
