/*
 * Posts a comment on a page or post. setParams fills the text, voice, images and the main item's
 * title, images, description, date and source. setCommentId adds the comment being replied to when
 * there is one. The request itself goes out through the base class.
 */
package com.veldania.priritor.net.detail;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.net.URLEncoder;

/**
 * 发表评论 on a post or page, with its images (as a JSON array) and the main item it belongs to.
 */
public class CommentDetailReq extends BaseUrlRequest {

    /**
     * Built on the getNewPririTorCloudHost base rather than HOST.
     */
    private final String URL = getNewPririTorCloudHost() + "interest/interest.comment.add.groovy";

    public CommentDetailReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /** The comment this one replies to. */
    public void setCommentId(String commentId) {
        // Optional; without this call no comment_id key is sent.
        addParams("comment_id", commentId);
    }

    public void setParams(String token, String url, String content, String voice, String images, int voiceLength,
                          int operType, String srpId, String srpWord, int type, String mainTitle, String mainImages,
                          String mainDescription, String mainDate, String mainSource, boolean anonymous) {
        addParams("token", token);
        addParams("url", url);
        addParams("content", content);
        addParams("voice", voice);
        addParams("images", images);
        addParams("voiceLength", "" + voiceLength);
        // operType travels under the key "operflag".
        addParams("operflag", "" + operType);
        addParams("srpid", srpId);
        addParams("srpword", srpWord);
        addParams("type", "" + type);
        // The title is URL-encoded and null becomes "", e.g. "a b" is sent as "a+b". If encoding
        // throws, main_title is left out and the trace is printed.
        try {
            addParams("main_title", URLEncoder.encode(mainTitle == null ? "" : mainTitle, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("main_images", mainImages);
        addParams("main_decsription", mainDescription);
        addParams("main_date", mainDate);
        addParams("main_source", mainSource);
        // The flag goes out as "1" for anonymous and "0" otherwise.
        addParams("isAnonymous", anonymous ? "1" : "0");
    }
}
