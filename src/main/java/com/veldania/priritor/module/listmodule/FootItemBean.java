/*
 * Holds the footer values of a list row: source, channel and author strings, a tag map, a user
 * image, a menu flag, three long times and several counts. It is reached through DefaultItemBean's
 * footView, so its fields are filled when that row is parsed. Only upCount, isUp, favoritedCount
 * and hasFavorited have setters, so those four are the only values callers can change after
 * parsing.
 */
package com.veldania.priritor.module.listmodule;

import java.util.Map;
import java.io.Serializable;

/**
 * The footer line of a list row: source, channel, time and the counts under the row.
 */
public class FootItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;
    private String channelName;
    private String author;
    /**
     * The tag map is returned as held, with no copy, and is null if the row sent none.
     */
    private Map<String, String> tag;
    private String userImageUrl;
    private String showMenu;
    private long ctime;
    private long beginTime;
    private long endTime;
    private int upCount;
    private int isUp;
    /**
     * commentCount and commentsCount are separate fields with no link between them; neither is
     * derived from the other.
     */
    private int commentCount;
    private int commentsCount;
    private int favoritedCount;
    private int hasFavorited;
    private int visitCount;
    private int watchCount;

    public String getSource() { return source; }
    public String getChannelName() { return channelName; }
    public String getAuthor() { return author; }
    public Map<String, String> getTag() { return tag; }
    public String getUserImageUrl() { return userImageUrl; }
    public String getShowMenu() { return showMenu; }
    public long getCtime() { return ctime; }
    public long getBeginTime() { return beginTime; }
    public long getEndTime() { return endTime; }
    public int getUpCount() { return upCount; }
    public void setUpCount(int upCount) { this.upCount = upCount; }
    public int getIsUp() { return isUp; }
    public void setIsUp(int isUp) { this.isUp = isUp; }
    public int getCommentCount() { return commentCount; }
    public int getCommentsCount() { return commentsCount; }
    public int getFavoritedCount() { return favoritedCount; }
    public void setFavoritedCount(int favoritedCount) { this.favoritedCount = favoritedCount; }
    public int getHasFavorited() { return hasFavorited; }
    public void setHasFavorited(int hasFavorited) { this.hasFavorited = hasFavorited; }
    public int getVisitCount() { return visitCount; }
    public int getWatchCount() { return watchCount; }
}
