/*
 * Loads a list of users related to the current user and lets the user follow or unfollow each one
 * from its row. getData sends a paged list request whose answer reaches onHttpResponse or
 * onHttpError, where the shared list, the adapter and the fragment are updated together. Row
 * clicks in ViewHolder read the row position from view tags and then open that user's center or
 * send a follow request. Adding is sent at once, while removing goes through a confirm dialog
 * first. relationType, set by the latest getData call, decides both how rows are drawn and how a
 * follow result changes a row.
 */
package com.veldania.priritor.live.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.fragment.LiveFanceFragment;
import com.veldania.priritor.live.model.LiveFanceInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.net.req.LiveFanceListReq;
import com.veldania.priritor.live.net.resp.LiveFanceListResp;
import com.veldania.priritor.live.net.resp.LiveStatusResp;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the fans/follow list. Request id 10011 replaces the list, 10012 appends a page,
 * and 10013 is a follow or unfollow whose result updates the row of the user it names.
 */
public class LiveFancePresenter implements IRequst {
    private Context mContext;
    private List<LiveFanceInfo> mLiveFanceInfos;
    private ListFanceAdapter mListFanceAdapter;
    private LiveFanceFragment mLiveFanceFragment;
    /**
     * Row index of the last follow-button or avatar click, written in ViewHolder.onClick.
     */
    private int clickPosition;

    /**
     * Set by each getData call. In type 1, followType 1 draws "+ 关注" and 2 draws "相互关注". In type
     * 2, 1 draws "已关注", 2 draws "相互关注" and any other value, such as 100, draws "+ 关注".
     */
    private int relationType;

    public LiveFancePresenter(Context context, LiveFanceFragment liveFanceFragment) {
        this.mContext = context;
        // Starts empty and is the same list object the adapter receives in getAdatper, so pages
        // appended here show up after notifyDataSetChanged.
        this.mLiveFanceInfos = new ArrayList<>();
        this.mLiveFanceFragment = liveFanceFragment;
    }

    /**
     * id must be 10011 (replace) or 10012 (append), because onHttpResponse and onHttpError
     * dispatch on it. lastId is the paging cursor, normally taken from getLastId, which gives "0"
     * for an empty list. relationType is stored before the request, so the response and row
     * drawing use the same type.
     */
    public void getData(int id, String lastId, int relationType) {
        this.relationType = relationType;
        LiveFanceListReq liveFanceListReq = new LiveFanceListReq(id, this);
        liveFanceListReq.setParams(MySelfInfo.getInstance().getId(), lastId, relationType);
        OKhttpHelper.getInstance().doRequest(mContext, liveFanceListReq);
    }

    /**
     * Creates the adapter once, over the presenter's current list. It must be called before any
     * list or follow response arrives, because the handlers use mListFanceAdapter without a null
     * check.
     */
    public ListFanceAdapter getAdatper() {
        if (mListFanceAdapter == null) {
            mListFanceAdapter = new ListFanceAdapter(mContext, mLiveFanceInfos);
        }
        return mListFanceAdapter;
    }

    @Override
    public void onHttpResponse(BaseRequst response) {
        switch (response.getRequestId()) {
            case 10011:
                LiveFanceListResp liveFanceListResp = (LiveFanceListResp) response.getBaseResponse();
                // The response list replaces the presenter's list. A null list becomes an empty
                // one, so the adapter and the presenter keep sharing the same list.
                mLiveFanceInfos = liveFanceListResp.getList();
                if (mLiveFanceInfos == null)
                    mLiveFanceInfos = new ArrayList<>();
                mListFanceAdapter.setFanceList(mLiveFanceInfos);
                mListFanceAdapter.notifyDataSetChanged();
                mLiveFanceFragment.freshComplite();

                // An empty first page shows the no-data view. Otherwise the fragment is told
                // loading is complete.
                if (mLiveFanceInfos == null || mLiveFanceInfos.size() <= 0)
                    mLiveFanceFragment.showNoData();
                else
                    mLiveFanceFragment.loadMoreComplite();
                break;
            case 10012:
                LiveFanceListResp liveFanceListResp2 = (LiveFanceListResp) response.getBaseResponse();
                // A page with a null list appends nothing but still refreshes and ends the
                // load-more state.
                if (liveFanceListResp2.getList() != null)
                    mLiveFanceInfos.addAll(liveFanceListResp2.getList());
                mListFanceAdapter.notifyDataSetChanged();
                mLiveFanceFragment.loadMoreComplite();
                break;
            case 10013:
                LiveStatusResp resp = (LiveStatusResp) response.getBaseResponse();
                int liveStatus = resp.getStatus();
                // The row is the one whose user the request named, looked up in the list shown now.
                LiveFanceInfo curInfo = null;
                // Compares the request's toUserId text with each userId turned into a string. If
                // the same user appears twice, the last matching row is the one changed. If the
                // list was replaced after the request went out and no longer holds that user,
                // nothing changes.
                for (LiveFanceInfo info : mLiveFanceInfos)
                    if (response.getParams().optString("toUserId").equals(info.getUserId() + ""))
                        curInfo = info;
                if (curInfo == null)
                    break;
                // Example in type 1: tapping "+ 关注" on a row with followType 1 sends "add". Its
                // success shows live_follow and sets followType 2, so the row redraws as "相互关注".
                // Any other followType flips back to 1.
                if (relationType == 1) {
                    if (curInfo.getFollowType() == 1) {
                        SXBToast.showShort(mContext, R.string.live_follow);
                        curInfo.setFollowType(2);
                    } else {
                        SXBToast.showShort(mContext, R.string.live_follow_cancel_sucess);
                        curInfo.setFollowType(1);
                    }
                    mListFanceAdapter.notifyDataSetChanged();
                } else if (relationType == 2) {
                    // In type 2, a followed row (1 or 2) becomes 100 after success, drawn as "+
                    // 关注". A row at 100 becomes 2 when the response status is 2, else 1. For
                    // example, status 0 gives 1, drawn as "已关注".
                    if (curInfo.getFollowType() == 1 || curInfo.getFollowType() == 2) {
                        SXBToast.showShort(mContext, R.string.live_follow_cancel_sucess);
                        curInfo.setFollowType(100);
                    } else if (curInfo.getFollowType() == 100) {
                        SXBToast.showShort(mContext, R.string.live_follow);
                        if (liveStatus == 2) {
                            curInfo.setFollowType(2);
                        } else {
                            curInfo.setFollowType(1);
                        }
                    }
                    mListFanceAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst response) {
        switch (response.getRequestId()) {
            // A failed first load leaves the list and adapter as they were and only shows the
            // network error view.
            case 10011:
                mLiveFanceFragment.showNetError();
                break;
            case 10012:
                // A failed page load keeps the rows already loaded, re-handing the same list to
                // the adapter. The no-data view appears only when nothing was loaded before.
                mListFanceAdapter.setFanceList(mLiveFanceInfos);
                mListFanceAdapter.notifyDataSetChanged();

                if (mLiveFanceInfos == null || mLiveFanceInfos.size() <= 0)
                    mLiveFanceFragment.showNoData();
                break;
            case 10013:
                LiveStatusResp resp = (LiveStatusResp) response.getBaseResponse();
                // The failure toast is chosen by whether the request was an add or a del.
                if (LiveFanceAddReq.OPERATETYPE_ADD.equals(response.getParams().optString("operType"))) {
                    SXBToast.showShort(mContext, R.string.live_follow_failed);
                } else {
                    SXBToast.showShort(mContext, R.string.live_follow_cancel_failed);
                }
                break;
        }
    }

    /**
     * Draws one row per element of fanceList, which is the presenter's list object until
     * setFanceList swaps it. Changes the presenter makes to that list appear on the next
     * notifyDataSetChanged.
     */
    public class ListFanceAdapter extends BaseAdapter {
        Context mContext;
        private List<LiveFanceInfo> fanceList;

        public List<LiveFanceInfo> getFanceList() {
            return this.fanceList;
        }

        /**
         * A null list is ignored, so the adapter keeps its previous list and getCount never sees
         * null.
         */
        public void setFanceList(List<LiveFanceInfo> fanceList) {
            if (fanceList != null)
                this.fanceList = fanceList;
        }

        public ListFanceAdapter(Context context, List<LiveFanceInfo> liveHostInfos) {
            this.mContext = context;
            this.fanceList = liveHostInfos;

            // A null list from the caller becomes an empty one, so getCount returns 0 instead of
            // failing.
            if (this.fanceList == null) {
                fanceList = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return fanceList.size();
        }

        @Override
        public Object getItem(int position) {
            return fanceList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position, so ids shift when rows are inserted or removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new holder inflates its own row view and stores itself as the view's tag. A
            // recycled view gives back that holder through getTag.
            if (view == null) {
                viewHolder = new ViewHolder(mContext, view);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.bindData(i, fanceList.get(i));
            return viewHolder.mView;
        }
    }

    class ViewHolder implements View.OnClickListener {
        Context context;
        View mView;

        ZSImageView userLogoImg;
        TextView userNameTv;
        Button followBtn;

        public ViewHolder(Context context, View contentView) {
            this.context = context;
            // The contentView argument is replaced by a freshly inflated row, inflated with no
            // parent, so the value passed in is never used.
            contentView = LayoutInflater.from(this.context).inflate(R.layout.list_item_fance, null);

            userLogoImg = (ZSImageView) contentView.findViewById(R.id.live_user_logo);
            userNameTv = (TextView) contentView.findViewById(R.id.live_user_name);
            followBtn = (Button) contentView.findViewById(R.id.live_follow_btn);

            followBtn.setOnClickListener(this);
            userLogoImg.setOnClickListener(this);

            mView = contentView;
            mView.setTag(this);
        }

        @SuppressLint("NewApi")
        public void bindData(final int position, LiveFanceInfo liveHostInfo) {
            // The position is stored as a tag and read back in onClick through toString and
            // Integer.parseInt. It indexes the presenter's list, which is the list the adapter
            // draws.
            userLogoImg.setTag(position);
            followBtn.setTag(position);

            userLogoImg.setImageURL(liveHostInfo.getUserImage(),
                    ZSImageOptions.getDefaultConfigCircle(context, R.drawable.default_head));

            userNameTv.setText(liveHostInfo.getNickname());
            // A followType outside the cases below, such as 100 in type 1, changes neither text
            // nor background. The button keeps whatever the recycled view last showed.
            if (relationType == 1) {
                if (liveHostInfo.getFollowType() == 1) {
                    followBtn.setText("+ 关注");
                    followBtn.setTextColor(Color.WHITE);

                    followBtn.setBackground(SkinUtils.newSelector(
                            SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 100),
                            SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 100)
                    ));
                } else if (liveHostInfo.getFollowType() == 2) {
                    followBtn.setText("相互关注");
                    followBtn.setTextColor(Color.DKGRAY);

                    followBtn.setBackground(SkinUtils.newSelector(
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100),
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100)
                    ));
                }
            } else if (relationType == 2) {
                if (liveHostInfo.getFollowType() == 1) {
                    followBtn.setText("已关注");
                    followBtn.setTextColor(Color.DKGRAY);

                    followBtn.setBackground(SkinUtils.newSelector(
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100),
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100)
                    ));
                } else if (liveHostInfo.getFollowType() == 2) {
                    followBtn.setText("相互关注");
                    followBtn.setTextColor(Color.DKGRAY);
                    followBtn.setBackground(SkinUtils.newSelector(
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100),
                            SkinUtils.setNavigatorShape(Color.GRAY, Color.GRAY, 100)
                    ));
                } else {
                    followBtn.setText("+ 关注");
                    followBtn.setTextColor(Color.WHITE);
                    followBtn.setBackground(SkinUtils.newSelector(
                            SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 100),
                            SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 100)
                    ));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Each click is matched by view id against this holder's own button and avatar.
            // Following is sent directly as "add", while unfollowing first asks for confirmation
            // through showFollowDialog.
            if (v.getId() == followBtn.getId()) {
                clickPosition = Integer.parseInt(((Button) v).getTag().toString());
                LiveFanceInfo curInfo = mLiveFanceInfos.get(clickPosition);

                if (relationType == 1) {
                    if (curInfo.getFollowType() == 1) {
                        follow(curInfo.getUserId() + "", "add");
                    } else if (curInfo.getFollowType() == 2) {
                        showFollowDialog(curInfo.getUserId() + "", mContext);
                    }
                } else if (relationType == 2) {
                    if (curInfo.getFollowType() == 1 || curInfo.getFollowType() == 2) {
                        showFollowDialog(curInfo.getUserId() + "", mContext);
                    } else if (curInfo.getFollowType() == 100) {
                        follow(curInfo.getUserId() + "", "add");
                    }
                }
            } else if (v.getId() == userLogoImg.getId()) {
                // The avatar click opens the clicked row's user center, taking its position from
                // this holder's avatar tag.
                clickPosition = Integer.parseInt(userLogoImg.getTag().toString());
                LiveFanceInfo curInfo = mLiveFanceInfos.get(clickPosition);
                LiveServicesHelper.gotoCenter(mContext, curInfo.getUserId());
            }
        }
    }

    //显示否关注的diaglo
    private void showFollowDialog(final String toUserId, final Context context) {
        // Confirm sends a "del" request and then dismisses. Cancel only dismisses, and touches
        // outside are ignored, so one of the two buttons must close the dialog.
        final CustomDialog customerDialog = new CustomDialog(context, R.layout.live_dialog);

        Button btnCancel = (Button) customerDialog.findViewById(R.id.dialog_cancel);
        Button btnConfirm = (Button) customerDialog.findViewById(R.id.dialog_confirm);
        TextView tvMessageInfo = (TextView) customerDialog.findViewById(R.id.dialog_message_info);

        String tip = context.getResources().getString(R.string.live_follow_cancel);
        tvMessageInfo.setText(tip);
        customerDialog.setCanceledOnTouchOutside(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow(toUserId, "del");
                customerDialog.dismiss();
            }
        });
        customerDialog.show();
    }

    /**
     * Always uses request id 10013, so the outcome lands in the follow branches of onHttpResponse
     * or onHttpError. action is the text "add" or "del" from the callers here.
     */
    public void follow(String toUserId, String action) {
        LiveFanceAddReq liveFnceReq = new LiveFanceAddReq(10013, this);
        liveFnceReq.setParams(MySelfInfo.getInstance().getId(), toUserId, action);
        OKhttpHelper.getInstance().doRequest(mContext, liveFnceReq);
    }


    /**
     * Returns the getId value of the last row, not its userId, as the cursor for the next page. An
     * empty list gives "0". It reads the adapter's list, so getAdatper must have run first.
     */
    public String getLastId() {
        List<LiveFanceInfo> fanceList = mListFanceAdapter.getFanceList();
        if (fanceList == null)
            return "0";

        if (fanceList.size() == 0)
            return "0";
        else {
            LiveFanceInfo liveHostInfo = fanceList.get(fanceList.size() - 1);
            return liveHostInfo.getId() + "";
        }
    }
}
