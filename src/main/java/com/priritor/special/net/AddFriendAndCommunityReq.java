/*
 * Builds the ZsorgCli/laxinInvite call on the clouding host, linking a user and a friend under an
 * org alias; callers must fill parameters with setParams before sending.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/** 
 * @Description: 云社区加好友和社区关系
 */
public class AddFriendAndCommunityReq extends BaseUrlRequest {

	public String url = getCloudingHost() + "ZsorgCli/laxinInvite";
	
	public AddFriendAndCommunityReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}

	@Override
	public String getUrl() {
		return url;
	}
	
	public void setParams(String org_alias, String userid, String friendid){
		addParams("org_alias", org_alias);
		addParams("userid", userid);
		addParams("friendid", friendid);
		// The user name comes from SYUserManager when setParams runs, so it reflects whoever is
		// signed in at that moment, not when the request was built.
		addParams("username", SYUserManager.getInstance().getUserName());
		addParams("recharge_os", "1");
	}

	@Override
	public int getMethod() {
		return 0;
	}

}
