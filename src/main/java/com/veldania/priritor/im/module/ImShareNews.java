package com.veldania.priritor.im.module;

/** A community article shared into a chat, with the community it comes from. */
public class ImShareNews extends ImShareWeb {
    private String communityName;
    private String orgAlias;
    private String source;
    private String shareOrgAlias;

    public ImShareNews() {
    }

    public ImShareNews(String communityName, String orgAlias, String title, String url, String icon, String source,
            String shareOrgAlias) {
        super(title, url, null, icon);
        this.communityName = communityName;
        this.orgAlias = orgAlias;
        this.source = source;
        this.shareOrgAlias = shareOrgAlias;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getOrgAlias() {
        return orgAlias;
    }

    public String getSource() {
        return source;
    }

    public String getShareOrgAlias() {
        return shareOrgAlias;
    }
}
