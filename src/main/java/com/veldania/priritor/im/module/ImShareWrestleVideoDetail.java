package com.veldania.priritor.im.module;

/**
 * The share card of a wrestling video detail page sent into a chat: the web share fields plus the video's id.
 */
public class ImShareWrestleVideoDetail extends ImShareWeb {

    private String videoId;

    public ImShareWrestleVideoDetail() {
    }

    /** appName stands in the card's description. */
    public ImShareWrestleVideoDetail(String appName, String title, String url, String icon, String videoId) {
        super(title, url, appName, icon);
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
