/*
 * Fetches a paged list of live-replay entries over HTTP and shows them in a list through the inner
 * adapter. It lets the viewer open an entry, or delete one after a long press when the viewed user
 * id matches the signed-in id. getData sends a list request with this presenter as callback.
 * onHttpResponse then replaces the adapter's list (request id 10017) or appends to it (10018) and
 * tells the activity which state to show. The adapter's list is the shared state that loading,
 * getLastSortInfo and the delete menu all read or edit. getAdatper must run before any response,
 * click or getLastSortInfo call, because those use the adapter field without creating it.
 */
package com.veldania.priritor.live.presenters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveReviewActivity;
import com.veldania.priritor.live.adapters.DialogAdapter;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveSortInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveMyReviewListRequest;
import com.veldania.priritor.live.net.req.LiveReviewDeleteRequest;
import com.veldania.priritor.live.net.resp.LiveMyReviewListResp;
import com.veldania.priritor.live.utils.AppUtils;
import com.veldania.priritor.live.utils.DateUtils;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.InvokeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播回看Presenter
 */
public class LiveReviewPresenter implements IRequst {
    /**
     * Last list received from a response; it is null until the first reply, so an adapter built
     * before then starts with its own empty list.
     */
    private List<LiveReviewInfo> mLiveReviewInfos;
    /**
     * Created only by getAdatper; every other method uses it without a null check.
     */
    private LiveReviewAdapter mListFanceAdapter;
    private LiveReviewActivity mReviewActivity;

    public LiveReviewPresenter(LiveReviewActivity activity) {
        mReviewActivity = activity;
    }

    /**
     * isRefresh is passed to the request unchanged; replies are later told apart by request id
     * 10017 (replace) or 10018 (append).
     */
    public void getData(int isRefresh, String userId, LiveSortInfo sortInfo) {
        LiveMyReviewListRequest req = new LiveMyReviewListRequest(isRefresh, this);
        req.setParams(userId, sortInfo);
        OKhttpHelper.getInstance().doRequest(mReviewActivity, req);
    }

    /**
     * Built once and reused, so later responses update this same adapter through setFanceList
     * instead of building a new one.
     */
    public LiveReviewAdapter getAdatper() {
        if (mListFanceAdapter == null) {
            mListFanceAdapter = new LiveReviewAdapter(mReviewActivity, mLiveReviewInfos);
        }
        return mListFanceAdapter;
    }

    /**
     * Returns the sort info of the last shown entry, or null when the list is empty; with three
     * entries it reads index 2. The result has the type getData takes as its sortInfo argument.
     */
    public LiveSortInfo getLastSortInfo() {
        List<LiveReviewInfo> data = mListFanceAdapter.getFanceList();
        if (data == null) {
            return null;
        } else {
            if (data.size() == 0) {
                return null;
            }
            LiveReviewInfo liveReviewInfo = data.get(data.size() - 1);
            LiveSortInfo sortInfo = liveReviewInfo.getSortInfo();
            return sortInfo;
        }
    }

    /**
     * Adapter over a list that the presenter also edits directly, appending on load-more and
     * removing on delete, so each such edit must be followed by notifyDataSetChanged.
     */
    public class LiveReviewAdapter extends BaseAdapter {
        Context mContext;
        private List<LiveReviewInfo> fanceList;

        /**
         * A null list is replaced by an empty one so getCount never dereferences null.
         */
        public LiveReviewAdapter(Context context, List<LiveReviewInfo> list) {
            mContext = context;
            fanceList = list;
            if (list == null) {
                fanceList = new ArrayList<LiveReviewInfo>();
            }
        }

        public List<LiveReviewInfo> getFanceList() {
            return fanceList;
        }

        /**
         * Null is ignored and the previous entries stay; a non-null list is stored by reference,
         * not copied.
         */
        public void setFanceList(List<LiveReviewInfo> fanceList) {
            if (fanceList != null) {
                this.fanceList = fanceList;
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
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift once an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row gets a holder that inflates its own view and tags it; a recycled row
            // gets its holder back from that tag.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(mContext, convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindData(position, fanceList.get(position));
            return holder.mView;
        }
    }

    /**
     * Holds one row's views; the constructor ignores its view argument, always inflates
     * list_item_livereview_l and stores itself as the new view's tag.
     */
    class ViewHolder {
        TextView liveTitleTv;
        TextView liveTimeTv;
        TextView liveViewerTv;
        TextView liveSecretTv;// 私密标签
        Context context;
        View mView;

        public ViewHolder(Context context, View view) {
            this.context = context;
            View convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.list_item_livereview_l, null);
            liveTitleTv = (TextView) convertView.findViewById(R.id.live_title);
            liveTimeTv = (TextView) convertView.findViewById(R.id.live_time);
            liveViewerTv = (TextView) convertView.findViewById(R.id.live_viewer);
            liveSecretTv = (TextView) convertView.findViewById(R.id.tv_secret);
            mView = convertView;
            convertView.setTag(this);
        }

        /**
         * Rebinds each field, including both visibility branches, because a recycled row still
         * holds the previous entry's state.
         */
        public void bindData(final int position, LiveReviewInfo liveInfo) {
            liveTitleTv.setText(liveInfo.getTitle());
            LiveSortInfo sort = liveInfo.getSortInfo();
            // The time text is set only when sort info exists; otherwise the view keeps whatever
            // text it had.
            if (sort != null) {
                liveTimeTv.setText(DateUtils.convertDate(sort.getCreateTime()));
            }
            // Appending an empty string turns the count into text, so setText shows the digits
            // instead of treating the int as a resource id.
            liveViewerTv.setText(liveInfo.getWatchCount() + "");
            // 私密标签显示
            if (liveInfo.getIsPrivate() == 1) {
                liveSecretTv.setVisibility(View.VISIBLE);
            } else {
                liveSecretTv.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so the captured position matches the current
            // entry. Returning false leaves the long press unconsumed, so the click listener may
            // also run when the finger lifts.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    doOnItemLongClick(position);
                    return false;
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOnItemClick(position);
                }
            });
        }
    }

    /**
     * Position of the entry the open delete menu refers to; -1 until the first long press.
     */
    private int oparationPosion = -1;
    private AlertDialog operateDialog; // 操作菜单的Dialog

    /**
     * Acts only when the signed-in id, parsed as a long, equals the user id the activity shows, so
     * the menu appears only on one's own list. Long.parseLong throws if the stored id is not
     * numeric.
     */
    public void doOnItemLongClick(int position) {
        if (Long.parseLong(MySelfInfo.getInstance().getId()) != mReviewActivity.getUserId_2()) {
            return;
        }
        final LiveReviewInfo info = (LiveReviewInfo) mListFanceAdapter.getItem(position);
        oparationPosion = position;
        if (info != null) {
            // The menu has one entry, so any item click means delete.
            int[] items = new int[]{R.string.live_review_detele};
            operateDialog = showDialog(mReviewActivity, items, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The delete request is sent and the row removed locally at once, without
                    // waiting for the reply; a long press on row 4 removes index 4.
                    doDeleteReview(info);
                    operateDialog.dismiss();
                    // 删除回看后，刷新数据
                    mListFanceAdapter.getFanceList().remove(oparationPosion);
                    mListFanceAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Copies the fields needed to open the entry into a new LiveListInfo and passes it to
     * InvokeUtils.invoke with the activity.
     */
    public void doOnItemClick(int position) {
        LiveReviewInfo reviewInfo = (LiveReviewInfo) mListFanceAdapter.getItem(position);
        if (reviewInfo != null) {
            LiveListInfo liveListInfo = new LiveListInfo();
            liveListInfo.setForeshowId(AppUtils.getNumber(reviewInfo.getForeshowId()));
            liveListInfo.setLiveId(reviewInfo.getLiveId());
            liveListInfo.setLiveThumb(reviewInfo.getLiveThumb());
            liveListInfo.setTitle(reviewInfo.getTitle());
            liveListInfo.setAnchorInfo(reviewInfo.getAnchorInfo());
            liveListInfo.setShortUrl(reviewInfo.getShortUrl());
            liveListInfo.setChargeType(reviewInfo.getChargeType());
            liveListInfo.setInvokeType(reviewInfo.getInvokeType());
            InvokeUtils.invoke(mReviewActivity, liveListInfo);
        }
    }

    private void doDeleteReview(LiveReviewInfo info) {
        // Request id 10021; the entry is identified by the signed-in user id, live id and foreshow
        // id.
        LiveReviewDeleteRequest req = new LiveReviewDeleteRequest(10021, this);
        req.setParams(MySelfInfo.getInstance().getId(), info.getLiveId(), info.getForeshowId());
        OKhttpHelper.getInstance().doRequest(mReviewActivity, req);
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        // For 10017 the refresh state ends first, then the activity shows either the empty view or
        // ends load-more. For 10018 the new page is appended to the adapter's own list.
        int requestId = requst.getRequestId();
        switch (requestId) {
            case 10017:
                LiveMyReviewListResp resp = (LiveMyReviewListResp) requst.getBaseResponse();
                // If the reply list is null the adapter keeps its old entries, but
                // mLiveReviewInfos becomes null and the no-data view is shown.
                mLiveReviewInfos = resp.getLiveList();
                mListFanceAdapter.setFanceList(mLiveReviewInfos);
                mListFanceAdapter.notifyDataSetChanged();
                mReviewActivity.freshComplite();
                if (mLiveReviewInfos == null || mLiveReviewInfos.size() <= 0) {
                    mReviewActivity.showNoData();
                    return;
                }
                mReviewActivity.loadMoreComplite();
                break;
            case 10018:
                LiveMyReviewListResp resp2 = (LiveMyReviewListResp) requst.getBaseResponse();
                List<LiveReviewInfo> newReviewInfos = resp2.getLiveList();
                // Taking the adapter's own list makes addAll grow the rows shown; 20 shown plus 10
                // received gives 30 rows.
                mLiveReviewInfos = mListFanceAdapter.getFanceList();
                if (newReviewInfos != null) {
                    mLiveReviewInfos.addAll(newReviewInfos);
                }
                mListFanceAdapter.notifyDataSetChanged();
                mReviewActivity.loadMoreComplite();
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // A failed refresh shows the network error view. A failed load-more may still carry a
        // list; a non-empty one replaces the adapter's content, and if no entries remain the
        // no-data view is shown.
        int requestId = requst.getRequestId();
        switch (requestId) {
            case 10017:
                mReviewActivity.showNetError();
                break;
            case 10018:
                BaseResponse errorResponse = requst.getBaseResponse();
                if (errorResponse instanceof LiveMyReviewListResp) {
                    LiveMyReviewListResp errorResp = (LiveMyReviewListResp) errorResponse;
                    List<LiveReviewInfo> newlist = errorResp.getLiveList();
                    if (newlist != null && newlist.size() > 0) {
                        mLiveReviewInfos = newlist;
                        mListFanceAdapter.setFanceList(mLiveReviewInfos);
                        mListFanceAdapter.notifyDataSetChanged();
                    }
                    if (mLiveReviewInfos == null || mLiveReviewInfos.size() <= 0) {
                        mReviewActivity.showNoData();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Builds a dialog whose rows come from DialogAdapter. Width and content are set after show(),
     * once the dialog has created its own content, so the custom view replaces it.
     */
    private AlertDialog showDialog(Context context, int[] items, AdapterView.OnItemClickListener
            listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        /** 设置内容区域为自定义View **/
        View view = LayoutInflater.from(context).inflate(R.layout.live_review_dialog, null);
        ListView dialogItemsList = (ListView) view.findViewById(R.id.dialog_items_list);
        DialogAdapter dialogAdapter = new DialogAdapter(context, items);
        dialogItemsList.setAdapter(dialogAdapter);
        dialogItemsList.setOnItemClickListener(listener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // 236 dp is converted to pixels for the device density; the height wraps the list.
        dialog.getWindow().setLayout(DeviceUtils.dip2px(context, 236.0F), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        return dialog;
    }

}
