package com.veldania.priritor.live.presenters.viewinface;

import com.veldania.priritor.live.model.LiveRecordCommentListInfo;

import java.util.ArrayList;

/**
 * Replay screen.
 */
public interface LiveReviewView {

    void followHost(String id, String name);

    void setNewCommentList(ArrayList<LiveRecordCommentListInfo> commentList);
}
