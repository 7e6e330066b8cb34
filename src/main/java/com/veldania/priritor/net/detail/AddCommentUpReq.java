package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 评论/内容点赞: the same operation and params as {@link DougouAddCommentUpReq}, for news and videos.
 */
public class AddCommentUpReq extends DougouAddCommentUpReq {

    public AddCommentUpReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return url + "interest/interest.comment.dogood.groovy";
    }
}
