/*
 * Builds a comment-list request whose URL is HOST plus a fixed path; setParams adds the url and
 * lastId parameters to it.
 */
package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CommentListReq extends BaseUrlRequest
{
	public CommentListReq(int method, IVolleyResponse response)
	{
		super(method, response);
	}
	private String URL = HOST + "comment/comment.list.groovy";
	
	@Override
	public String getUrl() {
		return URL;
	}

    public void setParams(String url , long lastId){
        addParams("url",url);
        // The long is sent as decimal text, so 42 becomes "42".
        addParams("lastId",String.valueOf(lastId));
    }


}
