/*
 * Serializable holder for a business banner: a list of carousel images of an outside bean type,
 * and a list of NoticesBean, each a title with a url. Both lists stay null until they are set, so
 * readers must check them before iterating.
 */
package com.veldania.priritor.module;

/**
 * The banner of a business home: its image and notices.
 */
public class BusinessBannerData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<NoticesBean> notices;
    private java.util.List<com.priritor.business.models.BusinessCarouseImageBean> img;

    public java.util.List<NoticesBean> getNotices() { return notices; }
    public void setNotices(java.util.List<NoticesBean> notices) { this.notices = notices; }
    public java.util.List<com.priritor.business.models.BusinessCarouseImageBean> getImg() { return img; }
    public void setImg(java.util.List<com.priritor.business.models.BusinessCarouseImageBean> img) { this.img = img; }
    /**
     * One notice.
     */
    public static class NoticesBean implements java.io.Serializable {

        /**
         * The nested bean declares its own version id because it is serialized along with the
         * outer list.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        private String url;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }

}
