/*
 * Pairs a video id and a user id with a timestamp and an Action of eight int counters. It only
 * holds values; filling and sending them is done by callers.
 */
package com.priritor.special.models;

import java.io.Serializable;

/**
 * Interaction record for one video, reported in batches.
 */
public class InterActive implements Serializable {
    private String vid;
    private String uid;
    /**
     * The timestamp has no unit fixed in this class, so writers and readers must agree on one.
     */
    private long timestamp;
    /**
     * Action starts null, so getAction().getLike() throws NullPointerException until setAction is
     * called.
     */
    private Action action;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public static class Action implements Serializable {
        /**
         * All eight counters are ints starting at 0, so an unset action reads as zero for each.
         * Whether they are counts, flags or seconds is not fixed here; duration and playtime share
         * the same int type.
         */
        private int like;
        private int comment;
        private int dislike;
        private int download;
        private int duration;
        private int favorite;
        private int playtime;
        private int share;

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getDislike() {
            return dislike;
        }

        public void setDislike(int dislike) {
            this.dislike = dislike;
        }

        public int getDownload() {
            return download;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getFavorite() {
            return favorite;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public int getPlaytime() {
            return playtime;
        }

        public void setPlaytime(int playtime) {
            this.playtime = playtime;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }
    }
}
