package com.veldania.priritor.video;

import com.veldania.priritor.net.detail.DougouNewCommentListRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * The comment list of a video page: the same request (and, for id 40018, the same
 * normal/hot split result) as {@link DougouNewCommentListRequest}.
 */
public class NewCommentListRequest extends DougouNewCommentListRequest {

    public NewCommentListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }
}
