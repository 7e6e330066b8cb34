package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 删除评论 (or a post) by its id.
 */
public class MblogDelete2Req extends BaseUrlRequest {

    public String deleteUrl = HOST + "interest/comment.del.groovy";

    public MblogDelete2Req(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return deleteUrl;
    }

    /**
     * @param type     what id is: a comment (3) or a post
     * @param operType who deletes: 1 the author
     */
    public void setParams(String token, long id, int type, String srpId, String keyword, int operType) {
        addParams("token", token);
        addParams("id", "" + id);
        addParams("type", "" + type);
        addParams("srpId", srpId);
        addParams("keyword", keyword);
        addParams("operType", "" + operType);
    }
}
