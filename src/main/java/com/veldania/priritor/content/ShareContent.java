package com.veldania.priritor.content;

import android.graphics.Bitmap;

/**
 * What a share sends: title, link, thumbnail bitmap, description text and the picture's url, plus
 * the kind of thing shared and the link the share is counted under.
 */
public class ShareContent {

    public static final int SHARE_SHORT_VIDEO = 1;

    private String title;
    private String url;
    private Bitmap image;
    private String content;
    private String picUrl;
    private int shareType;
    private String sharePointUrl;

    public ShareContent(String title, String url, Bitmap image, String content, String picUrl) {
        this.title = title;
        this.url = url;
        this.image = image;
        this.content = content;
        this.picUrl = picUrl;
    }

    public String getTitle() { return title; }

    public String getUrl() { return url; }

    public String getPicUrl() { return picUrl; }

    public void setShareType(int shareType) { this.shareType = shareType; }

    public void setSharePointUrl(String sharePointUrl) { this.sharePointUrl = sharePointUrl; }
}
