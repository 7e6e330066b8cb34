/*
 * Sends a blog id, a token and a string of interest ids to the priritor host's
 * interest/blog.share.groovy endpoint. The static send builds the request, sets these three
 * parameters and hands it to the shared CMainHttp instance.
 */
package com.veldania.priritor.net.share;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 分享帖子到兴趣圈
 */
public class SharePostToDigistRequest extends BaseUrlRequest {

    public SharePostToDigistRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        // Unlike the other requests here, the URL is rebuilt from getPriritorHost() on every call.
        return getPriritorHost() + "interest/blog.share.groovy";
    }

    public void setParams(long blogId,String token ,String interestIds) {
        // Joining the number with an empty string gives its decimal text, so 42 becomes "42".
        this.addParams("blog_id",blogId+"");
        this.addParams("token",token);
        this.addParams("interest_ids",interestIds);
    }

    public static void send(int method, IVolleyResponse response,long blogId,String token ,String interestIds) {
        SharePostToDigistRequest request = new SharePostToDigistRequest(method, response);
        request.setParams(blogId,token,interestIds);
        CMainHttp.getInstance().doRequest(request);
    }

}
