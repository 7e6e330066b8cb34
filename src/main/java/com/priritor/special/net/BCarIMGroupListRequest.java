/*
 * Requests the IM group category list from Interface/getGroupInfo on the BCar host for a cid and a
 * numeric type. The static send method builds the request, sets its parameters and dispatches it
 * through CMainHttp in one call.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/** 
 * @Description: 获取云社区集团IM群分类列表
 */
public class BCarIMGroupListRequest extends BaseUrlRequest {

    public String url = getBCarHost() + "Interface/getGroupInfo";

    public BCarIMGroupListRequest(int id, IVolleyResponse pListener) {
        super(id, pListener);
    }
    public void setParams(String cid, int type) {
        addParams("cid", cid);
        // The int is turned into its decimal text, so type 3 is sent as "3".
        addParams("type",type+"");
    }
    @Override
    public String getUrl() {
        return this.url;
    }

	/**
	 * The caller chooses the request id, which lets several of these calls share one listener.
	 */
	public static void send(int id, IVolleyResponse pListener,String cid,int type){
		BCarIMGroupListRequest request = new BCarIMGroupListRequest(id, pListener);
		request.setParams(cid, type);
		CMainHttp.getInstance().doRequest(request);
	}
    @Override
    public int getMethod() {
        return 0;
    }
}
