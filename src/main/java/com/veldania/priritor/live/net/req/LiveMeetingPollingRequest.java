/*
 * Polls a pgc endpoint for one live id. It sets only the URL and the liveId parameter, and relies
 * on the inherited doParse for the reply.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;

public class LiveMeetingPollingRequest extends BaseRequst {

	public LiveMeetingPollingRequest(int requestCode, IRequst requestInf) {
		super(requestCode, requestInf);
	}

	public void setParams(String liveId) {

		addParams("liveId", liveId);
	}

	@Override
	public String getUrl() {
		return "live/pgc/live.pgc.xiaoyu.poll.groovy";
	}
}
