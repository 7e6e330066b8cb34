/*
 * Asks for the counts of likes, dislikes and comments on the page at a url, sending the user's
 * token and that url to the news count path on the getNewPririTorCloudHost base.
 */
package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取点赞、踩、评论等的数量 of the page at url.
 */
public class NewsCountReq extends BaseUrlRequest {

    private final String URL = getNewPririTorCloudHost() + "interest/news.count.groovy";

    public NewsCountReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String token, String url) {
        addParams("token", token);
        // The url is added as given, with no encoding step.
        addParams("url", url);
    }
}
