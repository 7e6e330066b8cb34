/*
 * Wraps a list of LiveRecordCommentListInfo entries in a response type built from a Gson
 * JsonObject.
 */
package com.veldania.priritor.live.model;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;
import java.io.Serializable;

public class LiveRecordCommentListInfos extends BaseResponse {

    /**
     * Only forwards the JSON object to BaseResponse; this constructor does not fill commentList
     * itself.
     */
    public LiveRecordCommentListInfos(JsonObject element) {
        super(element);
    }

    private ArrayList<LiveRecordCommentListInfo> commentList;

    /**
     * Returns the stored list itself, so a caller's changes show here; null until set.
     */
    public ArrayList<LiveRecordCommentListInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<LiveRecordCommentListInfo> commentList) {
        this.commentList = commentList;
    }
}
