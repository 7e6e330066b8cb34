/*
 * Holds like_num, comm_num, forward_num and is_like, all as Strings. Changing a count or reading
 * is_like as a flag therefore means parsing in the caller.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class VideoInfoNumsBean implements Serializable {
    /**
     * Setters store the exact string given, so a value such as "12" stays text and a null stays
     * null.
     */
    private String like_num;
    private String comm_num;
    private String forward_num;
    private String is_like;

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getForward_num() {
        return forward_num;
    }

    public void setForward_num(String forward_num) {
        this.forward_num = forward_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
