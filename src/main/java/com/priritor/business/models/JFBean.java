/*
 * Serializable holder of a server-sent pop-up: its text, image, bonus amount and where to jump
 * when tapped. Every field is a string with a plain getter and setter, so type codes and the
 * amount are never validated or converted here.
 */
package com.priritor.business.models;

import java.io.Serializable;

/**
 * A points (bonus) pop-up pushed by the server.
 */
public class JFBean implements Serializable {
    private String id;
    private String title;
    private String sub_title;
    private String img_url;
    /**
     * The amount is text. Parse it before any arithmetic, and expect null if the server left it
     * out.
     */
    private String bonuses_amount;
    /**
     * pop_type and pop_temp are opaque codes. This class gives them no meaning.
     */
    private String pop_type;
    private String pop_temp;
    /**
     * jump_type and jump_url are stored separately and never checked against each other. An empty
     * or null jump_url is kept as given.
     */
    private String jump_type;
    private String jump_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBonuses_amount() {
        return bonuses_amount;
    }

    public void setBonuses_amount(String bonuses_amount) {
        this.bonuses_amount = bonuses_amount;
    }

    public String getPop_type() {
        return pop_type;
    }

    public void setPop_type(String pop_type) {
        this.pop_type = pop_type;
    }

    public String getPop_temp() {
        return pop_temp;
    }

    public void setPop_temp(String pop_temp) {
        this.pop_temp = pop_temp;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
