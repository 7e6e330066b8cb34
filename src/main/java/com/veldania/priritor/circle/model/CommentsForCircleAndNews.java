/*
 * Carries one comment as plain fields behind getters and setters, with its attached pictures and
 * its replies as lists of Reply objects. No field is checked or derived: ids stay 0, strings and
 * lists null until set. Being Serializable, it can be put into an Intent whole, as
 * UIHelper.douGouShowCommentNewPage does; that works only when the lists set here are serializable
 * implementations, and Reply itself is Serializable.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a post or a news page, with its replies.
 */
public class CommentsForCircleAndNews implements Serializable {

    /**
     * Kept at 1L; changing it makes copies serialized by the earlier class fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long comment_id;
    private long blog_id;
    private long user_id;
    private String nickname;
    private String image_url;
    private String content;
    private String create_time;
    /**
     * good_num is a String, not a number, so arithmetic on it needs parsing first; create_time
     * likewise stays text with no format fixed here.
     */
    private String good_num;
    private boolean has_praised;
    private int is_anonymity;
    private int is_current_comment;
    private int role;
    private int type;
    private String srp_id;
    /**
     * Both lists are kept by reference: the setter stores the caller's list and the getter hands
     * back that same object, so a caller that edits a returned list edits this comment.
     */
    private List<String> images;
    private List<Reply> replyList;

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public long getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(long blog_id) {
        this.blog_id = blog_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public boolean isHas_praised() {
        return has_praised;
    }

    public void setHas_praised(boolean has_praised) {
        this.has_praised = has_praised;
    }

    public int getIs_anonymity() {
        return is_anonymity;
    }

    public void setIs_anonymity(int is_anonymity) {
        this.is_anonymity = is_anonymity;
    }

    public int getIs_current_comment() {
        return is_current_comment;
    }

    public void setIs_current_comment(int is_current_comment) {
        this.is_current_comment = is_current_comment;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrp_id() {
        return srp_id;
    }

    public void setSrp_id(String srp_id) {
        this.srp_id = srp_id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }
}
