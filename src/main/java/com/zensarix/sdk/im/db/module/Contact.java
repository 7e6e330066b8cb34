package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** IM friend (or a phone contact being invited). */
public class Contact implements Serializable {

    private Long id;
    private long chat_id;
    private String nick_name;
    private String comment_name;
    private String avatar;
    private String local_order;
    private String phone;
    /** Not stored. */
    private transient boolean select;
    /** Not stored. */
    private transient boolean showSelect;

    public Contact() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getComment_name() {
        return comment_name;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLocal_order() {
        return local_order;
    }

    public void setLocal_order(String local_order) {
        this.local_order = local_order;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    /** Index letter of this contact: the upper-cased first letter of its sort key, else "#". */
    public String getCatalog() {
        if (local_order == null || local_order.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(local_order.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

}
