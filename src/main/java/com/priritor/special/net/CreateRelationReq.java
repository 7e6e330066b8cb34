/*
 * Records an invitation relationship via api/yunyueapi/establishRelation on the share-to-friend
 * host. The inviter and organisation data come from the InviteInfo, the current user's id and name
 * from SYUserManager, and both app names from resources.
 */
package com.priritor.special.net;

import android.content.Context;

import com.priritor.special.models.InviteInfo;
import com.zensarix.sdk.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class CreateRelationReq extends BaseUrlRequest {

	public String url = UrlConfig.getShareToFirend() + "api/yunyueapi/establishRelation";
	
	public CreateRelationReq(int id, IVolleyResponse pListener) {
		super(id, pListener);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * A Context is required only to read the two app-name strings, so it must not be null.
	 */
	public void setParams(Context context,InviteInfo inviteInfo){
		addParams("inviter_id", inviteInfo.getUserid());
		addParams("userid", SYUserManager.getInstance().getUserId());
		addParams("username", SYUserManager.getInstance().getUserName());
		addParams("s_id", inviteInfo.getSid());
		addParams("s_name", inviteInfo.getOrganization());
		// The two names come from different R classes: app_name from the SDK's resources and
		// app_en_name from the priritor resources.
		addParams("app_name", context.getResources().getString(R.string.app_name));
		addParams("pfappname", context.getResources().getString(com.veldania.priritor.R.string.app_en_name));
		addParams("platform", "7");
	}

	@Override
	public int getMethod() {
		return 0;
	}
}
