/*
 * Shows the current live room's audience as a horizontal list and keeps it up to date. The
 * constructor builds the adapter and listeners at once. Join and leave notifications change the
 * list, and page requests (id 10016) add viewers a page at a time, each page continuing from the
 * adapter's last id. mIsLoadingMore blocks a second page request until the reply or an error
 * clears it, and hasMoreMember, set from each reply, stops further requests. New arrivals scroll
 * the list to the start only while the user is not scrolling. Tapping a viewer opens the base
 * class's member dialog.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.adapters.ViewerListAdapter;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveViewerRequest;
import com.veldania.priritor.live.net.resp.LiveViewerResp;
import com.veldania.priritor.live.presenters.viewinface.LiveMemberView;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;

public class LiveMemberPresenter extends LiveMemberViewerBasePresenter implements IRequst{

    private RecyclerView mViewerListView;
    private ViewerListAdapter mViewerListAdapter;
    private MemberInfo currentMember;
    private boolean mIsLoadingMore;
    /**
     * Starts false, so scrolling loads no page until a reply reports more or, for a host, the list
     * reaches a full page.
     */
    private boolean hasMoreMember=false;
    /**
     * Set by onScrollStateChanged: true in every state other than idle.
     */
    private boolean isScrolling;
    private LiveMemberView mLiveMemberView;
    public LiveMemberPresenter(Context context,RecyclerView viewerListView,LiveMemberView iLiveMemberView) {
        super(context);
        mViewerListView = viewerListView;
        mLiveMemberView = iLiveMemberView;
        init();
    }

    public void init(){
        mViewerListAdapter = new ViewerListAdapter(mContext);
        mViewerListView.setLayoutManager(new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        mViewerListView.setAdapter(mViewerListAdapter);
        initListener();
    }
    /**
     * Sends an empty last id when there is no adapter; otherwise the adapter's last id marks where
     * the next page starts.
     */
    public void loadViewerInfo(){
        LiveViewerRequest liveViewerRequest = new LiveViewerRequest(10016, this);
        String lastId = "";
        if(mViewerListAdapter != null) {
            lastId = mViewerListAdapter.getLastId();
        }
        liveViewerRequest.setParams(CurLiveInfo.getLiveId(),CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), lastId);
        OKhttpHelper.getInstance().doRequest(mContext, liveViewerRequest);
    }

    public void notifySelfIn(){
        MemberInfo mMemberInfo = new MemberInfo(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar());
        // Skipped when MySelfInfo has no user id, so no entry without an id is added for the
        // current user.
        if(mMemberInfo.getUserId() != null){
            mViewerListAdapter.addMembers(mMemberInfo);
            if(!isScrolling) {
                mViewerListView.scrollToPosition(0);
            }
        }
    }

    public void notifyMemberIn(ArrayList<MemberInfo> mMemberInfos){
        if(mMemberInfos != null){
            mViewerListAdapter.addMemberInfosFirst(mMemberInfos);
            if(!isScrolling) {
                mViewerListView.scrollToPosition(0);
            }
        }
    }

    /**
     * Returns the adapter's addMembers result, and scrolls to the start only when that result is
     * true.
     */
    public boolean  notifyMemberJoin(String id,String name,String headPic){
        boolean success = mViewerListAdapter.addMembers(new MemberInfo(id,name,headPic));
        if(success&&!isScrolling) {
            mViewerListView.scrollToPosition(0);
        }
        return success;
    }

    public void notifyMemberOut(String id,String name){
        // The removal entry carries only the id and name; the avatar is left empty.
        mViewerListAdapter.delMembers(new MemberInfo(id, name, ""));
    }

    public void scrollToStart(){
        mViewerListView.scrollToPosition(0);
    }


    public void initListener() {
        mViewerListAdapter.setOnItemClickListener( new ViewerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MemberInfo data) {
                currentMember = data;
                // Taps are ignored without a network connection, since the dialog goes on to
                // request the user's details.
                if(currentMember != null) {
                    if (!NetWorkUtils.isNetworkAvailable(mContext))
                    {
                        return;
                    }
                    showMemberDialog(currentMember);
                }
            }
        });
        mViewerListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For a host, a list holding at least one full page (LiveViewerRequest.PSIZE)
                // turns paging on, even before any reply sets hasMoreMember.
                if(LiveInit.isHostLive()&&mViewerListAdapter.getItemCount()>= LiveViewerRequest.PSIZE)
                {
                    hasMoreMember=true;
                }
                // Asks for the next page only when no request is pending, more members are
                // expected and dy is positive. It fires once the last visible item is the
                // adapter's last item, e.g. with 20 items when position 19 is visible (19 + 1 >=
                // 20).
                if (!mIsLoadingMore && dy > 0 && hasMoreMember) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mViewerListView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition + 1 >= mViewerListAdapter.getItemCount()) {
                        mIsLoadingMore = true;
                        loadViewerInfo();
                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    isScrolling=false;
                }else {
                    isScrolling=true;
                }
            }
        });
    }

    @Override
    public void onHttpResponse(BaseRequst requst)
    {
        // Replies to other request ids are ignored.
        if (requst.getRequestId() != 10016)
            return;
        LiveViewerResp resp = (LiveViewerResp) requst.getBaseResponse();
        if (resp != null)
        {
            // Each reply overwrites the flag, though for a host the next onScrolled sets it back
            // to true while the list holds at least PSIZE items.
            hasMoreMember=resp.isHasMore();
            ArrayList<MemberInfo> memberInfos = resp.getUser();
            if (mViewerListAdapter != null)
            {
                mViewerListAdapter.addMemberInfos(memberInfos);
            }
        }
        // Cleared whether or not the reply had a body, so the next scroll to the end can request
        // again.
        mIsLoadingMore = false;
    }

    @Override
    public void onHttpError(BaseRequst requst)
    {
        if (requst.getRequestId() != 10016)
            return;
        // An error only releases the loading flag and leaves the list unchanged, so a later scroll
        // can retry.
        mIsLoadingMore = false;
    }
}
