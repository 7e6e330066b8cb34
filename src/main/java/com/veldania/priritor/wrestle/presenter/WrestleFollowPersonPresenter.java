/*
 * Follows or unfollows a host for the current user through the live module's LiveFanceAddReq over
 * OKhttpHelper, and tracks the result locally. doFollow and doCancleFollow send the same request
 * type with the action "add" or "del" under ids 2018 and 2019. The callbacks switch on those ids
 * to show a toast, notify the FollowCallBack and update followState. followState changes only
 * after a successful reply, so isFollow reflects the last confirmed result or the value passed in.
 */
package com.veldania.priritor.wrestle.presenter;

import android.content.Context;

import com.veldania.priritor.R;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleFollowPersonPresenter implements IRequst {
    private static final int FOLLOW = 1;
    private static final int UN_FOLLOW = 2;
    /**
     * Starts from the constructor value. Any value other than FOLLOW, including UN_FOLLOW or 0,
     * makes isFollow return false.
     */
    private int followState;
    private Context mContext;
    private FollowCallBack mFollowCallBack;

    public WrestleFollowPersonPresenter(Context context, FollowCallBack followCallBack, int followState) {
        this.mContext = context;
        this.mFollowCallBack = followCallBack;
        this.followState = followState;
    }

    public interface FollowCallBack{
        void followSuccess();

        void unFollowSuccess();
    }

    public boolean isFollow(){
        return followState == FOLLOW;
    }

    /**
     * 关注
     * @param hostId
     */
    public void doFollow(String hostId){
        LiveFanceAddReq req = new LiveFanceAddReq(2018, this);
        req.setParams(SYUserManager.getInstance().getUserId(), hostId, "add");
        OKhttpHelper.getInstance().doRequest(mContext,req);
    }

    /**
     * 取消关注
     * @param hostId
     */
    public void doCancleFollow(final String hostId){
        LiveFanceAddReq req = new LiveFanceAddReq(2019, this);
        req.setParams(SYUserManager.getInstance().getUserId(), hostId, "del");
        OKhttpHelper.getInstance().doRequest(mContext,req);
    }

    @Override
    public void onHttpResponse(BaseRequst httpRequest) {
        switch (httpRequest.getRequestId()) {

            case 2018: // 关注成功
                // The callback runs before followState flips, so calling isFollow inside
                // followSuccess still returns the old value.
                mFollowCallBack.followSuccess();
                SXBToast.showShort(mContext,"关注成功");
                followState = FOLLOW;
                break;
            case 2019: // 取消关注成功
                mFollowCallBack.unFollowSuccess();
                SXBToast.showShort(mContext,"取消关注成功");
                followState = UN_FOLLOW;
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst httpRequest) {
        // Failures leave followState unchanged, and any other request id is ignored.
        switch (httpRequest.getRequestId()) {
            case 2018:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_follow_fail));
                break;
            case 2019:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_cancel_follow_fail));
                break;
        }
    }
}
