/*
 * Collects or uncollects a foreshow for the current user. The class defines COLLECTION = 1 and
 * DIS_COLLECTION = 2 as values for type, and the base class parses the reply.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveCollectionReq extends BaseRequst {
	public static final int COLLECTION = 1;
	public static final int DIS_COLLECTION = 2;
	public String url="live/pgc/live.collection.groovy";
	public LiveCollectionReq(int requestCode, IRequst requst) {
		super(requestCode, requst);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setParams(String liveId,int type) {
		// userId is read from LiveServicesHelper rather than passed in.
		addParams("userId",LiveServicesHelper.getUserId());
		addParams("foreshowId",liveId);
		addParams("type",type);
	}

}
