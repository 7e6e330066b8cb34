/*
 * Holds the Context and LivePresenter shared by the member-list presenters, and opens a member's
 * details through that LivePresenter.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.content.Context;

import com.veldania.priritor.live.model.MemberInfo;

public class LiveMemberViewerBasePresenter {
    protected Context mContext;
    protected LivePresenter mLivePresenter;

    public LiveMemberViewerBasePresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void setLivePresenter(LivePresenter mLivePresenter) {
        this.mLivePresenter = mLivePresenter;
    }

    /**
     * Acts only when the context is an Activity: it shows the member's details, then requests that
     * user's info by id. setLivePresenter must have been called first.
     */
    public void showMemberDialog(MemberInfo data){
        if (mContext instanceof Activity)
        {
            mLivePresenter.showMemberDetail((Activity)mContext,data);
            mLivePresenter.doGetUserInfo(data.getUserId());
        }
    }
}
