/*
 * Holds a subscribed srp's keyword, srpId and image, with accessors in the field-named and
 * name_$eq(..) form.
 */
package com.veldania.priritor.module;

/**
 * One subscribed srp: its keyword, id and image.
 */
public class SubscribeItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private String srpId;
    private String image;

    public SubscribeItem() {
    }

    /**
     * This constructor leaves image null until image_$eq is called.
     */
    public SubscribeItem(String keyword, String srpId) {
        this.keyword = keyword;
        this.srpId = srpId;
    }

    public String keyword() { return keyword; }
    public void keyword_$eq(String keyword) { this.keyword = keyword; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String srpId) { this.srpId = srpId; }
    public String image() { return image; }
    public void image_$eq(String image) { this.image = image; }
}
