/*
 * Serializable carrier of what a detail page is opened with: a string item id, title, description,
 * category and srp id, and for posts the numeric circle and blog ids. All fields are private, with
 * plain accessors.
 */
package com.veldania.priritor.module;

/**
 * What a detail page opens: the item and, for posts, its circle and blog.
 */
public class DetailItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    private String category;
    private String srpId;
    /**
     * interestId and blogId are longs, so an unset value reads as 0 rather than null, and code
     * cannot tell an unset id from a real 0.
     */
    private long interestId;
    private long blogId;
    private int isComment;
    private int skip;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public long getInterestId() { return interestId; }
    public void setInterestId(long interestId) { this.interestId = interestId; }
    public long getBlogId() { return blogId; }
    public void setBlogId(long blogId) { this.blogId = blogId; }
    public int getIsComment() { return isComment; }
    public void setIsComment(int isComment) { this.isComment = isComment; }
    public int getSkip() { return skip; }
    public void setSkip(int skip) { this.skip = skip; }
}
